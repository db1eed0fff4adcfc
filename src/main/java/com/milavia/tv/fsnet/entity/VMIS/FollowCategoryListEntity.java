/*
 * Response entity carrying a list of FollowCategoryEntity items named channels; the list is null
 * until it is set.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

public class FollowCategoryListEntity extends EntityBase{

    private List<FollowCategoryEntity> channels;

    public List<FollowCategoryEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<FollowCategoryEntity> channels) {
        this.channels = channels;
    }
}
