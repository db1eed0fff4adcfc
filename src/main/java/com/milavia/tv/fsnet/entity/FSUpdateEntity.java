/*
 * Carries update-check fields as strings: flag, version, name, url, md5 and filesize. The class
 * has getters only, so values can only be set from outside, for example by a JSON parser.
 */
package com.milavia.tv.fsnet.entity;

/**
 * 升级信息, flag 为 "none" 表示没有新版本
 */
public class FSUpdateEntity extends EntityBase {

    private String flag;
    private String version;
    private String name;
    private String url;
    private String md5;
    /**
     * filesize is kept as a String and is not parsed into a number here.
     */
    private String filesize;

    public String getFlag() {
        return flag;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getFilesize() {
        return filesize;
    }
}
