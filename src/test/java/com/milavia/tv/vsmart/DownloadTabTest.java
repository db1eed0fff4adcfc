package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.milavia.tv.download.DownloadTask;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.host.AppServers;
import com.milavia.tv.host.AppStart;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.ShadowFsProxyUtil;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.SettingNubActivity;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;
import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.fragment.DownLoadFragment;
import com.milavia.tv.vsmart.widget.DownLoadView;
import com.milavia.tv.vsmart.widget.DownloadSettingPopupWindow;
import com.obrilor.video.mobile.manage.Transfer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Download tab from the app's start: automatic downloads, the list and its items, refresh, offline play, states. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabTest {

    @After
    public void tearDown() {
        // 0 lifts the limit, as the tests use it to let downloads finish.
        Transfer.getInstance().setDownloadSpeed(0);
        AppServers.OFF.clear();
        // A play task left by an offline play test is deleted together with its files.
        String play = Transfer.getInstance().getPlayInfoHash();
        if (play != null) {
            Transfer.getInstance().delete(play, true);
        }
    }

    @Test
    public void onWifiTheRecommendedVideosDownloadListedWithProgressThenDoneWithABadge() {
        speed(256); // 慢到列表里看得见进度
        MainActivity main = AppStart.main();
        RecyclerView list = downloads(main);
        List<String> first = recommended().subList(0, 5); // 设置的默认数量 "5"
        Host.awaitTicking(() -> titles(list, 5).equals(first)); // 排队等着的也有标题
        // The fifth item only gets laid out after scrolling to it; it is still waiting.
        scroll(list, 4);
        assertEquals(string(R.string.download_item_notic_download_wait), text(item(list, first.get(4)), R.id.download_sate));
        scroll(list, 0);
        // The progress view's text is read by reflection. 1 to 99 percent proves the download is
        // partway, not waiting and not finished.
        Host.awaitTicking(() -> ((String) ReflectionHelpers.getField(item(list, first.get(0)).findViewById(R.id.downLoading), "text"))
                .matches("[1-9]\\d?%"));
        assertTrue(shown(item(list, first.get(0)), R.id.downLoading));
        assertEquals(string(R.string.download_item_notic_downloading), text(item(list, first.get(0)), R.id.download_sate));
        // Leaving the tab, so the badge counts the downloads that finish meanwhile.
        main.findViewById(R.id.navi_bar_main).performClick();
        speed(0);
        int doneBefore = done();
        Host.awaitTicking(() -> done() == 5);
        TextView badge = (TextView) main.findViewById(R.id.download_notice_dote);
        assertTrue(badge.isShown());
        // Only the downloads finished while away are counted. For example, 1 done before leaving
        // gives "4".
        assertEquals(String.valueOf(5 - doneBefore), badge.getText().toString());

        // Opening the tab again hides the badge.
        main.findViewById(R.id.navi_bar_download).performClick();
        Host.idle();
        assertFalse(badge.isShown());
        assertEquals(first, titles(list, 5));
        for (DownLoadView item : items(list)) {
            assertTrue(shown(item, R.id.download_play));
            // Finished items show play and hide the progress container.
            assertFalse(shown(item, R.id.info_container));
        }
    }

    @Test
    public void anItemDeletesWithItsFileRetriesAfterAnErrorSharesAndOpensItsSettings() {
        // The hd file of v1 is refused, so v1's download ends in the error state.
        AppServers.OFF.add("v1_hd.mp4");
        speed(256);
        MainActivity main = AppStart.main();
        RecyclerView list = downloads(main);
        List<String> recommended = recommended();
        String v1 = recommended.get(0), v3 = recommended.get(2);
        Host.awaitTicking(() -> item(list, v1) != null
                && text(item(list, v1), R.id.download_sate).equals(string(R.string.download_item_notic_download_other)));

        // The file exists once the task has made progress; cancel must remove both the task and
        // the file.
        DownloadTask task3 = AutoDownloadCtl.getInstance().getDownloadTask("m3");
        Host.awaitTicking(() -> task3.getProgress() > 0);
        File file = new File(task3.getFilePath());
        assertTrue(file.exists());
        scroll(list, 2);
        item(list, v3).findViewById(R.id.download_cancle).performClick();
        Host.awaitTicking(() -> !file.exists());
        assertNull(AutoDownloadCtl.getInstance().getDownloadTask("m3"));
        // Recommended 0 to 5 without v3: the sixth video fills the freed place at the end.
        List<String> kept = new ArrayList<>(recommended.subList(0, 6));
        kept.remove(v3); // 补上下一个推荐视频
        Host.awaitTicking(() -> titles(list, 5).equals(kept));

        speed(0);
        // Counted before serving the file again, so the retry is proven to request it anew.
        int gets = StandIn.get().calls("media.vendor.example", "/v1_hd.mp4").size();
        AppServers.OFF.clear();
        item(list, v1).findViewById(R.id.download_pic).performClick();
        Host.awaitTicking(() -> {
            // 重试前发出的进度查询晚到时, 它报的旧错误又把任务停下 (Transfer.updateInfo): 像用户一样再点一次
            if (text(item(list, v1), R.id.download_sate).equals(string(R.string.download_item_notic_download_other))) {
                item(list, v1).findViewById(R.id.download_pic).performClick();
            }
            return shown(item(list, v1), R.id.download_play);
        });
        assertTrue(StandIn.get().calls("media.vendor.example", "/v1_hd.mp4").size() > gets);

        item(list, v1).findViewById(R.id.download_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);
        item(list, v1).findViewById(R.id.download_setting).performClick();
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(settings instanceof DownloadSettingPopupWindow);
        // The like is stored locally at once. The request to the server is counted and awaited
        // below.
        int likes = StandIn.get().calls("api-vmis.fun.tv", "/like/").size();
        settings.getContentView().findViewById(R.id.layout_praise).performClick();
        Host.idle();
        settings.getContentView().findViewById(R.id.layout_collect).performClick();
        assertNotNull(FSDB.instance().getPersonLikeAPI().getLikeById("m1"));
        assertNotNull(FSDB.instance().getMyCollectionAPI().getMyCollection("m1", v1));
        Host.awaitTicking(() -> StandIn.get().calls("api-vmis.fun.tv", "/like/").size() == likes + 1);
    }

    @Test
    public void pullingTheListReplacesTheFinishedDownloadsWithNewOnes() {
        MainActivity main = AppStart.main();
        RecyclerView list = downloads(main);
        List<String> recommended = recommended();
        // The files of the first five are taken before pulling, so their removal can be checked.
        Host.awaitTicking(() -> done() == 5);
        List<File> files = files();
        assertTrue(files.get(0).exists());
        pull(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string(R.string.download_dialog_load_new), text(dialog.getWindow().getDecorView(), R.id.text_content));
        // Confirming replaces the list with recommended 5 to 9 and deletes the old files.
        dialog.findViewById(R.id.conform).performClick();
        Host.awaitTicking(() -> done() == 5 && titles(list, 5).equals(recommended.subList(5, 10)));
        for (File file : files) {
            assertFalse(file.exists());
        }
    }

    @Test
    public void aFinishedDownloadPlaysOfflineFromItsFileOneStillDownloadingDoesNot() {
        speed(2048); // v2 (4 KB) 约 2 秒下完, v1 (16 KB) 约 8 秒
        MainActivity main = AppStart.main();
        RecyclerView list = downloads(main);
        String v1 = recommended().get(0), v2 = recommended().get(1);
        Host.awaitTicking(() -> item(list, v2) != null && shown(item(list, v2), R.id.download_play));
        // v1 is still downloading while v2 is already finished.
        assertTrue(shown(item(list, v1), R.id.info_container));
        int pv = StandIn.get().calls("pv.vendor.example", "/v5/video/play").size();
        // Tapping a still-downloading item does not start play: videoParam stays null.
        item(list, v1).findViewById(R.id.download_pic).performClick();
        Host.idle();
        assertNull(main.getmPlayData().videoParam);

        // No network: playing the finished v2 must make neither a media request nor a play address
        // request.
        Host.setNetwork(null);
        int media = StandIn.get().calls("media.vendor.example", "/v2_").size();
        item(list, v2).findViewById(R.id.download_play).performClick();
        assertTrue(main.getmPlayData().isDownload);
        Host.awaitTicking(() -> main.getPlayView().getCurrentPosition() > 0);
        assertEquals(media, StandIn.get().calls("media.vendor.example", "/v2_").size());
        assertEquals(pv, StandIn.get().calls("pv.vendor.example", "/v5/video/play").size());

        Host.setNetwork(ConnectivityManager.TYPE_WIFI); // 首页上还在下载的视频照常在线播放
        main.findViewById(R.id.navi_bar_main).performClick();
        Host.idle();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.com_fragment_rv);
        View card = null;
        for (int i = 0; i < home.getChildCount(); i++) {
            View title = home.getChildAt(i).findViewById(R.id.radio_title);
            // The last row titled v1 is kept. If v1 is not on the home list, card stays null and
            // the click below throws.
            card = title != null && ((TextView) title).getText().toString().equals(v1) ? home.getChildAt(i) : card;
        }
        card.findViewById(R.id.radio_pic).performClick();
        // From the home list the video plays online: isDownload is false and a play address
        // request is made.
        assertFalse(main.getmPlayData().isDownload);
        Host.awaitTicking(() -> StandIn.get().calls("pv.vendor.example", "/v5/video/play").size() > pv);
    }

    @Test
    public void offWifiOfflineAndNotOpenTheTabShowsItsStateAndHint() {
        Host.idle();
        setCount(0); // 设置里关掉自动下载
        MainActivity main = AppStart.main();
        // The network switches after start, so the tab sees the change rather than starting off
        // Wi-Fi.
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        RecyclerView list = downloads(main);
        View tab = main.getSupportFragmentManager().findFragmentByTag("DownloadFragment").getView();
        assertEquals(string(R.string.download_notice_no_net), text(tab, R.id.download_hint));
        Host.awaitTicking(() -> tab.findViewById(R.id.error_root).isShown()
                && text(tab, R.id.error_text).equals(string(R.string.download_notice_no_net)));
        Host.setNetwork(null);
        Host.awaitTicking(() -> tab.findViewById(R.id.error_root).isShown()
                && text(tab, R.id.error_text).equals(string(R.string.download_notice_no_net)));
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi with a count of 0 the error turns into "not open", and its option leads to the
        // settings screen.
        Host.awaitTicking(() -> text(tab, R.id.error_text).equals(string(R.string.download_not_open_error)));
        assertEquals(string(R.string.download_not_open_error_title), text(tab, R.id.error_hint));
        tab.findViewById(R.id.option).performClick();
        assertEquals(SettingNubActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        setCount(5);
        // Setting a count of 5 hides the error and fills the list with the first five recommended
        // videos.
        Host.awaitTicking(() -> !tab.findViewById(R.id.error_root).isShown() && titles(list, 5).equals(recommended().subList(0, 5)));
    }

    @Test
    public void onlyOnWifiDownloadsPauseOffWifiAndGoOnOnWifiOrOffWifiWhenSwitchedOff() {
        speed(256);
        MainActivity main = AppStart.main();
        RecyclerView list = downloads(main);
        String v1 = recommended().get(0);
        Host.awaitTicking(() -> progress(v1) > 0);
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Off Wi-Fi the item shows the stopped-by-network state. Tapping it only shows the
        // no-Wi-Fi toast, and progress stays put for 2 s.
        Host.awaitTicking(() -> text(item(list, v1), R.id.download_sate).equals(string(R.string.download_item_notic_download_stop_net)));
        item(list, v1).findViewById(R.id.download_pic).performClick();
        assertEquals(string(R.string.download_toast_no_wifi), ShadowToast.getTextOfLatestToast());
        int paused = progress(v1);
        pass(2000);
        assertEquals(paused, progress(v1));
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        speed(0);
        Host.awaitTicking(() -> done() == 5);

        // With the switch off, downloads already running go on over mobile data.
        setWifiOnly(false);
        speed(256);
        setCount(7);
        Host.awaitTicking(() -> progress(recommended().get(6)) > 0);
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        setCount(8); // 新的只在 WiFi 下开始
        speed(0);
        // Seven finish on mobile data. The eighth is still not listed a second later, and it only
        // comes once back on Wi-Fi.
        Host.awaitTicking(() -> done() == 7);
        pass(1000);
        assertEquals(7, AutoDownloadCtl.getInstance().getVMISVideoPregressInfos().size());
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        Host.awaitTicking(() -> done() == 8);
    }

    @Test
    public void theSetNumberOfRecommendedVideosIsKeptDownloaded() {
        Host.idle();
        setCount(2);
        MainActivity main = AppStart.main();
        RecyclerView list = downloads(main);
        Host.awaitTicking(() -> done() == 2);
        pass(1000);
        // Exactly as many titles as there are progress infos must match the first recommended
        // ones.
        assertEquals(recommended().subList(0, 2), titles(list, AutoDownloadCtl.getInstance().getVMISVideoPregressInfos().size()));
        setCount(4);
        Host.awaitTicking(() -> done() == 4);
        assertEquals(recommended().subList(0, 4), titles(list, AutoDownloadCtl.getInstance().getVMISVideoPregressInfos().size()));
    }

    /** As the "downloads at once" setting (SettingNubActivity) does. */
    private static void setCount(int count) {
        // Stored as a string. The event tells the running controller about the change.
        FSPreference.instance().putString(FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE, String.valueOf(count));
        EventBus.getDefault().post(new AutoDownloadCtl.DownloadNumMeanwhileUpdate(count));
    }

    /** As the "download only on Wi-Fi" switch (SettingsFragment) does. */
    private static void setWifiOnly(boolean on) {
        FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI, on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.obrilor.video.DOWNLOADONLYWIFI").putExtra("isDownloadOnlyWifi", on));
        Host.idle();
    }

    /** Lets the given real time pass, the main looper running. */
    private static void pass(long ms) {
        // Measured on the wall clock. awaitTicking keeps the main looper running meanwhile.
        long end = System.currentTimeMillis() + ms;
        Host.awaitTicking(() -> System.currentTimeMillis() > end);
    }

    private static int done() {
        int n = 0;
        for (VMISVideoPregressInfo p : AutoDownloadCtl.getInstance().getVMISVideoPregressInfos()) {
            n += p.getState() == 2 ? 1 : 0;
        }
        return n;
    }

    private static int progress(String title) {
        for (VMISVideoPregressInfo p : AutoDownloadCtl.getInstance().getVMISVideoPregressInfos()) {
            if (title.equals(p.getTitle())) {
                return p.getProgress();
            }
        }
        // -1 when the title is not listed, so a wait for progress above 0 keeps waiting.
        return -1;
    }

    /** The downloaded files of the listed videos. */
    private static List<File> files() {
        List<File> files = new ArrayList<>();
        for (VMISVideoPregressInfo p : AutoDownloadCtl.getInstance().getVMISVideoPregressInfos()) {
            // Throws if a listed video has no download task.
            files.add(new File(AutoDownloadCtl.getInstance().getDownloadTask(p.getMis_vid()).getFilePath()));
        }
        return files;
    }

    /** Pulls the Download tab's list down with a finger and lets go. */
    private static void pull(MainActivity main) {
        View ptr = main.getSupportFragmentManager().findFragmentByTag("DownloadFragment").getView().findViewById(R.id.ptr_layout);
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        // Down at y 20, then moves from 40 to 400 in steps of 20, then up at 400: a 380 px drag,
        // with each event timed y ms after the down.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, 400, 0));
    }

    /** Sets the P2P engine's speed limit as the app does (a Transfer command on its own thread), until the engine has it. */
    private static void speed(int bytesPerSecond) {
        // The engine is read by reflection so the wait can see the rate it actually applied.
        Object engine = ReflectionHelpers.getStaticField(ShadowFsProxyUtil.class, "engine");
        long[] sent = {0};
        Host.await(() -> {
            if (System.currentTimeMillis() - sent[0] > 200) { // 命令在它自己的线程上送出, 没送到的再发
                Transfer.getInstance().setDownloadSpeed(bytesPerSecond);
                sent[0] = System.currentTimeMillis();
            }
            // maxRate is unboxed for the comparison; a null would throw.
            return ReflectionHelpers.<Integer>getField(engine, "maxRate") == bytesPerSecond;
        });
    }

    /** Opens the Download tab: its list. */
    private static RecyclerView downloads(MainActivity main) {
        main.findViewById(R.id.navi_bar_download).performClick();
        Host.idle();
        return ((DownLoadFragment) main.getSupportFragmentManager().findFragmentByTag("DownloadFragment")).mRecyclerView;
    }

    private static List<DownLoadView> items(RecyclerView list) {
        List<DownLoadView> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof DownLoadView) {
                items.add((DownLoadView) list.getChildAt(i));
            }
        }
        return items;
    }

    private static DownLoadView item(RecyclerView list, String title) {
        for (DownLoadView item : items(list)) {
            if (text(item, R.id.download_title).equals(title)) {
                return item;
            }
        }
        // Null when no laid-out item has the title, so callers scroll to the item first.
        return null;
    }

    /** The titles of the first n items, the list scrolled through. */
    private static List<String> titles(RecyclerView list, int n) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            scroll(list, i);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions not laid out, or rows that are not download items, give null, so a
            // comparison with the expected list fails instead of throwing.
            titles.add(holder == null || !(holder.itemView instanceof DownLoadView) ? null : text(holder.itemView, R.id.download_title));
        }
        // Back to the top, so item() finds the first items afterwards.
        scroll(list, 0);
        return titles;
    }

    private static void scroll(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout. The list is measured and laid out here so its
        // children match the new position at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The titles of the recommended videos (VMIS download/) in the catalogue's order. */
    private static List<String> recommended() {
        List<String> titles = new ArrayList<>();
        for (JsonElement v : AppServers.catalog().getAsJsonArray("videos")) {
            // Recommended videos are the catalogue entries without a "template" field.
            if (!v.getAsJsonObject().has("template")) {
                titles.add(v.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }
}
