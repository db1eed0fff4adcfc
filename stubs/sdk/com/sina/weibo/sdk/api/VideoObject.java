// Stand-in for the Sina Weibo SDK (not served): a shared video.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class VideoObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public int duration;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
