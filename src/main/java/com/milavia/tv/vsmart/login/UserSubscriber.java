/*
 * Extends FSSubscriber with a coded error callback, onError(errorCode, message), for failures
 * reported by code rather than by Throwable.
 */
package com.milavia.tv.vsmart.login;

import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

public abstract class UserSubscriber<T extends EntityBase> extends FSSubscriber<T> {

    public abstract void onError(int errorCode, String message);

}
