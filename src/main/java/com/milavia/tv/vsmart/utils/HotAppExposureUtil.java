package com.milavia.tv.vsmart.utils;

import android.text.TextUtils;

import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.vsmart.FSVPlusApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道视频曝光: 记录正在显示的频道里展示过的视频, 离开页面时统一上报
 */
public class HotAppExposureUtil {
    private static HotAppExposureUtil mInstance;
    private String mShowedChannelId;
    private final Map<String, List<String>> mExposures = new LinkedHashMap<>();

    public static synchronized HotAppExposureUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HotAppExposureUtil();
        }
        return mInstance;
    }

    public void setFragmentShowed(String channelId) {
        mShowedChannelId = channelId;
    }

    public void addNew(String channelId, String videoId) {
        if (channelId == null || !channelId.equals(mShowedChannelId) || TextUtils.isEmpty(videoId)) {
            return;
        }
        List<String> ids = mExposures.get(channelId);
        if (ids == null) {
            ids = new ArrayList<>();
            mExposures.put(channelId, ids);
        }
        if (!ids.contains(videoId)) {
            ids.add(videoId);
        }
    }

    public void reportAll() {
        for (Map.Entry<String, List<String>> entry : mExposures.entrySet()) {
            STAT.instance().reportEvent("exposure", "show", entry.getKey(), "",
                    TextUtils.join(",", entry.getValue()), FSVPlusApp.mFSVPlusApp);
        }
        mExposures.clear();
    }
}
