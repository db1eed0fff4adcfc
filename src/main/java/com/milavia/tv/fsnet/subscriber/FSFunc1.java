/*
 * Identity mapper for RxJava: call returns its argument unchanged; EntityBase here is a type
 * parameter.
 */
package com.milavia.tv.fsnet.subscriber;

import rx.functions.Func1;

public class FSFunc1<EntityBase, T> implements Func1<EntityBase, EntityBase> {
    @Override
    public EntityBase call(EntityBase responseBody) {
        return responseBody;
    }
}
