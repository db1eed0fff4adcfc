// Stand-in for the Sina Weibo SDK (not served): the app's key for sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * The arguments are ignored here, while the real AuthInfo keeps them for sign-in.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
