// Stand-in for the Sina Weibo SDK (not served): an installed Weibo that keeps every share and answers the sending activity.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
    /** 微博收到的分享请求（测试读取） */
    public static final List<BaseRequest> sentRequests = new ArrayList<>();

    private static final String KEY_ERRCODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                // Fixed at true here, while the real SDK reports whether the Weibo app is actually
                // on the device.
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return 10351; // 支持多条消息的版本
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                sentRequests.add(request);
                // 分享完成后像微博一样回到发起的 Activity，带回结果
                activity.startActivity(new Intent(activity, activity.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(KEY_ERRCODE, 0));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(KEY_ERRCODE)) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(KEY_ERRCODE, 0);
                handler.onResponse(resp);
                return true;
            }
        };
    }
}
