/*
 * Adapts an RxJava Subscriber to two callbacks: each onNext item goes to onSuccess, the terminal
 * error goes to onFailed, and onCompleted does nothing. PV delivers these callbacks on the main
 * thread.
 */
package com.milavia.tv.fsnet.subscriber;

import com.milavia.tv.fsnet.entity.EntityBase;

import rx.Subscriber;

/**
 * 网络请求结果的订阅者: 成功回调 onSuccess, 失败回调 onFailed(原始异常)
 */
public abstract class FSSubscriber<T extends EntityBase> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e);
    }

    @Override
    public void onNext(T entity) {
        onSuccess(entity);
    }

    public abstract void onSuccess(T entity);

    public abstract void onFailed(Throwable e);
}
