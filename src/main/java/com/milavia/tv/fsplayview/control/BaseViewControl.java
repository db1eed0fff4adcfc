/*
 * Base class for the player's overlay controls. Each subclass inflates its layout in initView and
 * stores the root view in mView. show, hide, isShowing and show(List) then switch that view
 * between VISIBLE and GONE. Player events arrive through onEventMonitor and screen changes through
 * setScreenMode, while user actions go back to the player through mControlCallBack. initView must
 * run before show, hide or show(List) is called, because those methods use mView directly.
 */
package com.milavia.tv.fsplayview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.milavia.tv.fsplayview.BasePlayView;

import java.util.List;

public abstract class BaseViewControl {
    protected static final String TAG = "BaseViewControl";

    /**
     * Subclasses compare the constants directly; getValue only exposes each constant's short
     * string label.
     */
    public static enum EventType {
        EVENT_TO_SMALL_SCREEN("smallScreen"),
        EVENT_TO_FULL_SCREEN("fullScreen"),
        EVENT_MEDIAPLAYER_PLAYING("playing"),
        EVENT_MEDIAPLAYER_ON_PAUSE("onPause"),
        EVENT_SCREEN_LOCKED("screen_locked"),
        EVENT_SCREEN_UNLOCKED("screen_unlocked"),
        EVENT_ON_DESTORY("onDestory");

        private String type;

        EventType(String t) {
            this.type = t;
        }

        public String getValue() {
            return this.type;
        }
    }

    public static enum ScreenMode {
        /**
         * 最小窗口
         */
        LITTLE,
        /**
         * 小屏模式(竖屏)
         */
        SMALL,
        /**
         * 全屏模式(横屏)
         */
        FULL
    }

    protected BasePlayView.ControlCallBack mControlCallBack;
    protected View mView;
    /**
     * When false, the base show() and hide() do nothing, so the view keeps whatever visibility it
     * had.
     */
    protected boolean openControler = true;
    /**
     * Starts as SMALL. Subclasses that override setScreenMode update it, and FootbarControl reads
     * it to decide what show and hide do.
     */
    protected ScreenMode mScreenSize = ScreenMode.SMALL;
    /**
     * 是否为Activity播放
     */
    protected boolean mIsActivityMode = false;

    public abstract void initView(LayoutInflater inflater, RelativeLayout container);

    /**
     * 事件监听
     * 
     * @param event
     *            事件类型
     */
    public abstract void onEventMonitor(EventType event);

    public void setViewTouchEvent() {

    }

    /**
     * 设置部分控制元素的显示
     * 
     * @param follows
     *            需要显示的控件列表
     */
    public void show(List<View> follows) {
        // A null or empty list returns early and leaves mView unchanged.
        if (follows == null || follows.size() == 0) {
            return;
        }

        boolean follow = false;
        for (View v : follows) {
            // Views are matched by id. If the list holds views A and B and mView has B's id, mView
            // becomes VISIBLE. A list holding only A hides it, but only if it was visible.
            if (v.getId() == mView.getId()) {
                follow = true;
                break;
            }
        }
        if (follow) {
            mView.setVisibility(View.VISIBLE);
        } else {
            if (mView.getVisibility() == View.VISIBLE) {
                mView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isShowing() {
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (openControler) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (openControler) {
            mView.setVisibility(View.GONE);
        }
    }

    public void setScreenMode(ScreenMode mode) {
    }

    public void setmIsActivityMode(boolean mIsActivityMode) {
        this.mIsActivityMode = mIsActivityMode;
    }
}
