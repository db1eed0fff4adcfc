/*
 * Runs QQ login through one process-wide instance that is also the SDK's UI listener. login stores
 * the caller's callback, creates the Tencent instance on first use, and starts login with scope
 * "all"; the SDK then reports to onComplete, onError or onCancel. onComplete maps the JSON
 * response into FSUserInfoTencentEntity and saves it to FSUserMsg. It then loads the token, expiry
 * and openid into the Tencent instance and reports success only if the session is valid. The
 * error, cancel and invalid-session paths clear the stored callback after reporting, while success
 * and the empty-response paths leave it set.
 */
package com.milavia.tv.vsmart.login.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.login.FSUserMsg;
import com.milavia.tv.vsmart.login.UserConstants;
import com.milavia.tv.vsmart.login.UserException;
import com.milavia.tv.vsmart.login.entity.FSUserInfoTencentEntity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Description: 腾讯qq授权登录
 */
public class FSAuthTencent implements FSAuthLogin<Tencent>, IUiListener {

    private static FSAuthTencent mInstatnce;
    /**
     * Built once with the first non-empty appkey and reused after that, whatever appkey or
     * Activity later calls pass.
     */
    private Tencent mTencent;
    private FSAuthLogin.AuthCallback mCallBack;

    private FSAuthTencent() {
    }

    public static FSAuthTencent getInstance() {
        if (null == mInstatnce) {
            synchronized (FSAuthTencent.class) {
                if (null == mInstatnce) {
                    mInstatnce = new FSAuthTencent();
                }
            }
        }
        return mInstatnce;
    }

    @Override
    public Tencent login(Activity context, String appkey, FSAuthLogin.AuthCallback callBack) throws UserException {

        // Stored before login starts, so a callback from an earlier login that has not finished is
        // overwritten.
        this.mCallBack = callBack;

        createApiEntity(context, appkey);

        //all表示获取所有权限
        mTencent.login(context, "all", this);

        return getApiEntity();
    }

    @Override
    public Tencent createApiEntity(Activity context, String appkey) throws UserException {
        // Unlike the Weibo handler, this is not rebuilt for a new Activity; the appkey is checked
        // only on first creation.
        if (null == mTencent) {
            if (TextUtils.isEmpty(appkey)) {
                throw new UserException(UserConstants.ERROR_CODE_APPKEY_EMPTY, "appkey is empty");
            }
            mTencent = Tencent.createInstance(appkey, context.getApplicationContext());
        }
        return mTencent;
    }

    @Override
    public Tencent getApiEntity() {
        return mTencent;
    }

    @Override
    public boolean unRegister(FSAuthLogin.AuthCallback callBack) {
        // 防止队列，callback覆盖问题
        if (null != mCallBack && mCallBack != callBack) {
            return false;
        }

        mCallBack = null;
        return true;
    }

    @Override
    public void onComplete(Object response) {
        if (null != mCallBack) {

            if (response == null) {
                mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_AUTH_FAILED, "login failed"));
            } else {
                // 获取jsonObj
                JSONObject jsonObj = (JSONObject) response;

                // 判断是否返回数值
                if (jsonObj != null && jsonObj.length() == 0) {
                    mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_AUTH_FAILED, "login failed"));
                } else {

                    // The object is round-tripped through its string form so fastjson can map the
                    // fields onto the entity.
                    FSUserInfoTencentEntity tencent = JSON.parseObject(jsonObj.toString(), FSUserInfoTencentEntity.class);

                    // 保存用户信息
                    FSUserMsg.getInstance().put(tencent);

                    String token = tencent.getAccess_token();
                    String expires = tencent.getExpires_in();
                    String openId = tencent.getOpenid();

                    // All three values must be non-empty before they are applied; otherwise the
                    // instance keeps its earlier token state, and isSessionValid below decides the
                    // outcome.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                        mTencent.setAccessToken(token, expires);
                        mTencent.setOpenId(openId);
                    }

                    if (mTencent.isSessionValid()) {

                        // 交于回调处理
                        mCallBack.onAuthSuccess(FSUser.Model.TENCENT, openId, token);

                    } else {

                        // 交于回调处理
                        mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_AUTH_FAILED, "login failed"));
                        mCallBack = null;
                    }
                }
            }
        }
    }

    @Override
    public void onError(UiError e) {
        if (null != mCallBack) {
            // Builds a two-line message such as "code:-6" followed by "msg:" and the SDK's detail
            // text.
            mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_AUTH_FAILED, "code:" + e.errorCode + "\n" + "msg:" + e.errorDetail));
            mCallBack = null;
        }
    }

    @Override
    public void onCancel() {
        if (null != mCallBack) {
            mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_USER_CANCEL));
            mCallBack = null;
        }
    }

}
