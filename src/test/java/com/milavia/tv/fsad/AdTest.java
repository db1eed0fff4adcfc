package com.milavia.tv.fsad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsad.net.entity.FSAdMaterialFormat;
import com.milavia.tv.fsad.net.entity.FSAdSpot;
import com.milavia.tv.fsad.request.FSAdLoadAdapter;
import com.milavia.tv.fsad.utils.FSAdUtils;
import com.milavia.tv.fsad.views.FSAdWebActivity;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    static final String LP_IMG = "http://mat.vendor.example/m/lp101.png", TIP_VIDEO = "http://mat.vendor.example/m/tip201.mp4";

    /** The listener's calls, as StartSportFragment / MainActivity get them. */
    static class Events extends FSAdLoadAdapter {
        final List<String> got = new ArrayList<>();

        @Override
        public void onShow() {
            got.add("show");
        }

        @Override
        public void onComplete() {
            got.add("complete");
        }

        @Override
        public void onError(int state, int errorCode) {
            got.add("error " + state + " " + errorCode);
        }
    }

    static File cached(FSAdMaterialFormat format, String url) {
        return new File(FSAdUtils.getCache(format, url).getFilepath());
    }

    static byte[] read(File f) {
        try {
            return f.exists() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Until the app start's ad config sync has stored the deliver and materials URLs. */
    static void synced() {
        Host.await(() -> FSPreference.instance().getLong(FSPreference.PrefID.PREF_AD_CONFIG_UPDATE_TM) > 0);
    }

    /** The ad SDK started (again) on Wi-Fi, until its pre-download has put the splash image into the cache. */
    static void initOnWifi() throws IOException {
        synced();
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/still.png"));
        File img = cached(FSAdMaterialFormat.IMG, LP_IMG);
        img.delete();
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        FSAd.getInstance().init(RuntimeEnvironment.getApplication());
        Host.await(() -> Arrays.equals(read(img), png));
    }

    /** A plain activity holding the ad container, as the splash screen does. */
    static ViewGroup adLayout() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setId(com.milavia.tv.vsmart.R.id.ad_layout);
        activity.setContentView(layout);
        return layout;
    }

    /** The splash ad requested as StartSportFragment does it, until it shows. */
    static Events showSplash(ViewGroup layout) {
        Events events = new Events();
        FSAd.getInstance().newRequest(FSAdSpot.APE_LP, events, layout).request();
        Host.await(() -> !events.got.isEmpty());
        assertEquals("[show]", events.got.toString());
        return events;
    }

    static TextView timer(ViewGroup layout) {
        return layout.findViewById(R.id.timer);
    }

    static void second() {
        Host.idleFor(1000);
    }

    @Test
    public void initOnWifiPreDownloadsTheMaterials() throws IOException {
        File video = cached(FSAdMaterialFormat.VIDEO, TIP_VIDEO);
        video.delete();
        initOnWifi();
        Host.await(() -> video.length() == 4096);
    }

    @Test
    public void splashShowsTheCachedImageWithCountdownAndCompletes() throws IOException {
        initOnWifi();
        ViewGroup layout = adLayout();
        Events events = showSplash(layout);
        assertEquals(ViewGroup.VISIBLE, layout.findViewById(R.id.image).getVisibility());
        for (int left = 3; left > 0; left--) {
            assertEquals(left + "秒 关闭", timer(layout).getText().toString());
            second();
        }
        assertEquals("[show, complete]", events.got.toString());
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void tapOnTheTimerClosesTheAdEarly() throws IOException {
        initOnWifi();
        ViewGroup layout = adLayout();
        Events events = showSplash(layout);
        timer(layout).performClick();
        assertEquals("[show, complete]", events.got.toString());
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void spotWithoutAdReportsAnError() {
        synced();
        int before = StandIn.get().calls("stat.vendor.example", "/ecom-ad/appaderror").size();
        FSPreference.instance().putString(FSPreference.PrefID.PREF_AD_LAUNCH_PIC,
                "http://aa0.pub.vendor.example/interface/deliver?ap=cd_ape_none&deliver_ver=v1");
        Events events = new Events();
        FSAd.getInstance().newRequest(FSAdSpot.APE_LP, events, adLayout()).request();
        Host.await(() -> !events.got.isEmpty());
        assertEquals("[error 2 1001]", events.got.toString());
        Host.await(() -> StandIn.get().calls("stat.vendor.example", "/ecom-ad/appaderror").stream().skip(before)
                .anyMatch(c -> c.param("code").equals("101") && c.param("ap").equals("cd_ape_lp") && c.param("success").equals("false")));
    }

    @Test
    public void clickOpensTheAdsPageInTheApp() throws IOException {
        initOnWifi();
        int clicks = StandIn.get().calls("track.vendor.example", "/click").size();
        ViewGroup layout = adLayout();
        showSplash(layout);
        layout.findViewById(R.id.image).performClick();
        Intent intent = shadowOf((Activity) layout.getContext()).getNextStartedActivity();
        assertEquals(FSAdWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(FSAdWebActivity.class, intent).setup().get();
        assertEquals("新赛季会员", ((TextView) page.findViewById(R.id.ad_web_title)).getText().toString());
        assertEquals("http://www.vendor.example/landing/101", shadowOf((WebView) page.findViewById(R.id.ad_web_view)).getLastLoadedUrl());
        Host.await(() -> StandIn.get().calls("track.vendor.example", "/click").size() > clicks);
    }

    @Test
    public void tipVideoAdPlaysMutedAndIsExposedToTheServer() throws IOException {
        initOnWifi();
        File video = cached(FSAdMaterialFormat.VIDEO, TIP_VIDEO);
        Host.await(() -> video.length() == 4096);
        FSAppType.init((short) 1, FSAppType.APP_TYPE_SPORT);
        int views = StandIn.get().calls("track.vendor.example", "/view").size();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout layout = new FrameLayout(activity);
        layout.setId(com.milavia.tv.vsmart.R.id.ad_layout);
        activity.setContentView(layout);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Events events = new Events();
        FSAd.getInstance().newRequest(FSAdUtils.getTipAdSpot(), events, layout).request(1);
        Host.await(() -> !events.got.isEmpty());
        assertEquals("[show]", events.got.toString());
        Host.await(() -> layout.findViewById(R.id.cover).getVisibility() == View.GONE);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Host.await(() -> StandIn.get().calls("track.vendor.example", "/view").stream().skip(views)
                .anyMatch(c -> c.param("ad").equals("201")));
    }
}
