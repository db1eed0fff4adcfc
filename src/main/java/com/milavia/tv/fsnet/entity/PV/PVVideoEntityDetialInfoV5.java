/*
 * Mutable bean for one quality variant of a playable video, with a getter and setter for each of
 * its seven fields. It implements Serializable, so whole instances can go through Java
 * serialization, and PVVideoEntityV5 holds lists of it.
 */
package com.milavia.tv.fsnet.entity.PV;

import java.io.Serializable;

/**
 * 一个清晰度的播放信息
 */
public class PVVideoEntityDetialInfoV5 implements Serializable {

    private String code;
    private String name;
    private String filename;
    /**
     * Unlike the other fields this one is protected, so subclasses and classes in this package can
     * reach it directly.
     */
    protected String infohash;
    private String http;
    private String fsp;
    private long filesize;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getInfohash() {
        return infohash;
    }

    public void setInfohash(String infohash) {
        this.infohash = infohash;
    }

    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public String getFsp() {
        return fsp;
    }

    public void setFsp(String fsp) {
        this.fsp = fsp;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
}
