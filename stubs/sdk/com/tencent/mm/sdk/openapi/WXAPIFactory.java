// Stand-in for the WeChat open SDK (not served): an installed WeChat that keeps every request and answers sign-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WXAPIFactory {
    /** 微信收到的请求（测试读取） */
    public static final List<BaseReq> sentReqs = new ArrayList<>();
    /** 下一次授权由用户取消（测试设置） */
    public static boolean nextLoginCancelled;

    private static final String KEY_ERR = "_wxapi_baseresp_errcode";
    private static final String KEY_CODE = "_wxapi_sendauth_resp_code";
    private static final String KEY_STATE = "_wxapi_sendauth_resp_state";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true here, whatever is installed; the real SDK checks the device for
                // WeChat.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // The request is only recorded, where the real SDK hands it to WeChat; a sign-in
                // request is answered at once by starting the app's own entry activity.
                sentReqs.add(req);
                if (req instanceof SendAuth.Req) {
                    // 授权结果像微信一样交回应用的 .wxapi.WXEntryActivity
                    Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(KEY_STATE, ((SendAuth.Req) req).state);
                    if (nextLoginCancelled) {
                        nextLoginCancelled = false;
                        answer.putExtra(KEY_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
                    } else {
                        answer.putExtra(KEY_ERR, BaseResp.ErrCode.ERR_OK).putExtra(KEY_CODE, UUID.randomUUID().toString());
                    }
                    context.startActivity(answer);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(KEY_ERR)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(KEY_ERR, BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra(KEY_CODE);
                resp.state = intent.getStringExtra(KEY_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
