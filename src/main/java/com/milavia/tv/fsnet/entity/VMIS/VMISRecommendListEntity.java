/*
 * One recommendation block: an id, style, name, topic data, icon, sign, a subscription flag held
 * as an int, and a list of VMISRecommendItemEntity videos. Equality and hashing use only blockid,
 * so two blocks with the same id count as equal in sets and maps whatever their other fields hold.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;
import java.util.List;

public class VMISRecommendListEntity extends EntityBase implements Serializable{

    private String blockid;
    private String block_style;
    private String name;
    private String topic_id;
    private String icon;
    private String sign;
    /**
     * The only field that is not text; when it is not set it reads 0.
     */
    private int is_subscribe;

    /**
     * Holds the items of this block; it can be null if the constructor was given null.
     */
    private List<VMISRecommendItemEntity> videos;

    public VMISRecommendListEntity(String blockid, String block_style, String name, String topic_id, String icon, String sign, int is_subscribe, List<VMISRecommendItemEntity> videos) {
        this.blockid = blockid;
        this.block_style = block_style;
        this.name = name;
        this.topic_id = topic_id;
        this.icon = icon;
        this.sign = sign;
        this.is_subscribe = is_subscribe;
        this.videos = videos;
    }

    public String getBlockid() {
        return blockid;
    }

    public void setBlockid(String blockid) {
        this.blockid = blockid;
    }

    /**
     * getStyle and setStyle use the same block_style field as getBlock_style and setBlock_style,
     * so a change made through either pair shows in both.
     */
    public String getStyle() {
        return block_style;
    }

    public void setStyle(String style) {
        this.block_style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_sub) {
        this.is_subscribe = is_sub;
    }

    public String getBlock_style() {
        return block_style;
    }

    public void setBlock_style(String block_style) {
        this.block_style = block_style;
    }

    public List<VMISRecommendItemEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VMISRecommendItemEntity> videos) {
        this.videos = videos;
    }

    @Override
    public boolean equals(Object o) {

        // Compares getClass rather than using instanceof, so a subclass instance never equals a
        // base instance, even with the same blockid.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VMISRecommendListEntity that = (VMISRecommendListEntity) o;

        // A null blockid on this object throws NullPointerException here; a null blockid on the
        // other object just gives false.
        return blockid.equals(that.blockid);

    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use only blockid; changing blockid after the object
        // is put into a HashSet or HashMap leaves it in the wrong bucket. A null blockid throws
        // here.
        return blockid.hashCode();
    }
}
