/*
 * Implements the ad data-access contract by forwarding each call unchanged to one of the singleton
 * REST clients, which run the request on an IO thread and deliver results on the Android main
 * thread. Delivery and preload share one client, while the two report methods each use a separate
 * client of their own.
 */
package com.milavia.tv.fsad.net.dasimpl;

import com.milavia.tv.fsad.net.FSAdDownloadSubscriber;
import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.das.FSAdDas;
import com.milavia.tv.fsad.net.entity.FSAdDownloadEntity;
import com.milavia.tv.fsad.net.rest.FSAdConfigRest;
import com.milavia.tv.fsad.net.rest.FSAdDeliverRest;
import com.milavia.tv.fsad.net.rest.FSAdDownloadRest;
import com.milavia.tv.fsad.net.rest.FSAdOxeyeReportRest;
import com.milavia.tv.fsad.net.rest.FSAdReportRest;

import java.util.Map;

public class FSAdDasImpl extends FSAdDas {

    @Override
    public void sync(FSAdSubscriber subscriber) {
        FSAdConfigRest.instance().sync(subscriber);
    }

    @Override
    public void deliver(String url, Map params, FSAdSubscriber subscriber) {
        FSAdDeliverRest.instance().requestDeliver(url, params, subscriber);
    }

    @Override
    public void preload(String url, Map params, FSAdSubscriber subscriber) {
        FSAdDeliverRest.instance().requestPreload(url, params, subscriber);
    }

    @Override
    public void reportOxeye(Map params, FSAdSubscriber subscriber) {
        FSAdOxeyeReportRest.instance().report(params, subscriber);
    }

    @Override
    public void reportUrl(String url, FSAdSubscriber subscriber) {
        FSAdReportRest.instance().report(url, subscriber);
    }

    @Override
    public void download(String url, String savePath, FSAdDownloadSubscriber<FSAdDownloadEntity> subscriber) {
        // An empty url or save path is not thrown here; it comes back through the subscriber's
        // failure callback.
        FSAdDownloadRest.instance().downloadFile(url, savePath, subscriber);
    }

}
