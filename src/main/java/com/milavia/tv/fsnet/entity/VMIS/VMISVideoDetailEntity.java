/*
 * Holds one video's detail record as plain strings, with one getter/setter pair per field and a
 * list of Tag entries that each pair a tag label with a topic id. No method parses, validates or
 * converts anything, so counts and the duration stay as text and a caller must parse them before
 * doing arithmetic or formatting. A setter just replaces the stored reference, and any field never
 * set stays null, including the tag list.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;
import java.util.List;

public class VMISVideoDetailEntity extends EntityBase implements Serializable{

    /**
     * template :                                           装载模版
     * mis_vid :                                            VMIS后台视频ID
     * video_id :                                           视频ID
     * topic_id :                                           专题ID
     * desc :                                               简介
     * title :                                              标题
     * still :                                              视频图片
     * likenum :                                            赞数
     * playnum :                                            播放数：使用时要格式化“万、亿”单位。
     * comment_num :                                        评论数：使用时要格式化“万、亿”单位。
     * duration :                                           视频长度:单位秒。
     * stp :                                                视频类型
     * tag: [{tag: '', topic_id: 0}]
     */

    private String template;
    /**
     * mis_vid and video_id are two separate ids; nothing here links or checks them against each
     * other, and either may be null.
     */
    private String mis_vid;
    private String video_id;
    private String topic_id;
    private String desc;
    private String title;
    private String still;
    /**
     * Kept as a string like the other counts, so a value such as "12000" must be parsed before it
     * can be scaled to a unit.
     */
    private String likenum;
    private String playnum;
    private String comment_num;
    /**
     * Seconds as text: "125" parses to 125, which is 2 minutes 5 seconds; a null or non-numeric
     * value makes any integer parse a caller attempts fail.
     */
    private String duration;
    private String stp;

    /**
     * Null until setTag is called; getTag returns this same list object, so a caller that changes
     * the list changes it here too.
     */
    private List<Tag> tag;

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

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getStp() {
        return stp;
    }

    public void setStp(String stp) {
        this.stp = stp;
    }

    public List<Tag> getTag() {
        return tag;
    }

    public void setTag(List<Tag> tag) {
        this.tag = tag;
    }

    /**
     * Static nested, so a Tag needs no outer instance; its topic_id is held as a String, whatever
     * type the outline above shows.
     */
    public static class Tag {
        private String tag;
        private String topic_id;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
