/*
 * Runs Weibo single-sign-on authorization through one process-wide instance that is also the SDK's
 * auth listener. login stores the caller's callback, builds or reuses an SsoHandler through
 * createApiEntity, and then calls authorize with this object. The SDK's result arrives in
 * onComplete, onCancel or onWeiboException, and each one forwards it to the stored callback. When
 * the token is valid, the parsed user info is saved to FSUserMsg before onAuthSuccess runs. Only
 * one callback field is shared, so a later login replaces an earlier caller's callback.
 */
package com.milavia.tv.vsmart.login.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.login.FSUserMsg;
import com.milavia.tv.vsmart.login.UserConstants;
import com.milavia.tv.vsmart.login.UserException;
import com.milavia.tv.vsmart.login.entity.FSUserInfoSinaEntity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Description: 新浪微博授权登录
 */
public class FSAuthSina implements FSAuthLogin<SsoHandler>, WeiboAuthListener {

    /**
     * scope : 授权时申请的权限范围
     */
    public static final String SINA_SCOPE = "email,follow_app_official_microblog";
    public static final String SINA_REDIRECT_URL = "http://www.redirect.example";
    /**
     * Created lazily by getInstance with double-checked locking inside a lock on the class.
     */
    private static FSAuthSina mInstatnce;
    private SsoHandler mSsoHandler;
    /**
     * Weak, so the singleton does not keep a finished Activity alive; once the referent is
     * cleared, createApiEntity builds a new handler.
     */
    private WeakReference<Activity> mActivity;
    /**
     * A single shared slot that login sets and unRegister clears; every listener method does
     * nothing while it is null.
     */
    private FSAuthLogin.AuthCallback mCallBack;

    private FSAuthSina() {
    }

    public static FSAuthSina getInstance() {
        if (null == mInstatnce) {
            synchronized (FSAuthSina.class) {
                if (null == mInstatnce) {
                    mInstatnce = new FSAuthSina();
                }
            }
        }
        return mInstatnce;
    }

    @Override
    public SsoHandler login(Activity ctx, String appkey, FSAuthLogin.AuthCallback callBack) throws UserException {
        this.mCallBack = callBack;

        // 初始化
        createApiEntity(ctx, appkey);

        // 关联callback
        mSsoHandler.authorize(this);

        // 返回授权接口
        return getApiEntity();
    }

    @Override
    public SsoHandler createApiEntity(Activity ctx, String appkey) throws UserException {
        // The handler is reused only if it exists and was built for this same Activity; a cleared
        // weak reference returns null, which never equals ctx, so that case rebuilds too.
        if (null == mSsoHandler || null == mActivity || mActivity.get() != ctx) {
            if (TextUtils.isEmpty(appkey)) {
                // Checked only when a handler must be built, so an empty appkey passes while a
                // matching handler already exists.
                throw new UserException(UserConstants.ERROR_CODE_APPKEY_EMPTY, "appkey is empty");
            }
            mSsoHandler = new SsoHandler(ctx, new AuthInfo(ctx.getApplicationContext(), appkey, SINA_REDIRECT_URL, SINA_SCOPE));
            mActivity = new WeakReference<>(ctx);
        }
        return mSsoHandler;
    }

    @Override
    public SsoHandler getApiEntity() {
        return mSsoHandler;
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
    public void onComplete(Bundle mapValue) {
        if (null != mCallBack) {
            // 解析返回对象
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(mapValue);
            // 判断是否成功
            if (token.isSessionValid()) {

                // 保存用户信息
                FSUserMsg.getInstance().put(FSUserInfoSinaEntity.parseInfoEntity(mapValue));

                // 交于回调处理
                mCallBack.onAuthSuccess(FSUser.Model.SINA, token.getUid(), token.getToken());

            } else {

                // 交于回调处理
                mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_AUTH_FAILED, "auth failed"));
            }
        }
    }

    @Override
    public void onCancel() {
        if (null != mCallBack) {

            // 交于回调处理
            mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_USER_CANCEL));
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {

        if (null != mCallBack) {
            // 交于回调处理
            mCallBack.onAuthException(new UserException(UserConstants.ERROR_CODE_AUTH_FAILED, e));
        }
    }
}
