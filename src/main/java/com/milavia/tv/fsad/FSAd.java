/*
 * Gives the ad module one shared entry point. init() sets up storage directories, the material
 * downloader and reporting, then starts config sync, material preloading and old-file cleanup.
 * newRequest builds an ad request for a spot and listener, optionally with a container view, but
 * only after init() has run; before that it returns null.
 */
package com.milavia.tv.fsad;

import android.content.Context;
import android.view.ViewGroup;

import com.milavia.tv.fsad.download.FSAdDownloader;
import com.milavia.tv.fsad.init.FSAdClear;
import com.milavia.tv.fsad.init.FSAdPreDownload;
import com.milavia.tv.fsad.init.FSAdSync;
import com.milavia.tv.fsad.net.entity.FSAdSpot;
import com.milavia.tv.fsad.request.FSAdLoadListener;
import com.milavia.tv.fsad.request.FSAdRequest;
import com.milavia.tv.fsad.request.FSAdRequestImpl;
import com.milavia.tv.fsad.utils.FSAdDirMgmt;
import com.milavia.tv.fsad.utils.FSAdReport;
import com.milavia.tv.fscommon.log.FSLogcat;

public class FSAd {

    public static final String TAG = "FSAd";

    /**
     * Created on the first getInstance() call; later calls return the same object.
     */
    private static FSAd mFSAd;

    /**
     * Becomes true only after every init step below has run, and ensure() reads it to gate
     * newRequest.
     */
    private boolean mHasInited;

    private FSAd() {
    }

    public static FSAd getInstance() {
        if (mFSAd == null) {
            synchronized (FSAd.class) {
                if (mFSAd == null) {
                    mFSAd = new FSAd();
                }
            }
        }
        return mFSAd;
    }

    public void init(Context context) {

        FSLogcat.i(TAG, "ad init start");

        // A repeated call only logs an error and does not return, so the setup steps below run
        // again.
        if (mHasInited) {
            FSLogcat.e(TAG, "ad has inited ,please not init again");
        }

        FSAdDirMgmt.getInstance().init("");
        FSAdDownloader.instance().init();
        FSAdReport.instance().init(context);

        FSAdSync.start();
        FSAdPreDownload.start();
        FSAdClear.start();

        mHasInited = true;
        FSLogcat.i(TAG, "ad init finish");
    }

    private boolean ensure() {

        if (!mHasInited) {
            FSLogcat.e(TAG, "ad has not inited ,please call init() first");
        }
        return mHasInited;
    }

    public FSAdRequest newRequest(FSAdSpot spot, FSAdLoadListener listener) {
        return !ensure() ? null : new FSAdRequestImpl(spot, listener);
    }

    public FSAdRequest newRequest(FSAdSpot spot, FSAdLoadListener listener, ViewGroup container) {
        return !ensure() ? null : new FSAdRequestImpl(spot, listener, container);
    }

}
