/*
 * Declares the ad network operations as an abstract contract; every call is asynchronous and
 * delivers its result to the given subscriber rather than returning it, and only download uses the
 * download-specific subscriber together with a save path.
 */
package com.milavia.tv.fsad.net.das;

import com.milavia.tv.fsad.net.FSAdDownloadSubscriber;
import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.entity.FSAdDownloadEntity;

import java.util.Map;

public abstract class FSAdDas {

    public abstract void sync(FSAdSubscriber subscriber);

    public abstract void deliver(String url, Map params, FSAdSubscriber subscriber);

    public abstract void preload(String url, Map params, FSAdSubscriber subscriber);

    public abstract void reportOxeye(Map params, FSAdSubscriber subscriber);

    public abstract void reportUrl(String url, FSAdSubscriber subscriber);

    public abstract void download(String url, String savePath, FSAdDownloadSubscriber<FSAdDownloadEntity> subscriber);
}
