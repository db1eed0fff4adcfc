/*
 * Keeps a single SurfaceHolder reference. setSurfaceHolder replaces it, and setSurfaceHolderNull
 * drops it so the holder is no longer referenced here.
 */
package com.milavia.tv.fsbaseplayer.natives;

import android.view.SurfaceHolder;

/**
 * 保存软解播放器渲染用的 SurfaceHolder（EGL 窗口表面由 native 层据此创建）
 */
public class EGLUtil {
    private SurfaceHolder mSurfaceHolder;

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public void setSurfaceHolderNull() {
        mSurfaceHolder = null;
    }
}
