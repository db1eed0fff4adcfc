/*
 * Adapts an RxJava Subscriber to two callbacks: each onNext value goes to onSuccess, an error goes
 * to onFailed, and completion does nothing.
 */
package com.milavia.tv.fsad.net;

import rx.Subscriber;

public abstract class FSAdSubscriber<T> extends Subscriber<T> {

    public abstract void onFailed(Throwable e);

    public abstract void onSuccess(T t);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        onFailed(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

}
