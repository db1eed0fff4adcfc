/*
 * Logs each outcome of a Tencent SDK UI operation (cancel, completion with its response, error) at
 * debug level and does nothing else. FSShareImpl hands one out via getTencentIUiListener.
 */
package com.obrilor.share;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public   class BaseUiListener implements IUiListener {
    private static final String TAG="BaseUiListener";
    @Override
    public void onCancel() {
        FSLogcat.d(TAG, "onCancel 发送取消！");
    }
    @Override
    public void onComplete(Object response) {
        FSLogcat.d(TAG,  "onComplete 发送成功！" + response.toString());
    }

    @Override
    public void onError(UiError e) {
        FSLogcat.d(TAG, "onError 发送失败！" + e.toString());
    }
}
