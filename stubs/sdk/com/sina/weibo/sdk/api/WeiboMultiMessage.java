// Stand-in for the Sina Weibo SDK (not served): a text, image and video message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public VideoObject mediaObject;
}
