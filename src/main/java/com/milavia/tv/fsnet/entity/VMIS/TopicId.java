/*
 * Response entity carrying one topic_id; because EntityBase is not Serializable, its status fields
 * are left out when an instance is serialized.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;

public class TopicId extends EntityBase implements Serializable {
    String topic_id;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }
}
