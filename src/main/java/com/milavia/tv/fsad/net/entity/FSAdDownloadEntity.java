/*
 * Carries the result of one material download, keyed by its URL. The constructor stamps the
 * creation time, which setTime can overwrite, and the file, state and cache flag are filled in
 * afterwards through setters.
 */
package com.milavia.tv.fsad.net.entity;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.File;

/**
 * 素材下载结果 (state 1 成功, 2 失败), 通过 EventBus 发出
 */
public class FSAdDownloadEntity extends EntityBase {

    private String url;
    private File file;
    private int state;
    private long time;

    public FSAdDownloadEntity(String url) {
        this.url = url;
        // Milliseconds since the epoch at the moment the result object is built.
        this.time = System.currentTimeMillis();
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCache(boolean cache) {
        setIsCache(cache);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
