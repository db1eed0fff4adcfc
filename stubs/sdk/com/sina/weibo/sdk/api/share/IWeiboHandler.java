// Stand-in for the Sina Weibo SDK (not served): the app's handler for Weibo's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse resp);
    }
}
