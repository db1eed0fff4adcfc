/*
 * Response entity holding an episode, a selected value, and two lists of PVVideoEntityDetialInfoV5
 * entries, one for mp4 and one for h265; it only gets and sets these values.
 */
package com.milavia.tv.fsnet.entity.PV;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

public class PVMediaEntityV5 extends EntityBase {
    private String episode;

    private String selected;

    /**
     * Either list stays null when it is never set, so callers need a null check before iterating
     * over it.
     */
    private List<PVVideoEntityDetialInfoV5> mp4;
    private List<PVVideoEntityDetialInfoV5> h265;

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public List<PVVideoEntityDetialInfoV5> getMp4() {
        return mp4;
    }

    public void setMp4(List<PVVideoEntityDetialInfoV5> mp4) {
        this.mp4 = mp4;
    }

    public List<PVVideoEntityDetialInfoV5> getH265() {
        return h265;
    }

    public void setH265(List<PVVideoEntityDetialInfoV5> h265) {
        this.h265 = h265;
    }
}
