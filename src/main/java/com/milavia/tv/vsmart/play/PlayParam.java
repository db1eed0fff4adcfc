/*
 * Carries a play request's media id and name, plus an allowH265 flag that FSStreamer clears when
 * it falls back to MP4.
 */
package com.milavia.tv.vsmart.play;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

public class PlayParam {

    public String mediaId;

    public String mediaName;

    public boolean allowH265 = false;

    /**
     * A null info object leaves both the id and the name null.
     */
    public PlayParam(VMISVideoInfo param) {
        if (null != param) {
            mediaId = param.getVideo_id();
            mediaName = param.getTitle();
        }
    }

    public PlayParam(String mid, String mName) {
        mediaId = mid;
        mediaName = mName;
    }
}
