/*
 * Runs WeChat login through a singleton that is created lazily. login builds the IWXAPI once,
 * checks that the WeChat app is installed, and sends an auth request; the reply comes back to
 * onResp, which reports a code, a cancel or a failure to the stored callback. Only one callback is
 * held at a time, and unRegister clears it only for the caller that owns it. The API is created
 * with the first non-empty app key and reused after that, so later keys are ignored.
 */
package com.milavia.tv.vsmart.login.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.login.UserConstants;
import com.milavia.tv.vsmart.login.UserException;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Description: 微信授权登录, 结果由 wxapi.WXEntryActivity 交回
 */
public class FSAuthWeiXin implements FSAuthLogin<IWXAPI>, IWXAPIEventHandler {

    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static FSAuthWeiXin mInstatnce;
    private IWXAPI mWXAPI;
    private String mAppId;
    private FSAuthLogin.AuthCallback mCallBack;

    private FSAuthWeiXin() {
    }

    public static FSAuthWeiXin getInstance() {
        if (null == mInstatnce) {
            synchronized (FSAuthWeiXin.class) {
                if (null == mInstatnce) {
                    mInstatnce = new FSAuthWeiXin();
                }
            }
        }
        return mInstatnce;
    }

    @Override
    public IWXAPI login(Activity context, String appkey, FSAuthLogin.AuthCallback callBack) throws UserException {
        // Stored before any check, so onResp later reaches the caller that started this login; a
        // newer login replaces it.
        this.mCallBack = callBack;

        createApiEntity(context, appkey);

        // When WeChat is missing, the callback gets the not-installed error and no request is
        // sent; the API is still returned.
        if (!mWXAPI.isWXAppInstalled()) {
            callBack.onAuthException(new UserException(UserConstants.ERROR_CODE_NOT_INSTALL, "weixin not installed"));
            return getApiEntity();
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        // The state is the current time in milliseconds, so requests made at different moments
        // carry different values.
        req.state = String.valueOf(System.currentTimeMillis());
        mWXAPI.sendReq(req);

        return getApiEntity();
    }

    @Override
    public IWXAPI createApiEntity(Activity context, String appkey) throws UserException {
        // Only the first successful call sets the app id; an empty key throws only while no API
        // exists yet.
        if (null == mWXAPI) {
            if (TextUtils.isEmpty(appkey)) {
                throw new UserException(UserConstants.ERROR_CODE_APPKEY_EMPTY, "appkey is empty");
            }
            mAppId = appkey;
            // Uses the application context, so the API does not keep the calling activity alive.
            mWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), appkey, true);
            mWXAPI.registerApp(appkey);
        }
        return mWXAPI;
    }

    @Override
    public IWXAPI getApiEntity() {
        return mWXAPI;
    }

    @Override
    public boolean unRegister(FSAuthLogin.AuthCallback callBack) {
        // 防止队列，callback覆盖问题
        if (null != mCallBack && mCallBack != callBack) {
            // Returns false and leaves the current callback in place when another caller has
            // registered since; a null stored callback counts as success.
            return false;
        }

        mCallBack = null;
        return true;
    }

    @Override
    public void onResp(BaseResp resp) {
        // Ignores replies that arrive with no waiting callback, and any response that is not an
        // auth response.
        if (null == mCallBack || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 交于回调处理, 服务端用 code 换取用户
                mCallBack.onAuthSuccess(FSUser.Model.WEIXIN, mAppId, ((SendAuth.Resp) resp).code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancel gets its own code; every other error code maps to the generic auth
                // failure below.
                mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_USER_CANCEL));
                break;
            default:
                mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_AUTH_FAILED, "auth failed"));
                break;
        }
    }
}
