package com.milavia.tv.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void stillIsLoadedWithTheConfigsSize() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReflectionHelpers.setStaticField(Glide.class, "glide", null); // 前面测试载入的图不从内存 (含仍在用的) 和磁盘缓存出
        // Glide's clearDiskCache has to run off the main thread, so it runs on its own thread and
        // the test joins it.
        Thread clear = new Thread(Glide.get(activity)::clearDiskCache);
        clear.start();
        clear.join();
        ImageView iv = new ImageView(activity);
        activity.setContentView(iv, new LinearLayout.LayoutParams(320, 180));
        final boolean[] done = new boolean[2];
        // Counted before loading, so the new request is at index asked.
        int asked = StandIn.get().calls("img.vendor.example", "/s/v1.png").size();
        FSImageLoader.display(activity, "http://img.vendor.example/s/v1.png", iv, null, new ImageLoaderListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError() {
                done[1] = true;
            }
        });
        Host.await(() -> done[0] || done[1]);
        assertTrue(done[0]);
        StandIn.Call call = StandIn.get().calls("img.vendor.example", "/s/v1.png").get(asked);
        // The view is laid out at 320 by 180, but the request is expected to ask for 640 by 360.
        // The size comes from the config, not from the view.
        assertEquals("640", call.param("w"));
        assertEquals("360", call.param("h"));
    }
}
