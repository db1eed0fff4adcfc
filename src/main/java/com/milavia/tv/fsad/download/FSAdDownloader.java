/*
 * Abstract front for the ad material downloader. instance() lazily creates a single
 * FSAdDownloaderImpl, which ignores tasks added before its init() has run.
 */
package com.milavia.tv.fsad.download;

import com.milavia.tv.fsad.net.entity.FSAdEntity;

import java.util.List;

public abstract class FSAdDownloader {

    private static FSAdDownloader mInstance;

    public static FSAdDownloader instance() {
        if (mInstance == null) {
            synchronized (FSAdDownloader.class) {
                if (mInstance == null) {
                    mInstance = new FSAdDownloaderImpl();
                }
            }
        }
        return mInstance;
    }

    public abstract void init();

    public abstract void addTasks(List<FSAdEntity.AD> tasks);

}
