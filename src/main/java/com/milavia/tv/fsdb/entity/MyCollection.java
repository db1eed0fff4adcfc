/*
 * Serializable data holder for one collected video entry with its topic fields, counters, playback
 * position and creation time; each member is a plain getter or setter with no logic. The
 * no-argument constructor keeps the initializers (empty strings for infoHash, shareUrl,
 * comment_num and tag, zero counts, createTime at construction), while the 18-argument constructor
 * replaces each field with its argument, nulls included. Because it is Serializable, its field set
 * together with serialVersionUID decides whether previously serialized instances can still be
 * read.
 */
package com.milavia.tv.fsdb.entity;

import java.io.Serializable;

public class MyCollection implements Serializable{

    /**
     * Fixed so serialized instances stay readable after compatible class changes; changing it
     * makes Java deserialization reject older data with InvalidClassException.
     */
    private static final long serialVersionUID = -225794550651955520L;
    /**
     * 收藏主键ID
     */
    private Long id;

    /**
     * 专辑ID
     */
    private String topic_Id;
    /**
     * mis 视频唯一标识
     */
    private String mis_vid;
    /**
     * 视频ID
     */
    private String video_id;
    /**
     * 视频标题
     */
    private String title;
    /**
     * 截图预览图
     */
    private String still;
    /**
     * 播放量
     */
    private String playnum;

    /**
     * An int here, while DownloadVideo keeps its duration as a String.
     */
    private int duration;
    /**
     * 清晰度模板
     */
    private String template;
    /**
     * 专辑描述
     */
    private String topic_desc;

    private String stp;

    /**
     * 视频唯一标识
     */
    private String infoHash = "";

    /**
     * 喜欢数量
     */
    private int likenum = 0;

    /**
     * 专辑分享地址
     */
    private String shareUrl = "";

    /**
     * 播放位置(-1最后一秒)
     */
    private int playPos = 0;

    /**
     * 评论数量
     */
    private String comment_num = "";

    /**
     * 专辑来源于哪里
     */
    private String tag = "";

    /**
     * 创建时间
     */
    private long createTime = System.currentTimeMillis();

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }


    /**
     * Keeps the initializers: infoHash, shareUrl, comment_num and tag are "", likenum, playPos and
     * duration are 0, createTime is the construction time; id and the other strings stay null.
     */
    public MyCollection() {
    }

    /**
     * Parameters follow field declaration order; each overwrites its field after the initializers
     * have run, so a null argument replaces a "" default.
     */
    public MyCollection(Long id, String topic_Id, String mis_vid, String video_id, String title, String still, String playnum, int duration, String template, String topic_desc,
                        String stp, String infoHash, int likenum, String shareUrl, int playPos, String comment_num, String tag, long createTime
    ) {
        this.id = id;
        this.topic_Id = topic_Id;
        this.mis_vid = mis_vid;
        this.video_id = video_id;
        this.title = title;
        this.still = still;
        this.playnum = playnum;
        this.duration = duration;
        this.template = template;
        this.topic_desc = topic_desc;
        this.stp = stp;
        this.infoHash = infoHash;
        this.likenum = likenum;
        this.shareUrl = shareUrl;
        // Copied unchanged, so -1 keeps the last-second meaning given in the field note.
        this.playPos = playPos;
        this.comment_num = comment_num;
        this.tag = tag;
        this.createTime = createTime;

    }

    /**
     * Static accessor for the serialization constant, returning the same value the serialization
     * runtime compares.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopic_Id() {
        return topic_Id;
    }

    public void setTopic_Id(String topic_Id) {
        this.topic_Id = topic_Id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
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

    public String getInfoHash() {
        return infoHash;
    }

    public void setInfoHash(String infoHash) {
        this.infoHash = infoHash;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getPlayPos() {
        return playPos;
    }

    public void setPlayPos(int playPos) {
        // Accepts any int; -1 carries the special meaning from the field note and other negative
        // values are not rejected.
        this.playPos = playPos;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        // Replaces the time captured at construction with the given value.
        this.createTime = createTime;
    }
}
