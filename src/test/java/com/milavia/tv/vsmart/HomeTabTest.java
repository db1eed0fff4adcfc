package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.host.AppServers;
import com.milavia.tv.host.AppStart;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.widget.LastWatchView;
import com.obrilor.video.mobile.manage.Transfer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The Home tab, driven from the app's start: channel feeds, the recommend feed, topic pages, inline play, card actions, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final String VMIS = "api-vmis.fun.tv";
    /**
     * Set only when a card is played inline.
     */
    private String playTask;

    @After
    public void tearDown() {
        if (playTask != null) {
            Transfer.getInstance().delete(playTask, true);
        }
    }

    @Test
    public void channelFeedRefreshesOnPullAndPagesToTheEnd() {
        MainActivity main = AppStart.main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.com_fragment_rv);
        List<String> theme = videoTitles("theme", "1");

        int asked = calls("/list/").size();
        drag(main.findViewById(R.id.ptr_layout), 400); // 下拉刷新: 没看过的放到最前
        Host.awaitTicking(() -> titles(list).contains(theme.get(4)));
        // 旁边频道的首次请求 (theme 2) 可能夹在其间
        assertTrue(calls("/list/").stream().skip(asked).anyMatch(c -> c.param("lt").equals("down") && c.param("theme").equals("1")));

        Set<String> seen = new LinkedHashSet<>(titles(list));
        String noMore = main.getString(R.string.no_data);
        boolean lastWatch = false;
        for (int tries = 0; !texts(list).contains(noMore); tries++) {
            assertTrue("feed never ends", tries < 30);
            // A slow drag with no fling moves the list only by the finger, so consecutive
            // snapshots overlap and no card scrolls past unrecorded.
            hold(list, -200);
            Host.awaitTicking(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            seen.addAll(titles(list));
            for (int i = 0; i < list.getChildCount(); i++) {
                lastWatch |= list.getChildAt(i) instanceof LastWatchView;
            }
        }
        // Worked order for the 10 videos of theme 1: the pull returned 4..7, paging then brings
        // 0..3 and finally 8..9.
        List<String> expected = new ArrayList<>(theme.subList(4, 8)); // 下拉: 没看过的一页; 往下翻: 其余没看过的
        expected.addAll(theme.subList(0, 4));
        expected.addAll(theme.subList(8, theme.size()));
        assertEquals(10, theme.size());
        assertEquals(expected, new ArrayList<>(seen));
        assertTrue(lastWatch);
        StandIn.Call up = calls("/list/").get(calls("/list/").size() - 1);
        assertEquals("up", up.param("lt"));
        assertEquals("3", up.param("pg"));

        // At the end of the feed, a further fling must send no request.
        int paged = calls("/list/").size(); // 到底了: 不再请求
        drag(list, -200);
        Host.awaitTicking(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(paged, calls("/list/").size());
    }

    @Test
    public void withoutNetworkOrDataTheFeedsSaySoAndRetry() {
        MainActivity main = AppStart.main();
        // Finished auto downloads are needed for the option to go to downloads.
        Host.awaitTicking(() -> downloaded() > 0); // 已有自动下载的视频
        Host.setNetwork(null);
        RecyclerView music = tab(main, 2);
        // The loading view sits beside the list, two levels up.
        View state = ((View) music.getParent().getParent()).findViewById(R.id.com_fragment_loading);
        Host.awaitTicking(() -> texts(state).contains(main.getString(R.string.widget_retry)));
        assertTrue(texts(state).containsAll(Arrays.asList(main.getString(R.string.net_error), main.getString(R.string.error_no_net), main.getString(R.string.go_download_page))));
        state.findViewById(R.id.error_retry).performClick(); // 仍然没有网络
        Host.awaitTicking(() -> texts(state).contains(main.getString(R.string.widget_retry)));
        state.findViewById(R.id.option).performClick(); // 去看下载的视频
        Host.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DownloadFragment").isVisible());
        Host.setNetwork(ConnectivityManager.TYPE_WIFI); // 网络恢复: 自己重新加载
        Host.idle();
        main.findViewById(R.id.navi_bar_main).performClick();
        Host.awaitTicking(() -> !titles(music).isEmpty());
        assertEquals(videoTitles("theme", "3").subList(0, titles(music).size()), titles(music));
        assertFalse(state.isShown());

        RecyclerView empty = tab(main, 4);
        View none = ((View) empty.getParent().getParent()).findViewById(R.id.com_fragment_loading);
        Host.awaitTicking(() -> texts(none).contains(main.getString(R.string.error_no_data)));
        int asked = calls("/list/").size();
        none.findViewById(R.id.error_retry).performClick();
        // Retry must send a new request and still end with no data.
        Host.awaitTicking(() -> calls("/list/").size() > asked && texts(none).contains(main.getString(R.string.error_no_data)));
        assertEquals("4", calls("/list/").get(asked).param("theme"));

        Host.setNetwork(null); // 启动时取不到频道: 重试后出现
        // A new activity started offline cannot load the channels.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabsState = offline.findViewById(R.id.loading_error);
        Host.awaitTicking(() -> texts(tabsState).contains(offline.getString(R.string.widget_retry)));
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        tabsState.findViewById(R.id.error_retry).performClick();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) offline.findViewById(R.id.indicator)).getChildAt(0);
        // One tab per catalogue theme once loading succeeds.
        Host.awaitTicking(() -> tabs.getChildCount() == AppServers.catalog().getAsJsonArray("themes").size());
        assertFalse(tabsState.isShown());
    }

    @Test
    public void recommendBlocksOpenTheTopicPageWhichPagesFollowsAndCloses() {
        MainActivity main = AppStart.main();
        RecyclerView blocks = tab(main, 3);
        Host.awaitTicking(() -> !titles(blocks).isEmpty());
        Set<String> headers = new LinkedHashSet<>(), feed = new LinkedHashSet<>();
        for (int tries = 0; !texts(blocks).contains(main.getString(R.string.no_data)); tries++) {
            assertTrue("blocks never end", tries < 30);
            List<String> now = new ArrayList<>();
            collect(blocks, now, R.id.topic_top_title);
            headers.addAll(now);
            feed.addAll(titles(blocks));
            hold(blocks, -200);
            Host.awaitTicking(() -> blocks.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        List<String> expected = new ArrayList<>(), names = new ArrayList<>(headers);
        JsonObject topic = null;
        for (JsonElement t : AppServers.catalog().getAsJsonArray("topics")) {
            topic = t.getAsJsonObject();
            List<String> videos = videoTitles("topic_id", topic.get("id").getAsString());
            // Worked case: a topic with 5 videos adds its first 3, one with 2 adds both.
            expected.addAll(videos.subList(0, Math.min(3, videos.size()))); // 每块最多三条
            // Headers are consumed in the same order as the catalogue's topics, and each must
            // contain its topic's name. topic ends as the last catalogue topic.
            assertTrue(names.remove(0).contains(topic.get("name").getAsString()));
        }
        assertEquals(expected, new ArrayList<>(feed));

        // Keeps the last visible "more": after paging to the end, that is the last topic's block.
        View more = null; // 最后一块的"更多": 话题页
        for (int i = 0; i < blocks.getChildCount(); i++) {
            View m = blocks.getChildAt(i).findViewById(R.id.bottom_more_container);
            more = m != null && m.isShown() ? m : more;
        }
        more.performClick();
        String name = topic.get("name").getAsString();
        List<String> videos = videoTitles("topic_id", topic.get("id").getAsString());
        ViewGroup page = (ViewGroup) main.findViewById(R.id.fragment_container);
        Host.awaitTicking(() -> !titles(page).isEmpty());
        // Joined because the name may sit inside a longer text.
        assertTrue(String.join("|", texts(page)).contains(name));
        assertTrue(texts(page).contains(main.getString(R.string.add_follow)));

        page.findViewById(R.id.tv_follow).performClick(); // 关注要先登录
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) signIn.findViewById(R.id.login_name)).setText("ahua");
        ((EditText) signIn.findViewById(R.id.login_password)).setText("ah2017");
        signIn.findViewById(R.id.login_button).performClick();
        Host.awaitTicking(signIn::isFinishing);
        int followed = calls("/subscribe/").size(), unfollowed = calls("/del_subscribe/").size();
        page.findViewById(R.id.tv_follow).performClick();
        Host.awaitTicking(() -> texts(page).contains(main.getString(R.string.followed)));
        assertEquals("1006", calls("/subscribe/").get(followed).param("uid"));
        page.findViewById(R.id.tv_follow).performClick(); // 再点: 取消关注
        Host.awaitTicking(() -> texts(page).contains(main.getString(R.string.add_follow)));
        assertEquals(unfollowed + 1, calls("/del_subscribe/").size());

        RecyclerView list = (RecyclerView) page.findViewById(R.id.com_fragment_rv);
        View titleBar = page.findViewById(R.id.topic_title_bar);
        Set<String> seen = new LinkedHashSet<>(titles(list));
        for (int tries = 0; !texts(list).contains(main.getString(R.string.no_data)); tries++) {
            assertTrue("topic page never ends", tries < 30);
            hold(list, -200);
            Host.awaitTicking(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            seen.addAll(titles(list));
        }
        assertEquals(videos, new ArrayList<>(seen));
        assertTrue(titleBar.isShown());
        assertTrue(texts(titleBar).contains(name));
        assertEquals("2", calls("/topic_videos").get(calls("/topic_videos").size() - 1).param("pg"));
        // The last video's tag is reused below to open a topic page on its own.
        VMISVideoInfo tagged = (VMISVideoInfo) titled(list, videos.get(videos.size() - 1)).getTag();

        main.onBackPressed(); // 关闭话题页, 回到话题频道
        Host.awaitTicking(() -> page.getChildCount() == 0);
        assertTrue(blocks.isShown());

        // 播放页的标签打开的话题页: 单独的页面, 返回时结束
        MainActivity.openNewTopicPage(tagged, main, false);
        MainActivity topicMode = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.awaitTicking(() -> titles(topicMode.findViewById(R.id.fragment_container)).contains(videos.get(0)));
        assertFalse(topicMode.findViewById(R.id.navigation_bar).isShown());
        topicMode.findViewById(R.id.back).performClick();
        Host.idle();
        assertTrue(topicMode.isFinishing());
        assertEquals(1, shadowOf(topicMode).getResultCode());
    }

    @Test
    public void aCardPlaysInPlaceFloatsAwayGoesFullScreenAndCloses() {
        MainActivity main = AppStart.main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.com_fragment_rv);
        String title = videoTitles("theme", "1").get(5); // 未自动下载: 经 PV 和 P2P 播放
        // Scrolls until the whole card is inside the list, bottom included.
        for (int tries = 0; titled(list, title) == null || titled(list, title).getBottom() > list.getHeight(); tries++) {
            assertTrue("card never shows", tries < 30);
            drag(list, -150);
            Host.awaitTicking(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        View card = titled(list, title), pic = card.findViewById(R.id.radio_pic);
        pic.performClick();
        FSPlayView player = (FSPlayView) main.findViewById(R.id.player_view);
        Host.awaitTicking(() -> player.getCurrentPosition() > 0);
        // Kept so tearDown deletes the task this playback created.
        playTask = main.getmPlayData().videoParam.getIh();
        assertEquals(title, main.getmPlayData().info.getTitle());
        assertEquals(BaseViewControl.ScreenMode.SMALL, player.getCurMode());
        assertEquals(pic.getWidth(), player.getWidth());
        int[] at = new int[2], picAt = new int[2];
        player.getLocationInWindow(at);
        pic.getLocationInWindow(picAt);
        // The card and the player may differ in window y by up to the status bar height.
        assertTrue(Math.abs(at[1] - picAt[1]) <= FSScreen.getStatusBarHeight(main)); // 此处窗口没有状态栏

        // Reporting orientation 0 puts the activity in sensor-following mode before rotating.
        OrientationEventListener sensor = ReflectionHelpers.getField(main, "mPlayerOrientationEventListener");
        sensor.onOrientationChanged(0); // 竖着拿: 跟随传感器
        rotate(main, "land");
        assertEquals(BaseViewControl.ScreenMode.FULL, player.getCurMode());
        assertEquals(main.getWindow().getDecorView().getWidth(), player.getLayoutParams().width);
        main.onBackPressed(); // 全屏时返回: 回到卡片上
        // Back in full screen returns to portrait with sensor, not finishing the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
        rotate(main, "port");
        assertEquals(BaseViewControl.ScreenMode.SMALL, player.getCurMode());
        assertFalse(main.isFinishing());
        Host.idleFor(300);

        drag(list, 600); // 卡片划出屏幕: 播放器飞到角落
        Host.awaitTicking(() -> player.getCurMode() == BaseViewControl.ScreenMode.LITTLE);
        View window = main.getWindow().getDecorView();
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.floating_player_width), player.getLayoutParams().width);
        // The floating player sits with its right edge beyond 90% of the window width and its top
        // in the lower half.
        assertTrue(player.getX() + player.getLayoutParams().width > window.getWidth() * 0.9 && player.getY() > window.getHeight() / 2);
        int played = player.getCurrentPosition();
        // Position still advancing shows it keeps playing while floating.
        Host.awaitTicking(() -> player.getCurrentPosition() > played);

        main.findViewById(R.id.little_close_button).performClick();
        Host.idle();
        assertFalse(main.findViewById(R.id.slide_to_dismiss).isShown());
    }

    @Test
    public void cardActionsShareLikeCollectReportDislikeAndOpenThePlayPage() {
        MainActivity main = AppStart.main();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.com_fragment_rv);
        List<String> theme = videoTitles("theme", "1");
        View card = titled(list, theme.get(0));
        VMISVideoInfo video = (VMISVideoInfo) card.getTag();

        int sent = WXAPIFactory.sentReqs.size();
        card.findViewById(R.id.radio_share).performClick();
        Host.idle();
        View share = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) share.findViewById(R.id.share_view_layout)).performItemClick(null, 2, 2); // 微信好友
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(sent);
        assertEquals(theme.get(0), req.message.title);

        int liked = calls("/like/").size(), unliked = calls("/del_like/").size();
        PopupWindow menu = menu(card, R.id.layout_praise);
        assertNotNull(FSDB.instance().getPersonLikeAPI().getLikeById(video.getMis_vid()));
        assertTrue(texts(menu.getContentView()).contains(main.getString(R.string.btn_no_interest)));
        // The local like is recorded at once; the server request may come later.
        Host.await(() -> calls("/like/").size() > liked);
        assertEquals(video.getMis_vid(), calls("/like/").get(liked).param("id"));
        // A second tap on the same item undoes the first.
        menu(card, R.id.layout_praise);
        assertNull(FSDB.instance().getPersonLikeAPI().getLikeById(video.getMis_vid()));
        Host.await(() -> calls("/del_like/").size() > unliked);
        assertEquals(video.getMis_vid(), calls("/del_like/").get(unliked).param("id"));

        menu = menu(card, R.id.layout_collect);
        assertNotNull(FSDB.instance().getMyCollectionAPI().getMyCollection(video.getMis_vid(), video.getTitle()));
        assertTrue(texts(menu.getContentView()).contains(main.getString(R.string.btn_no_collection)));
        menu(card, R.id.layout_collect);
        assertNull(FSDB.instance().getMyCollectionAPI().getMyCollection(video.getMis_vid(), video.getTitle()));

        // Report closes the menu and only toasts.
        assertFalse(menu(card, R.id.layout_report).isShowing());
        assertEquals(main.getString(R.string.reported), ShadowToast.getTextOfLatestToast());
        menu(card, R.id.layout_no_interest); // 不感兴趣: 从列表去掉
        // The disliked card is removed and the next one moves to the top.
        Host.awaitTicking(() -> titles(list).get(0).equals(theme.get(1)));
        assertFalse(titles(list).contains(theme.get(0)));

        View next = titled(list, theme.get(1));
        next.findViewById(R.id.radio_title).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        next.findViewById(R.id.radio_comment_pic).performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(VideoPlayActivity.isComeFromComment);
    }

    @Test
    public void mainScreenBubbleBarsBadgeWlanHintAndDoubleBackToExit() {
        MainActivity main = AppStart.main(ConnectivityManager.TYPE_MOBILE).get();
        Dialog bubble = null;
        // Picks the shown dialog that contains the cache tip button.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            bubble = d.findViewById(R.id.cache_tip_button) != null ? d : bubble;
        }
        assertTrue(bubble.isShowing()); // 首次启动的提示
        bubble.findViewById(R.id.cache_tip_button).performClick();
        assertFalse(bubble.isShowing());

        RecyclerView list = (RecyclerView) main.findViewById(R.id.com_fragment_rv);
        View top = main.findViewById(R.id.indicator_container), bottom = main.findViewById(R.id.bottom_container);
        hold(list, -200); // 上滑: 标签栏和底栏收起
        // The tab bar hides fully above the window and the bottom bar moves below it.
        Host.awaitTicking(() -> top.getY() == -top.getHeight());
        assertTrue(bottom.getY() >= main.getWindow().getDecorView().getHeight());
        hold(list, 100);
        Host.awaitTicking(() -> top.getY() == 0);
        // At least half of the bottom bar is back in view.
        assertTrue(bottom.getY() < main.getWindow().getDecorView().getHeight() - bottom.getHeight() / 2);

        TextView badge = (TextView) main.findViewById(R.id.download_notice_dote); // 连上 Wi-Fi: 自动下载完成的角标
        assertFalse(badge.isShown());
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        int max = AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE();
        // The badge shows the number of finished auto downloads, which must reach the maximum.
        Host.awaitTicking(() -> downloaded() == max && badge.isShown() && badge.getText().toString().equals(String.valueOf(max)));
        main.findViewById(R.id.navi_bar_download).performClick();
        assertFalse(badge.isShown());
        Host.idle();
        main.findViewById(R.id.navi_bar_main).performClick();

        Host.setNetwork(null);
        View wlan = main.findViewById(R.id.no_wlan_layout);
        assertTrue(wlan.isShown());
        wlan.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertFalse(wlan.isShown());

        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static long downloaded() {
        // Progress 100 counts as finished.
        return AutoDownloadCtl.getInstance().getVMISVideoPregressInfos().stream().filter(p -> p.getProgress() == 100).count();
    }

    /** Opens the card's settings menu (it shows), taps one item; gives the menu. */
    private static PopupWindow menu(View card, int item) {
        card.findViewById(R.id.radio_setting).performClick();
        Host.idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        Host.awaitTicking(() -> true);
        return menu;
    }

    private static void rotate(MainActivity main, String orientation) {
        // The "+" adds the qualifier to the current ones instead of replacing them.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        // The activity is not recreated; the new configuration is handed to it directly.
        main.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Host.idle();
    }

    /** Taps a home tab and lets the pager settle (the display's frames run its scroll); gives the tab's list. */
    private static RecyclerView tab(MainActivity main, int index) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(index).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        // Drawing the decor view runs the ViewPager's computeScroll, which is what advances its
        // page animation here. A 1x1 bitmap is enough for that.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        RecyclerView[] list = new RecyclerView[1];
        Host.awaitTicking(() -> {
            main.getWindow().getDecorView().draw(frame);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The user-visible hint marks the fragment for the pager's current page. Without
                // it the neighbouring pages' lists would match too.
                if (f instanceof CommonFragment && f.getUserVisibleHint() && f.getView() != null) {
                    list[0] = (RecyclerView) f.getView().findViewById(R.id.com_fragment_rv);
                }
            }
            // Settled once scrollX is exactly index pages across, e.g. index 3 with a 1080 px
            // pager gives 3240. The visible fragment's list must also exist.
            return pager.getScrollX() == index * pager.getWidth() && list[0] != null;
        });
        return list[0];
    }

    private static List<StandIn.Call> calls(String path) {
        return StandIn.get().calls(VMIS, path);
    }

    /** Titles of the catalogue's videos whose key has the value, in order. */
    private static List<String> videoTitles(String key, String value) {
        List<String> titles = new ArrayList<>();
        for (JsonElement v : AppServers.catalog().getAsJsonArray("videos")) {
            if (value.equals(v.getAsJsonObject().get(key).getAsString())) {
                titles.add(v.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    /** The on-screen card with this title. */
    private static View titled(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.radio_title);
            if (t != null && t.isShown() && ((TextView) t).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The video titles on screen, in order. */
    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        collect(root, titles, R.id.radio_title);
        return titles;
    }

    /** The texts on screen, in order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, 0);
        return texts;
    }

    private static void collect(View v, List<String> out, int id) {
        // getGlobalVisibleRect is false for views clipped wholly off screen, so only what is
        // actually visible is collected.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && (id == 0 || v.getId() == id) && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, id);
            }
        }
    }

    /** A finger's quick drag over the view by dy pixels (a fling follows). */
    private static void drag(View v, int dy) {
        swipe(v, dy, 10, 10);
    }

    /** A slow drag by dy that stops before the finger lifts (no fling). */
    private static void hold(View v, int dy) {
        swipe(v, dy, 50, 300);
    }

    /**
     * The final MOVE repeats the end point after restMs, so the velocity tracker sees the finger
     * stop before UP. hold (50 ms steps, 300 ms rest) therefore lifts with no speed and gets no
     * fling. drag (10 ms steps, 10 ms rest) lifts moving fast and flings. With dy -200 each step
     * moves the finger -20 px.
     */
    private static void swipe(View v, int dy, int stepMs, int restMs) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * stepMs, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10f, 0));
        }
        t += 10 * stepMs + restMs;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
        Host.idle();
    }
}
