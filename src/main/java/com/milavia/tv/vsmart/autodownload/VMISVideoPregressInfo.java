/*
 * Adds download state, error code and percent progress to a video info for the auto-download list.
 * They are stored as plain ints, and the setters check no ranges.
 */
package com.milavia.tv.vsmart.autodownload;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

/**
 * 自动下载列表的一项: 视频信息 + 下载状态
 */
public class VMISVideoPregressInfo extends VMISVideoInfo {
    /**
     * 0 等待, 1 暂停, 2 完成, 3 下载中, -1 出错
     */
    private int state;
    /**
     * 1 网络, 2 空间不足, 3 已删除, 4 其他
     */
    private int errorCode;
    /**
     * 0..100
     */
    private int progress;

    public int getState() {
        return state;
    }

    /**
     * Any int is accepted; the codes listed on the fields are not enforced here.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
