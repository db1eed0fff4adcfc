/*
 * Operations on a single ad request: fetching ads for a spot, pausing and resuming their display,
 * recording lifecycle state, and stopping or destroying it.
 */
package com.milavia.tv.fsad.request;

import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fsad.net.entity.FSAdSpot;

import java.util.List;

public interface FSAdRequest {
    public FSAdSpot getAdSpot();

    public List<FSAdEntity.AD> getAds();

    public void stop(int reason);

    public void request();

    public void request(int count);

    public void pause();

    public void resume();

    public void setState(int state);

    public void destroy();

    public void onShow();
}
