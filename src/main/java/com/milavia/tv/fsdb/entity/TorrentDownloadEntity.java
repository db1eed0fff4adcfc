/*
 * Holds one torrent-download record: a nullable id, the infohash and a createTime.
 * TorrentDownloadEntityDao reads and writes it as a row.
 */
package com.milavia.tv.fsdb.entity;

/**
 * 种子下载信息
 */
public class TorrentDownloadEntity {

    private Long id;
    private String infohash;
    /**
     * createTime has no initializer and stays 0 unless it is passed to the constructor or set.
     */
    private long createTime;

    public TorrentDownloadEntity() {
    }

    public TorrentDownloadEntity(Long id, String infohash, long createTime) {
        this.id = id;
        this.infohash = infohash;
        this.createTime = createTime;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
