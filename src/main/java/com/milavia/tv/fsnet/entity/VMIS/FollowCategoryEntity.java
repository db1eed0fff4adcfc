/*
 * Read-only pair of a channel_id and a name with getters only, so values can be set only by
 * reflection or deserialization.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import java.io.Serializable;

/**
 * 订阅分类
 */
public class FollowCategoryEntity implements Serializable {

    private String channel_id;
    private String name;

    public String getChannel_id() {
        return channel_id;
    }

    public String getName() {
        return name;
    }
}
