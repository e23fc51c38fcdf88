/*
 * A ResultCallback that also receives an onDone notification when work finishes.
 */
package com.dralaren.warman.base;

public interface BaseCallbackView<T> extends ResultCallback<T> {
    void onDone();
}
