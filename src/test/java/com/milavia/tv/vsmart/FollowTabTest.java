package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.host.AppServers;
import com.milavia.tv.host.AppStart;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.MyFollowListActivity;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.login.UserSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The Follow tab from the app's start: recent updates, my follows, find more, following (own users 1003-1005 of catalog.json). */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {
    static final String VMIS = "api-vmis.fun.tv";

    @Test
    public void recentUpdatesSuggestTopicsLoggedOutThenPageFollowedTopicsVideos() {
        // Requests recorded before this point are skipped below, so only those sent after opening
        // the tab count.
        int asked = StandIn.get().calls(VMIS, "/nosub_topic/").size();
        MainActivity main = AppStart.main();
        main.findViewById(R.id.navi_bar_follow).performClick();
        Host.idle();
        RecyclerView suggestions = (RecyclerView) main.findViewById(R.id.no_follow_list_content);
        Host.awaitTicking(() -> !texts(suggestions, R.id.concern_title_text).isEmpty());
        // 未登录: 推荐话题 (channel "0") 带关注按钮和登录提示
        assertTrue(StandIn.get().calls(VMIS, "/nosub_topic/").stream().skip(asked).anyMatch(c -> c.param("channel_id").equals("0")));
        List<String> shown = texts(suggestions, R.id.concern_title_text);
        // The list lays out only the items that fit, so only that prefix of the catalogue's topics
        // is compared.
        assertEquals(topics(null).subList(0, shown.size()), shown);
        assertTrue(suggestions.findViewById(R.id.no_login).isShown());
        suggestions.findViewById(R.id.concern_bt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 登录后: 所关注话题 (t1, t2) 的视频, 一页页往下翻, 到底后不再请求
        login("dafei", "df123456");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_content);
        Host.awaitTicking(() -> !texts(list, R.id.radio_title).isEmpty());
        // Titles stay on screen across swipes. The set drops those repeats and keeps first-seen
        // order.
        Set<String> seen = new LinkedHashSet<>(texts(list, R.id.radio_title));
        int requests = StandIn.get().calls(VMIS, "/subscribe_video/").size();
        // Capped at 8 swipes, so a feed that never shows no_data fails the assertion below instead
        // of looping forever.
        for (int i = 0; i < 8 && !texts(list, 0).contains(main.getString(R.string.no_data)); i++) {
            swipe(list, -1);
            seen.addAll(texts(list, R.id.radio_title));
        }
        assertEquals(videos("t1", "t2"), new ArrayList<>(seen));
        assertTrue(texts(list, 0).contains(main.getString(R.string.no_data)));
        int pages = StandIn.get().calls(VMIS, "/subscribe_video/").size() - requests;
        // More than one page request proves the list really paged.
        assertTrue(pages > 1);
        swipe(list, -1);
        assertEquals(pages, StandIn.get().calls(VMIS, "/subscribe_video/").size() - requests);

        // 下拉刷新: 第一页重新取
        for (int i = 0; i < 10 && !"first".equals(last("/subscribe_video/").param("lt")); i++) {
            swipe(list, 1);
        }
        assertEquals("1", last("/subscribe_video/").param("pg"));
        Host.awaitTicking(() -> texts(list, R.id.radio_title).contains(videos("t1", "t2").get(0)));
        // 头部打开我的关注
        list.getChildAt(0).performClick();
        assertEquals(MyFollowListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myFollowsListTheFollowedTopicsAndOpenOnesTopicPage() {
        MainActivity main = followTab("dafei", "df123456");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_content);
        Host.awaitTicking(() -> !texts(list, R.id.radio_title).isEmpty());
        list.getChildAt(0).performClick();
        // Robolectric only records the started intent, so the activity is built from it here.
        ActivityController<MyFollowListActivity> page = Robolectric.buildActivity(MyFollowListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MyFollowListActivity follows = page.get();
        RecyclerView topics = (RecyclerView) follows.findViewById(R.id.list_content);
        Host.awaitTicking(() -> !texts(topics, R.id.title).isEmpty());
        assertEquals(topics("id", "t1", "t2"), texts(topics, R.id.title));

        // Child 1 is t2, following the order asserted above.
        topics.getChildAt(1).performClick();
        Intent topicPage = shadowOf(follows).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), topicPage.getComponent().getClassName());
        assertEquals("t2", ((VMISVideoInfo) topicPage.getSerializableExtra("video_entity")).getTopic_id());
        // 在话题页取消关注, 回到我的关注时列表已更新
        page.pause();
        FSFollowAPI.instance().removeFollow("t2");
        Host.awaitTicking(() -> main.getString(R.string.remove_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        page.resume();
        Host.awaitTicking(() -> texts(topics, R.id.title).equals(topics("id", "t1")));
        // Re-follows t2 so the user's follows end as they started.
        FSFollowAPI.instance().addFollow("t2");
        Host.awaitTicking(() -> main.getString(R.string.add_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        follows.findViewById(R.id.back).performClick();
        assertTrue(follows.isFinishing());
    }

    @Test
    public void findMoreChipsTopicsFollowFromListKeptOnEveryScreen() {
        MainActivity main = followTab("xiaohong", "xh123456");
        RecyclerView suggestions = (RecyclerView) main.findViewById(R.id.no_follow_list_content);
        Host.awaitTicking(() -> !texts(suggestions, R.id.concern_title_text).isEmpty());
        assertTrue(suggestions.findViewById(R.id.no_follow).isShown());
        // Child 0 of the indicator holds the tab views: 0 is recent updates, 1 is find more.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.follow_indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        RecyclerView chips = (RecyclerView) main.findViewById(R.id.category_list);
        // Searching from the chip list's parent finds the find-more page's list_content, not
        // another list that uses the same id.
        RecyclerView topics = (RecyclerView) ((View) chips.getParent()).findViewById(R.id.list_content);
        Host.awaitTicking(() -> !texts(topics, R.id.concern_title_text).isEmpty());
        List<String> channels = new ArrayList<>();
        for (JsonElement c : AppServers.catalog().getAsJsonArray("channels")) {
            channels.add(c.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(channels, texts(chips, R.id.theme_item_title));
        assertEquals(topics("channel", "1"), texts(topics, R.id.concern_title_text));
        chips.getChildAt(1).performClick();
        List<String> second = topics("channel", "2");
        Host.awaitTicking(() -> texts(topics, R.id.concern_title_text).equals(second));

        // 关注第二类的第一个话题: 成功提示, 发现更多与最近更新里的按钮都变为已关注
        button(topics, second.get(0)).performClick();
        Host.awaitTicking(() -> main.getString(R.string.add_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.followed), button(topics, second.get(0)).getText());
        tabs.getChildAt(0).performClick();
        // Scrolls the suggestions so the topic's item is on screen; button() throws for items that
        // are not shown.
        swipe(suggestions, -1);
        assertEquals(main.getString(R.string.followed), button(suggestions, second.get(0)).getText());
        // 在最近更新里取消, 发现更多里也变回
        button(suggestions, second.get(0)).performClick();
        Host.awaitTicking(() -> main.getString(R.string.remove_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.add_follow), button(suggestions, second.get(0)).getText());
        assertEquals(main.getString(R.string.add_follow), button(topics, second.get(0)).getText());

        // 这一类都关注了: 刷新后 "该分类暂无新内容"
        tabs.getChildAt(1).performClick();
        for (String topic : second) {
            button(topics, topic).performClick();
        }
        // Waiting on the second topic assumes channel 2 has at least two topics.
        Host.awaitTicking(() -> button(topics, second.get(1)).getText().equals(main.getString(R.string.followed)));
        swipe(topics, 1);
        Host.awaitTicking(() -> main.findViewById(R.id.no_new_follow_in_cetagory).isShown());
    }

    @Test
    public void followNeedsLoginSendsOneRequestAtATimeAndToastsFailure() {
        MainActivity main = AppStart.main();
        int before = StandIn.get().calls(VMIS, "/subscribe/").size();
        FSFollowAPI.instance().addFollow("t4");
        Host.idle();
        assertEquals(main.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandIn.get().calls(VMIS, "/subscribe/").size());

        login("laowang", "lw123456");
        // Registered after login, so only events from the calls below are counted.
        List<FSFollowAPI.FSFollowStateNotify> events = new Events().list;
        // Two adds for the same topic in a row must give one request and one event. The second
        // call is dropped while the first is pending.
        FSFollowAPI.instance().addFollow("t4");
        FSFollowAPI.instance().addFollow("t4");
        Host.awaitTicking(() -> events.size() == 1);
        assertEquals(before + 1, StandIn.get().calls(VMIS, "/subscribe/").size());
        assertTrue(events.get(0).isFollow());
        FSFollowAPI.instance().removeFollow("t4");
        Host.awaitTicking(() -> events.size() == 2);
        assertEquals(main.getString(R.string.remove_follow_success), ShadowToast.getTextOfLatestToast());
        assertFalse(events.get(1).isFollow());

        // 服务器拒绝 (无此话题): 失败提示, 状态照旧
        FSFollowAPI.instance().addFollow("t404");
        Host.awaitTicking(() -> events.size() == 3);
        assertEquals(main.getString(R.string.add_follow_faile), ShadowToast.getTextOfLatestToast());
        assertFalse(events.get(2).isFollow());
        FSFollowAPI.instance().removeFollow("t404");
        Host.awaitTicking(() -> events.size() == 4);
        assertEquals(main.getString(R.string.remove_follow_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(events.get(3).isFollow());
    }

    /** What FSFollowAPI tells every screen. */
    public static class Events {
        final List<FSFollowAPI.FSFollowStateNotify> list = new ArrayList<>();

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(FSFollowAPI.FSFollowStateNotify e) {
            list.add(e);
        }
    }

    /** Starts the app, logs the user in, opens the Follow tab. */
    static MainActivity followTab(String name, String pass) {
        MainActivity main = AppStart.main();
        login(name, pass);
        main.findViewById(R.id.navi_bar_follow).performClick();
        Host.idle();
        return main;
    }

    /** The follow button of the topic's item in the list. */
    static TextView button(ViewGroup list, String topic) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.concern_title_text);
            // Items without a title view, such as a header or footer, are skipped.
            if (title != null && title.getText().toString().equals(topic)) {
                return (TextView) list.getChildAt(i).findViewById(R.id.concern_bt);
            }
        }
        throw new AssertionError(topic + " not shown");
    }

    /** Logs in through FSUser as LoginActivity does. */
    static void login(String name, String pass) {
        // An array, because the anonymous subscriber can only change a captured variable's
        // contents. onError and onFailed do nothing, so a failed login shows only as this wait
        // never ending.
        boolean[] done = new boolean[1];
        FSUser.getInstance().login(FSUser.Model.OBRILOR, name, pass, new UserSubscriber<FSUserInfoEntity>() {
            public void onError(int errorCode, String message) {
            }

            public void onSuccess(FSUserInfoEntity e) {
                done[0] = true;
            }

            public void onFailed(Throwable e) {
            }
        });
        Host.await(() -> done[0]);
    }

    /** A finger drawn over the list up (dir -1, it scrolls on) or down (1, back up, then pulls to refresh), then let go. */
    static void swipe(View list, int dir) {
        // Touches go to the list's parent, so the container around the list gets the gesture as
        // well, which a pull past the top needs.
        View v = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // With a view 1200 px high, an upward swipe starts at 1190 and steps -100 px, ending at
        // 190. A downward swipe runs from 10 to 1010. Ten steps cover 10/12 of the height.
        int x = v.getWidth() / 2, from = dir < 0 ? v.getHeight() - 10 : 10, step = dir * v.getHeight() / 12;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, from + 10 * step, 0));
        // Wall-clock wait of 300 ms, ticking all along, so scroll and fling animations finish
        // before the caller reads the list.
        long end = System.currentTimeMillis() + 300;
        Host.awaitTicking(() -> System.currentTimeMillis() > end);
    }

    static StandIn.Call last(String path) {
        List<StandIn.Call> calls = StandIn.get().calls(VMIS, path);
        // Throws if nothing was requested on the path yet.
        return calls.get(calls.size() - 1);
    }

    /** Texts of the shown views with the id (0: any text) in the list's items. */
    static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Id 0 collects every shown text in the item, including the footer's no_data message.
            if (id == 0) {
                all(item, out);
            } else if (item.findViewById(id) instanceof TextView && item.findViewById(id).isShown()) {
                out.add(((TextView) item.findViewById(id)).getText().toString());
            }
        }
        return out;
    }

    private static void all(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Names of the catalogue's topics whose key has one of the values (key null: all). */
    static List<String> topics(String key, String... values) {
        List<String> names = new ArrayList<>();
        for (JsonElement t : AppServers.catalog().getAsJsonArray("topics")) {
            // With a key given, every catalogue topic must have that key, or get(key) yields null
            // and the call fails.
            if (key == null || Arrays.asList(values).contains(t.getAsJsonObject().get(key).getAsString())) {
                names.add(t.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    /** Titles of the catalogue's videos in the topics. */
    static List<String> videos(String... topicIds) {
        List<String> titles = new ArrayList<>();
        for (JsonElement v : AppServers.catalog().getAsJsonArray("videos")) {
            if (Arrays.asList(topicIds).contains(v.getAsJsonObject().get("topic_id").getAsString())) {
                titles.add(v.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }
}
