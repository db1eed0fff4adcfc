// Stand-in for the Sina Weibo SDK (not served): an installed Weibo that signs in with a token of its own.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    /** 下一次授权由用户取消（测试设置） */
    public static boolean nextLoginCancelled;

    private final Activity mActivity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        if (nextLoginCancelled) {
            nextLoginCancelled = false;
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", UUID.nameUUIDFromBytes(mActivity.getPackageName().getBytes()).toString());
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", "7776000");
        listener.onComplete(values);
    }

    /** authorize 已直接回答，没有待交付的结果 */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
