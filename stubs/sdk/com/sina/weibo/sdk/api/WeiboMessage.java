// Stand-in for the Sina Weibo SDK (not served): a one-object message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public VideoObject mediaObject;
}
