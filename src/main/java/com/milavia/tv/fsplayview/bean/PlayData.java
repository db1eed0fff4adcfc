/*
 * Mutable holder of everything MediaPlayBusiness needs for one playback; it is passed in through
 * setData and cast there. It reads resolutions, curResolution, isPlayerActivity, videoParam and
 * info.
 */
package com.milavia.tv.fsplayview.bean;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.milavia.tv.fsnet.entity.PV.FSResolution;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsplayer.iplay.IPlayCallback;

import java.util.List;

public class PlayData {
    public List<FSResolution> resolutions;
    public FSResolution curResolution;
    public int curPosition;
    public boolean isDownload = false;
    /**
     * Forwarded by setScreenMode to the top, loading, error and mobile controls as their activity
     * mode.
     */
    public boolean isPlayerActivity = false;
    /**
     * 播放器宽度
     */
    public int playRootViewWidth;
    /**
     * 播放器高度
     */
    public int playRootViewHeight;
    /**
     * 根节点
     */
    public FrameLayout playRootView;
    /**
     * 播放的容器
     */
    public FrameLayout playViewContainer;
    public Drawable playBackground;
    public IPlayCallback playCallback;
    public VMISVideoInfo info;
    public VideoParam videoParam;
}
