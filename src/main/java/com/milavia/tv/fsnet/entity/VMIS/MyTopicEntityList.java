/*
 * Response page holding an int pg and a list of TopicEntity, each entry carrying its own videos;
 * getters only.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/**
 * 我的订阅
 */
public class MyTopicEntityList extends EntityBase {

    private int pg;
    private List<TopicEntity> topics;

    public int getPg() {
        return pg;
    }

    public List<TopicEntity> getTopics() {
        return topics;
    }
}
