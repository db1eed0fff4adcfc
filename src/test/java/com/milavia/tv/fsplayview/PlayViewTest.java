package com.milavia.tv.fsplayview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milavia.tv.fsbaseplayer.FSPlayerCallback;
import com.milavia.tv.fsbaseplayer.FSPlayerFactory;
import com.milavia.tv.fsbaseplayer.IFSPlayer;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsplayer.iplay.IPlayCallback;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.bean.VideoParam;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.PlayAddress;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obrilor.video.mobile.manage.Transfer;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayViewTest {
    private Activity activity;
    private FSPlayView view;
    private boolean finished;
    private final List<String> playTasks = new ArrayList<>();

    /**
     * Every URL handed out by playUrl, including those from retries, adds an infohash to
     * playTasks. Each such task is deleted here so the next test starts without it.
     */
    @After
    public void tearDown() {
        for (String ih : playTasks) {
            Transfer.getInstance().delete(ih, true); // as the activity's IPlayCallback.onRelease does
        }
    }

    /** FSPlayView in a plain activity, played as MediaBaseFragmentActivity.playData does; retry asks for the URL again. */
    private FSPlayView playView() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new FSPlayView(activity);
        activity.setContentView(view);
        VMISVideoInfo info = new VMISVideoInfo();
        info.setMis_vid("m1");
        info.setVideo_id("v1");
        info.setTitle("猫咪第一次见雪");
        info.setDuration("63");
        info.setTemplate("video");
        PlayData data = new PlayData();
        data.info = info;
        data.videoParam = new VideoParam().setMediaId("v1").setMediaName(info.getTitle());
        data.playRootViewWidth = 640;
        data.playRootViewHeight = 360;
        // Retry asks playUrl again, which starts a new task and records it for tearDown.
        data.playCallback = new IPlayCallback() {
            public void onReTry() {
                view.play(playUrl(), 0);
            }

            public void onBuffing() {
            }

            public void onPause() {
            }

            public void onStart() {
            }

            public void onRelease() {
            }

            public void onStop() {
            }

            public void onSeekTo(int msec) {
            }
        };
        view.initPlayView(data, null);
        // finished is only ever set, never cleared (|=). After the first finish event it stays
        // true for the rest of the test.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished |= "on_media_play_finshed".equals(intent.getStringExtra("event_name"));
            }
        }, new IntentFilter("com.milavia.tv.vsmart.event_notigy"));
        return view;
    }

    /** The P2P engine's play URL for v1 (its first file, dvd: 8192 bytes, played in 8.192 s). */
    private String playUrl() {
        PlayAddress play = new PlayAddress("v1");
        playTasks.add(play.infohash);
        return play.url;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void playsToCompletionAndWritesHistory() {
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        playView().play(playUrl(), 0);
        // History is expected to be written by play() itself, before any position is reported.
        assertEquals("m1", FSDB.instance().getPlayHistoryAPI().getAllPlayHistory(false).get(0).getMis_vid());
        Host.awaitTicking(() -> view.getCurrentPosition() > 0);
        Host.idleFor(2000);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.small_page_play_progress_bar);
        assertTrue(bar.getProgress() > 0);
        // The dvd file is played in 8.192 s, which the duration label shows as 00:08.
        assertEquals("00:08", ((TextView) activity.findViewById(R.id.small_page_play_duration)).getText().toString());

        // Half of the bar. With 8192 ms in total, the position afterwards is expected at or past
        // 4096.
        bar.setProgress(50);
        // setProgress does not count as the user's drag. Calling the listener's
        // onStopTrackingTouch is what makes the view seek.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Host.awaitTicking(() -> view.getCurrentPosition() >= 4096);

        activity.findViewById(R.id.small_page_pause_btn).performClick();
        // Each isPlaying() call costs 300 ms of looper time. Pause is then proven by the position
        // not moving over 2 s.
        Host.awaitTicking(() -> !isPlaying());
        int paused = view.getCurrentPosition();
        Host.idleFor(2000);
        assertEquals(paused, view.getCurrentPosition());
        activity.findViewById(R.id.small_page_pause_btn).performClick();
        Host.awaitTicking(() -> view.getCurrentPosition() > paused);

        Host.awaitTicking(() -> finished);
        // After the finish event the test shows the done layout itself.
        view.showPlayDone();
        assertTrue(shown(R.id.play_done_layout));
        activity.findViewById(R.id.play_done_prompt_layout).performClick();
        assertFalse(shown(R.id.play_done_layout));
        // Replay starts over: the position must come back below the 4096 the seek had reached.
        Host.awaitTicking(() -> view.getCurrentPosition() > 0 && view.getCurrentPosition() < 4096);
    }

    @Test
    public void onMobileDataThePromptWaitsForContinue() {
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        playView().play(playUrl(), 0);
        // On mobile data the prompt shows at once, and the position stays at 0 until the continue
        // button is pressed.
        assertTrue(shown(R.id.play_mobile_layout));
        Host.idleFor(2000);
        assertEquals(0, view.getCurrentPosition());
        activity.findViewById(R.id.mobile_play_btn).performClick();
        assertFalse(shown(R.id.play_mobile_layout));
        Host.awaitTicking(() -> view.getCurrentPosition() > 0);
    }

    @Test
    public void aFailedSourceShowsTheErrorViewAndRetryPlays() {
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        // A path that is never written, so the source fails.
        playView().play(new File(activity.getFilesDir(), "gone.mp4").getPath(), 0);
        // The error view must still be hidden after 39 s and shown by 40 s.
        Host.idleFor(39000);
        assertFalse(shown(R.id.play_error_layout));
        Host.idleFor(1000);
        assertTrue(shown(R.id.play_error_layout));
        assertEquals(activity.getString(R.string.fp_play_error_tip),
                ((TextView) activity.findViewById(R.id.player_failed_error_text)).getText().toString());
        // Retry goes through onReTry, which plays a fresh P2P URL, so the position moves and the
        // error view hides.
        activity.findViewById(R.id.play_error_prompt_layout).performClick();
        Host.awaitTicking(() -> view.getCurrentPosition() > 0);
        assertFalse(shown(R.id.play_error_layout));
    }

    @Test
    public void theAdPlayerPreparesAndCompletesAFile() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SurfaceView surface = new SurfaceView(activity);
        activity.setContentView(surface);
        File ad = new File(activity.getCacheDir(), "ad.mp4");
        try (FileOutputStream out = new FileOutputStream(ad)) {
            // 3000 bytes. As with v1 (8192 bytes in 8.192 s), getDuration is expected to be 3000.
            out.write(new byte[3000]);
        }
        final int[] events = new int[2];
        // The proxy answers every callback method. onPrepared must call start(), or completion
        // never comes. Methods returning boolean get TRUE, others null; a method with any other
        // primitive return type would fail on unboxing that null.
        FSPlayerCallback callback = (FSPlayerCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{FSPlayerCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPrepared")) {
                        events[0]++;
                        ((IFSPlayer) args[0]).start();
                    } else if (method.getName().equals("onCompletion")) {
                        events[1]++;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        IFSPlayer player = FSPlayerFactory.create(callback);
        player.playAD(ad.getPath(), surface.getHolder(), 0, null);
        Host.awaitTicking(() -> events[0] == 1);
        assertEquals(3000, player.getDuration());
        Host.awaitTicking(() -> events[1] == 1);
        player.release();
    }

    @Test
    public void sharingToWeChatFromTheSharePageSendsTheVideo() {
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        playView();
        // Counted before the click, so the new request sits at index sent.
        int sent = WXAPIFactory.sentReqs.size();
        activity.findViewById(R.id.share).performClick();
        View page = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        GridView platforms = (GridView) ((ViewGroup) page).getChildAt(0);
        platforms.performItemClick(null, 2, 2); // 微博, 朋友圈, 微信 ...
        assertEquals(sent + 1, WXAPIFactory.sentReqs.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(sent);
        // Sent to a chat session, not to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("猫咪第一次见雪", req.message.title);
        // Only the prefix up to "#" is checked; what follows is not.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://v.video.example/vplay/?mis_vid=m1#"));
    }

    /**
     * Moved means playing. Each call idles the looper for 300 ms.
     */
    private boolean isPlaying() {
        int at = view.getCurrentPosition();
        Host.idleFor(300);
        return view.getCurrentPosition() != at;
    }
}
