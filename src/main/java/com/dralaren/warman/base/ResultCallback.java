/*
 * Generic callback contract that receives a value of type T through setPresenter.
 */
package com.dralaren.warman.base;

public interface ResultCallback<T> {
    void setPresenter(T data);
}
