/*
 * Entity for one playback-history row, stored by PlayRecordDao in the PLAY_RECORD table; its
 * fields map one-to-one to that table's columns and each method is a plain getter or setter. The
 * nine-argument constructor's parameter order is the column order PlayRecordDao.readEntity passes
 * values in.
 */
package com.milavia.tv.fsdb.entity;

public class PlayRecord {

    /**
     * Null until the record is inserted, when PlayRecordDao.updateKeyAfterInsert stores the
     * generated row id.
     */
    private Long recordID;
    /**
     * 类型
     */
    private String type = "";

    /**
     * 文件名
     */
    private String fileName = "";

    /**
     * 视频唯一标识
     */
    private String infoHash = "";
    /**
     * 播放位置(-1最后一秒)
     */
    private int playPosition = 0;

    /**
     * 媒体时长
     */
    private int mediaDuration = 0;

    /**
     * 是否播放完成
     */
    private boolean isPlayed = false;

    /**
     * 创建时间
     */
    private long createTime = 0;

    /**
     * 播放时间
     */
    private long playTime = System.currentTimeMillis();

    /**
     * Keeps the initializers: empty type, fileName and infoHash, zero position, duration and
     * createTime, isPlayed false, and playTime set to the construction moment; createTime stays 0
     * unless set.
     */
    public PlayRecord() {
    }

    /**
     * Values are taken as given; when loaded by PlayRecordDao, text columns holding NULL arrive
     * here as null, not "".
     */
    public PlayRecord(Long recordID, String type, String fileName, String infoHash, int playPosition,
                      int mediaDuration, boolean isPlayed, long createTime, long playTime) {
        this.recordID = recordID;
        this.type = type;
        this.fileName = fileName;
        this.infoHash = infoHash;
        this.playPosition = playPosition;
        this.mediaDuration = mediaDuration;
        this.isPlayed = isPlayed;
        this.createTime = createTime;
        this.playTime = playTime;
    }


    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Named getIsPlayed rather than isPlayed; PlayRecordDao calls it by this name when binding the
     * IS_PLAYED column.
     */
    public boolean getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(boolean played) {
        isPlayed = played;
    }


    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }


    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getInfoHash() {
        return infoHash;
    }

    public void setInfoHash(String infoHash) {
        this.infoHash = infoHash;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getRecordID() {
        return recordID;
    }

    public void setRecordID(Long recordID) {
        this.recordID = recordID;
    }
}
