/*
 * An RxJava Action1 that receives a value and, for a Retrofit HttpException, reads its status
 * code.
 */
package com.dralaren.warman.data.network;

import retrofit2.HttpException;

import rx.functions.Action1;

/**
 * process network error
 *
 */
public class HttpErrorHandler<T> implements Action1<T> {
    @Override
    public void call(T t) {
        if (t instanceof HttpException) {
            ((HttpException) t).code();
        }
    }
}
