/*
 * Empty implementation of every FSAdLoadListener callback, so a subclass overrides only the events
 * it needs.
 */
package com.milavia.tv.fsad.request;

import com.milavia.tv.fsad.net.entity.FSAdEntity;

import java.util.List;

public class FSAdLoadAdapter implements FSAdLoadListener {
    @Override
    public void onShow() {

    }

    @Override
    public void onDeliver(List<FSAdEntity.AD> ads) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int state, int errorCode) {

    }
}
