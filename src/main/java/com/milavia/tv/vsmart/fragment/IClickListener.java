/*
 * Callback for clicks inside video list rows. The int constants, ITEM through COMMON__TOPIC, are
 * the type values passed to say which part of the row was clicked.
 */
package com.milavia.tv.vsmart.fragment;

import android.view.View;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

public interface IClickListener {
    public int ITEM = 1;
    public int SHARE = 2;
    public int PRAISE = 3;
    public int MORE = 4;
    public int DELETE = 5;
    public int MORE__TOPIC = 6;
    public int FOLLOW = 7;
    public int TOPIC_HEADER = 8;
    public int VIDEO_JUMP = 9;
    public int VIDEO_COMM = 10;
    public int TITLE__TOPIC = 11;
    public int COMMON__TOPIC = 12;

    void onClick(View view, VMISVideoInfo entity, int type);
}
