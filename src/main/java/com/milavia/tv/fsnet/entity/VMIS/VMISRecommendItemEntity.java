/*
 * One recommended video item: identifiers, title, still image, counts, duration, style values,
 * topic data, icon and tag, all kept as text. One constructor sets all sixteen fields in order,
 * and each field has a plain getter and setter.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;

/**
 * Serializable while EntityBase is not, so Java serialization does not save the inherited status,
 * retcode, retmsg and isCache; after deserialization they come back as null and false.
 */
public class VMISRecommendItemEntity extends EntityBase implements Serializable{
    private String template;
    private String mis_vid;
    private String video_id;
    private String title;
    private String still;
    /**
     * likenum, playnum and comment_num are counts held as strings; parse them before comparing or
     * summing, since as text "9" sorts after "10".
     */
    private String likenum;
    private String playnum;
    private String comment_num;
    private String duration;
    private String style;
    private String stp;
    /**
     * Same field name as in TopicId and VMISRecommendListEntity, but this class keeps no link to
     * either.
     */
    private String topic_id;
    private String icon;
    private String topic_desc;
    private String block_style;
    private String tag;


    /**
     * All sixteen arguments are positional Strings, so swapping two, such as mis_vid and video_id,
     * still compiles and silently stores the wrong values; keep the order matched to the field
     * list when adding a field.
     */
    public VMISRecommendItemEntity(String template, String mis_vid, String video_id, String title,
                                   String still, String likenum, String playnum, String comment_num,
                                   String duration, String style, String stp, String topic_id,
                                   String icon, String topic_desc, String block_style, String tag) {
        this.template = template;
        this.mis_vid = mis_vid;
        this.video_id = video_id;
        this.title = title;
        this.still = still;
        this.likenum = likenum;
        this.playnum = playnum;
        this.comment_num = comment_num;
        this.duration = duration;
        this.style = style;
        this.stp = stp;
        this.topic_id = topic_id;
        this.icon = icon;
        this.topic_desc = topic_desc;
        this.block_style = block_style;
        this.tag = tag;
    }

    /**
     * block_style is separate from style; each has its own accessors, and neither is derived from
     * the other.
     */
    public String getBlock_style() {
        return block_style;
    }

    public void setBlock_style(String block_style) {
        this.block_style = block_style;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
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

    /**
     * The parameter is named vid, but it sets video_id, not mis_vid.
     */
    public void setVideo_id(String vid) {
        this.video_id = vid;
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

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public String getPlaynum() {
        return playnum;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStp() {
        return stp;
    }

    public void setStp(String stp) {
        this.stp = stp;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
