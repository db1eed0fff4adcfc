/*
 * Holds one file entry inside a torrent: the owner's infohash, name, size, file index, play URL
 * and a downloading flag. TorrentFileInfoEntityDao persists it, calling these getters and setters
 * to move values to and from the row.
 */
package com.milavia.tv.fsdb.entity;

/**
 * 种子内文件信息
 */
public class TorrentFileInfoEntity {

    private Long id;
    /**
     * 所属种子的 infohash
     */
    private String ownerInfohash;
    private String fileName;
    /**
     * fileSize is a long, so values above the int range fit.
     */
    private long fileSize;
    private int fileID;
    private String playUrl;
    /**
     * The DAO stores this flag as 0 or 1 and reads it back with != 0.
     */
    private boolean isDownloading;

    public TorrentFileInfoEntity() {
    }

    public TorrentFileInfoEntity(Long id, String ownerInfohash, String fileName, long fileSize, int fileID, String playUrl, boolean isDownloading) {
        this.id = id;
        this.ownerInfohash = ownerInfohash;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileID = fileID;
        this.playUrl = playUrl;
        this.isDownloading = isDownloading;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerInfohash() {
        return ownerInfohash;
    }

    public void setOwnerInfohash(String ownerInfohash) {
        this.ownerInfohash = ownerInfohash;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileID() {
        return fileID;
    }

    public void setFileID(int fileID) {
        this.fileID = fileID;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Named getIsDownloading instead of isDownloading; TorrentFileInfoEntityDao calls it by this
     * name.
     */
    public boolean getIsDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }
}
