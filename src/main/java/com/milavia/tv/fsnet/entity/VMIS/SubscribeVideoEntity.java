/*
 * Response entity holding a list of VMISVideoInfo videos; the list stays null until setVideos is
 * called.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

public class SubscribeVideoEntity extends EntityBase {

    private List<VMISVideoInfo> videos;

    public List<VMISVideoInfo> getVideos() {

        return videos;
    }

    public void setVideos(List<VMISVideoInfo> videos) {
        this.videos = videos;
    }
}
