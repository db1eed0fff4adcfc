/*
 * Response for related content: an EntityBase whose data list holds Block entries. Each Block is a
 * read-only, Serializable group carrying topic fields, block_style, ptype and num strings, an int
 * is_subscribe and its own VMISVideoInfo list.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;
import java.util.List;

/**
 * 播放页相关推荐
 */
public class VMISRelateDataEntity extends EntityBase {

    private List<Block> data;

    public List<Block> getData() {
        return data;
    }

    /**
     * Carries the topic_id, topic_desc, icon and is_subscribe fields that TopicEntity also has,
     * but shares no type with it, so turning a Block into a TopicEntity needs a field-by-field
     * copy.
     */
    public static class Block implements Serializable {
        private String block_style;
        private String name;
        private String icon;
        private String topic_id;
        private String topic_desc;
        private String ptype;
        private String num;
        private int is_subscribe;
        private List<VMISVideoInfo> videos;

        public String getBlock_style() {
            return block_style;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getTopic_desc() {
            return topic_desc;
        }

        public String getPtype() {
            return ptype;
        }

        public String getNum() {
            return num;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public List<VMISVideoInfo> getVideos() {
            return videos;
        }
    }
}
