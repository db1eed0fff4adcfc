/*
 * Turns an RxJava subscriber into two callbacks: each emitted item goes to onSuccess, and an error
 * goes to onFailed with whatever entity the caller stored beforehand.
 */
package com.milavia.tv.fsad.net;

import rx.Subscriber;

public abstract class FSAdDownloadSubscriber<T> extends Subscriber<T> {

    public T entity;

    public abstract void onFailed(T entity, Throwable t);

    public abstract void onSuccess(T t);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        onFailed(entity, e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

}
