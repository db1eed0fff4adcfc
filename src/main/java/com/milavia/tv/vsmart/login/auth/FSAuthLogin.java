/*
 * Declares the contract each authorization login provider implements: login builds or reuses a
 * provider API object and starts authorization, reporting the outcome through AuthCallback, and
 * unRegister detaches a callback.
 */
package com.milavia.tv.vsmart.login.auth;

import android.app.Activity;

import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.login.UserException;

/**
 * Description: 授权登录接口
 */
public interface FSAuthLogin<T> {

    T login(Activity context, String appkey, AuthCallback callBack) throws UserException;

    T createApiEntity(Activity context, String appkey) throws UserException;

    T getApiEntity();

    boolean unRegister(AuthCallback callBack);

    interface AuthCallback {
        void onAuthSuccess(FSUser.Model model, String userID, String token);

        void onAuthException(UserException e);
    }
}
