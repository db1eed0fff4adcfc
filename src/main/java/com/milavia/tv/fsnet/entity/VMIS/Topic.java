/*
 * Topic header holding id, name, desc, icon, block_style and an int is_subscribe; it extends
 * EntityBase and is Serializable. Only id, name, block_style and is_subscribe have setters, so
 * desc and icon change only through reflection or deserialization.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;

/**
 * 主题贴信息
 */
public class Topic extends EntityBase implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String icon;
    private String block_style;
    /**
     * Kept as an int with a setter, so the subscribe state can be changed in place on an existing
     * instance.
     */
    private int is_subscribe;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getBlock_style() {
        return block_style;
    }

    public void setBlock_style(String block_style) {
        this.block_style = block_style;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
