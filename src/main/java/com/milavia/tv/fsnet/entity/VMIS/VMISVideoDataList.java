/*
 * Paged list of VMISVideoInfo videos with pg, sz, total and auto kept as text; unlike
 * VMISRecommendEntity, it has a default constructor and no blocks, so all of its fields start as
 * null.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;
import java.util.List;

public class VMISVideoDataList extends EntityBase implements Serializable {
    /**
     * Paging values stay as strings, so a caller must parse them, and handle null or non-numeric
     * text, before doing any arithmetic.
     */
    private String pg;

    private String sz;

    private String total;

    private String auto;

    private List<VMISVideoInfo> videos;


    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<VMISVideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VMISVideoInfo> videos) {
        this.videos = videos;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }
}
