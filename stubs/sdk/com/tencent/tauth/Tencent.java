// Stand-in for the Tencent QQ open SDK (not served): an installed QQ that signs in with a token of its own and keeps every share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    /** 下一次登录由用户取消（测试设置） */
    public static boolean nextLoginCancelled;
    /** 分享到 QQ / QQ空间 的参数（测试读取） */
    public static final List<Bundle> sharedToQQ = new ArrayList<>();
    public static final List<Bundle> sharedToQzone = new ArrayList<>();

    private final String mUser;
    private String mToken;
    private String mOpenId;
    private long mExpiresAt;

    private Tencent(Context context) {
        mUser = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "").toUpperCase();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (nextLoginCancelled) {
            nextLoginCancelled = false;
            listener.onCancel();
            return 0;
        }
        // The listener is answered at once with a made-up openid and token, where the real SDK
        // opens QQ or a web page and answers later.
        Map<String, Object> answer = new HashMap<>();
        answer.put("ret", 0);
        answer.put("openid", mUser);
        answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        answer.put("expires_in", "7776000");
        listener.onComplete(new JSONObject(answer));
        return 0;
    }

    /** login 已直接回答，没有待交付的结果 */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String token, String expiresIn) {
        mToken = token;
        mExpiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public boolean isSessionValid() {
        return mToken != null && mOpenId != null && System.currentTimeMillis() < mExpiresAt;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        accept(sharedToQQ, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        accept(sharedToQzone, params, listener);
    }

    private static void accept(List<Bundle> kept, Bundle params, IUiListener listener) {
        // Each share is only recorded and reported as successful at once; the real SDK opens QQ to
        // share.
        kept.add(params);
        listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
    }
}
