/*
 * Gson builds this body for PV's play and download video calls, and extending EntityBase lets
 * PV.parseEntity mark it as cached or fresh. It has getters only, and mp4 and h265 each carry one
 * PVVideoEntityDetialInfoV5 per quality, or null when the key is absent.
 */
package com.milavia.tv.fsnet.entity.PV;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

public class PVVideoEntityV5 extends EntityBase {
    private String video;

    private String name;

    private String selected;

    private List<PVVideoEntityDetialInfoV5> mp4;
    private List<PVVideoEntityDetialInfoV5> h265;

    public String getVideo() {
        return video;
    }

    public String getName() {
        return name;
    }

    public String getSelected() {
        return selected;
    }

    public List<PVVideoEntityDetialInfoV5> getMp4() {
        return mp4;
    }

    public List<PVVideoEntityDetialInfoV5> getH265() {
        return h265;
    }
}
