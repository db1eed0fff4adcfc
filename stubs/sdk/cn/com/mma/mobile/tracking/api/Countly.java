// Stand-in for the MMA China tracking SDK (not served): hands exposures and clicks on to the app's MobileTracking.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;

import com.welvimex.mobile.tracking.MobileTracking;

public class Countly {
    private static final Countly sInstance = new Countly();
    private MobileTracking mTracking;

    public static Countly sharedInstance() {
        return sInstance;
    }

    public void init(Context context, String configUrl) {
        mTracking = MobileTracking.getInstance(context);
    }

    public void onExpose(String url) {
        mTracking.onExpose(url);
    }

    public void onClick(String url) {
        mTracking.onClick(url);
    }
}
