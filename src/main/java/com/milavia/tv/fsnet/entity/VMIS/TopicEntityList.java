/*
 * Response page with an int pg, an int total and a TopicEntity list, the same element type that
 * MyTopicEntityList uses.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/**
 * 未订阅主题贴列表
 */
public class TopicEntityList extends EntityBase {

    private int pg;
    private int total;
    private List<TopicEntity> data;

    public int getPg() {
        return pg;
    }

    public int getTotal() {
        return total;
    }

    public List<TopicEntity> getData() {
        return data;
    }
}
