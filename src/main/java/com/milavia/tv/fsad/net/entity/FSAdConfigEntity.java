/*
 * Plain holder of four ad configuration strings with getters and setters; the snake_case field
 * names are what Gson matches against JSON keys by default, so renaming a field changes which key
 * fills it.
 */
package com.milavia.tv.fsad.net.entity;

import com.milavia.tv.fsnet.entity.EntityBase;

public class FSAdConfigEntity extends EntityBase {

    private String launch_pic_url;
    private String mats_url;
    private String mma_config;
    private String ad_tips;

    public String getLaunch_pic_url() {
        return launch_pic_url;
    }

    public void setLaunch_pic_url(String launch_pic_url) {
        this.launch_pic_url = launch_pic_url;
    }

    public String getMma_config() {
        return mma_config;
    }

    public void setMma_config(String mma_config) {
        this.mma_config = mma_config;
    }

    public String getAd_tips() {
        return ad_tips;
    }

    public void setAd_tips(String ad_tips) {
        this.ad_tips = ad_tips;
    }

    public String getMats_url() {
        return mats_url;
    }

    public void setMats_url(String mats_url) {
        this.mats_url = mats_url;
    }
}
