/*
 * Describes the video to play: its id, name, resume position, ih, still and misId. The setters for
 * id, name and history position return this so they can be chained; the others return nothing.
 * isLegal accepts the object only when id, name and ih are all non-empty.
 */
package com.milavia.tv.fsplayview.bean;

import android.text.TextUtils;

import com.milavia.tv.fscommon.log.FSLogcat;

public class VideoParam {
    private String mediaId;
    private String mediaName;
    /**
     * Resume position, 0 when never set.
     */
    private int historyPosition = 0;
    private String ih;

    private String still;
    private String misId;

    /**
     * TextUtils.isEmpty treats null and "" alike. Still and misId are not checked, and on failure
     * the three checked values are written to the debug log.
     */
    public boolean isLegal(){
        if(TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(mediaName) || TextUtils.isEmpty(ih)){
            FSLogcat.d(VideoParam.class.getSimpleName(),"mediaId="+ mediaId+ ", mediaName="+ mediaName+ ", ih"+ ih);
            return false;
        }
        return true;
    }
    public VideoParam setHistoryPosition(int historyPosition) {
        this.historyPosition = historyPosition;
        return this;
    }

    public int getHistoryPosition() {
        return historyPosition;
    }

    public VideoParam setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public VideoParam setMediaName(String mediaName) {
        this.mediaName = mediaName;
        return this;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getIh() {
        return ih;
    }

    public void setIh(String ih) {
        this.ih = ih;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getMisId() {
        return misId;
    }

    public void setMisId(String misId) {
        this.misId = misId;
    }
}
