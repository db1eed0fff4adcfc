/*
 * Holds one downloaded-subtitle record: a nullable Long id, an infohash, a file name and the
 * subtitle's path, set through the full constructor or the setters.
 */
package com.milavia.tv.fsdb.entity;

/**
 * 视频文件已下载的字幕记录
 */
public class DownloadedSubtitle {

    /**
     * A boxed Long, so null can stand for "no id set yet".
     */
    private Long id;
    private String infohash;
    private String fileName;
    /**
     * 字幕文件路径
     */
    private String subtitlePath;

    public DownloadedSubtitle() {
    }

    public DownloadedSubtitle(Long id, String infohash, String fileName, String subtitlePath) {
        this.id = id;
        this.infohash = infohash;
        this.fileName = fileName;
        this.subtitlePath = subtitlePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInfohash() {
        return infohash;
    }

    public void setInfohash(String infohash) {
        this.infohash = infohash;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSubtitlePath() {
        return subtitlePath;
    }

    public void setSubtitlePath(String subtitlePath) {
        this.subtitlePath = subtitlePath;
    }
}
