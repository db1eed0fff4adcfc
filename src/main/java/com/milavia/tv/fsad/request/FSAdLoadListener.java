/*
 * Callbacks through which an ad request reports delivered ads, display, completion or an error.
 */
package com.milavia.tv.fsad.request;

import com.milavia.tv.fsad.net.entity.FSAdEntity;

import java.util.List;

public interface FSAdLoadListener {
    public void onDeliver(List<FSAdEntity.AD> ads);

    public void onShow();

    public void onComplete();

    public void onError(int state, int errorCode);
}
