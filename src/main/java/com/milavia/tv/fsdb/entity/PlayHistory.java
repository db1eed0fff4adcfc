/*
 * Holds one play-history entry: the video's identifiers, display fields, duration, play position
 * and a createTime. The no-arg constructor stamps createTime with the current time, while the full
 * constructor takes it as an argument. The class has only plain getters and setters and no
 * validation.
 */
package com.milavia.tv.fsdb.entity;

/**
 * 播放历史记录
 */
public class PlayHistory {

    /**
     * A boxed Long, so it can be null before a value is assigned.
     */
    private Long id;
    /**
     * 类型 video/media
     */
    private String type;
    /**
     * mis_vid, video_id and infoHash are separate string identifiers; nothing in this class
     * requires any of them to be set.
     */
    private String mis_vid;
    private String video_id;
    private String infoHash;
    /**
     * 视频标题
     */
    private String subtitle;
    private String still;
    private String playnum;
    /**
     * duration is an int and is set independently of playPos; nothing here checks that playPos
     * stays within it.
     */
    private int duration;
    /**
     * 播放位置(-1最后一秒)
     */
    private int playPos;
    private String shareUrl;
    private String topic_id;
    private String topic_desc;
    /**
     * stp is stored and returned unchanged.
     */
    private String stp;
    /**
     * likenum is an int, while playnum and comment_num are kept as Strings and are not parsed
     * here.
     */
    private int likenum;
    private String comment_num;
    /**
     * 播放时间, 历史按它排序
     */
    private long createTime = System.currentTimeMillis();

    /**
     * Through the field initializer, this leaves createTime at System.currentTimeMillis() at the
     * moment of construction.
     */
    public PlayHistory() {
    }

    /**
     * Overwrites the initializer with the createTime argument, so an entry rebuilt from stored
     * values keeps its original time instead of the current one.
     */
    public PlayHistory(Long id, String type, String mis_vid, String video_id, String infoHash, String subtitle, String still, String playnum, int duration, int playPos, String shareUrl, String topic_id, String topic_desc, String stp, int likenum, String comment_num, long createTime) {
        this.id = id;
        this.type = type;
        this.mis_vid = mis_vid;
        this.video_id = video_id;
        this.infoHash = infoHash;
        this.subtitle = subtitle;
        this.still = still;
        this.playnum = playnum;
        this.duration = duration;
        this.playPos = playPos;
        this.shareUrl = shareUrl;
        this.topic_id = topic_id;
        this.topic_desc = topic_desc;
        this.stp = stp;
        this.likenum = likenum;
        this.comment_num = comment_num;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMis_vid() {
        return mis_vid;
    }

    public void setMis_vid(String mis_vid) {
        this.mis_vid = mis_vid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getInfoHash() {
        return infoHash;
    }

    public void setInfoHash(String infoHash) {
        this.infoHash = infoHash;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getPlaynum() {
        return playnum;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayPos() {
        return playPos;
    }

    /**
     * Any int is accepted, including the negative sentinel described on the field.
     */
    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    public String getStp() {
        return stp;
    }

    public void setStp(String stp) {
        this.stp = stp;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Changing this alters the entry's place in any ordering based on createTime.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
