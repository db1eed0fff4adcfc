/*
 * One topic with its video list, the element type of both MyTopicEntityList.topics and
 * TopicEntityList.data; Serializable, with getters only apart from is_subscribe.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import java.io.Serializable;
import java.util.List;

/**
 * 主题贴及其视频
 */
public class TopicEntity implements Serializable {

    private String topic_id;
    private String topic_name;
    private String topic_desc;
    private String icon;
    /**
     * The only field with a setter, so an item already in a list can flip its subscribe state
     * without rebuilding the list.
     */
    private int is_subscribe;
    private List<VMISVideoInfo> videos;

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public List<VMISVideoInfo> getVideos() {
        return videos;
    }
}
