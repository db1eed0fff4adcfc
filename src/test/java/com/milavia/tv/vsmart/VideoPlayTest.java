package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.host.AppStart;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.adapter.RelateVideoAdapter;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.vsmart.play.FSStreamer;
import com.milavia.tv.vsmart.utils.StringUtil;

import in.srain.cube.views.loadmore.LoadMoreDefaultFooterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The video play page, opened as its callers open it: a home card (codes 9, 10) and the related videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    private static final String VMIS = "api-vmis.fun.tv";
    private final List<ActivityController<VideoPlayActivity>> pages = new ArrayList<>();
    private MainActivity main;

    @After
    public void tearDown() {
        for (ActivityController<VideoPlayActivity> page : pages) {
            page.pause().stop().destroy(); // 播放任务随页面的 onRelease 删除
        }
        FSStreamer.getInstance().delete();
    }

    @Test
    public void aRelatedVideoPlaysInPlaceSwitchesDefinitionInFullScreenAndTheNextOneFollows() {
        VideoPlayActivity page = fromCard("猫咪第一次见雪", R.id.radio_title);
        RecyclerView slide = (RecyclerView) page.findViewById(R.id.video_slide_view);
        assertEquals("正在播放", text(slide.getChildAt(0), R.id.topic_video_playing)); // 第一条是本视频
        slide.scrollToPosition(2);
        Host.idleFor(20);
        slide.findViewHolderForAdapterPosition(2).itemView.performClick(); // 猫和镜子, 在本页播放
        Host.awaitTicking(() -> "猫和镜子".equals(text(page, R.id.current_video_title))
                && !StandIn.get().calls("media.vendor.example", "/v7_tv.mp4").isEmpty() && page.getPlayView().getCurrentPosition() > 0);
        assertEquals("v7", last("pv.vendor.example", "/v5/video/play").param("id"));
        assertEquals("tv", FSStreamer.getInstance().getCurrPlayInfo().getCode()); // PV 的清晰度里取默认的

        page.findViewById(R.id.small_page_expand_btn).performClick();
        rotate(page, "land", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        assertEquals(BaseViewControl.ScreenMode.FULL, page.getPlayView().getCurMode());
        page.findViewById(R.id.player_fs_definition_btn).performClick();
        ListView definitions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        definitions.performItemClick(null, 1, 1); // 流畅, 标清
        Host.awaitTicking(() -> "dvd".equals(FSStreamer.getInstance().getCurrPlayInfo().getCode())
                && !StandIn.get().calls("media.vendor.example", "/v7_dvd.mp4").isEmpty());

        // 播完: 接着播相关横滑块的下一条
        Host.awaitTicking(() -> "仓鼠越狱".equals(text(page, R.id.current_video_title)));
        assertEquals("v9", last("pv.vendor.example", "/v5/video/play").param("id"));
    }

    @Test
    public void cardCommentButtonOnAVideoWithoutCommentsOpensTheInputThenLikeAndCollectHoldOnReopening() {
        VideoPlayActivity page = fromCard("地铁站里的吉他", R.id.radio_comment_pic);
        Host.idleFor(200);
        assertNotNull(window(R.id.comment_input_editview));
        page.onBackPressed(); // 先关输入框
        assertNull(window(R.id.comment_input_editview));
        assertFalse(page.isFinishing());

        assertEquals("8841次播放", text(page, R.id.video_view_number));
        assertEquals("1.4万", text(page, R.id.praise_num)); // 14499
        assertEquals("1200.0万", StringUtil.getCommentNum(12000000)); // 亿 from 100,000,000
        assertEquals("1.2亿", StringUtil.getCommentNum(120000000));
        int liked = StandIn.get().calls(VMIS, "/like/").size(), unliked = StandIn.get().calls(VMIS, "/del_like/").size();
        page.findViewById(R.id.btn_praise).performClick();
        page.findViewById(R.id.btn_collection).performClick();
        assertEquals("1.5万", text(page, R.id.praise_num));
        Host.await(() -> StandIn.get().calls(VMIS, "/like/").size() > liked && "m2".equals(last(VMIS, "/like/").param("id")));
        assertEquals("video", last(VMIS, "/like/").param("type"));
        assertNotNull(FSDB.instance().getPersonLikeAPI().getLikeById("m2"));
        assertNotNull(FSDB.instance().getMyCollectionAPI().getMyCollection("m2", "地铁站里的吉他"));
        page.onBackPressed();
        assertTrue(page.isFinishing());

        VideoPlayActivity again = fromCard("地铁站里的吉他", R.id.radio_title);
        assertEquals("1.5万", text(again, R.id.praise_num)); // 服务器已计入
        assertNull(window(R.id.comment_input_editview));
        again.findViewById(R.id.btn_praise).performClick(); // 打开时已是赞过的: 这次取消
        again.findViewById(R.id.btn_collection).performClick();
        assertEquals("1.4万", text(again, R.id.praise_num));
        Host.await(() -> StandIn.get().calls(VMIS, "/del_like/").size() > unliked && "m2".equals(last(VMIS, "/del_like/").param("id")));
        assertNull(FSDB.instance().getPersonLikeAPI().getLikeById("m2"));
        assertNull(FSDB.instance().getMyCollectionAPI().getMyCollection("m2", "地铁站里的吉他"));
    }

    @Test
    public void relatedTopicFollowsOnceLoggedInStillsShowMoreAndOpenANewPageAndInfoTagsOpenTheTopic() {
        VideoPlayActivity page = fromCard("猫咪第一次见雪", R.id.radio_title);
        assertEquals("萌宠日常", text(page, R.id.topic_first_title));
        assertEquals("猫狗的一天", text(page, R.id.topic_second_title));
        TextView follow = (TextView) page.findViewById(R.id.subscribe_view);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        FollowTabTest.login("lili", "lili2017");
        follow.performClick();
        Host.await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("1002", last(VMIS, "/subscribe/").param("uid"));
        follow.performClick();
        Host.await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("t1", last(VMIS, "/del_subscribe/").param("topic_id"));

        RecyclerView stills = (RecyclerView) page.findViewById(R.id.relate_videos_recyclerview);
        TextView more = (TextView) page.findViewById(R.id.relate_show_more);
        assertEquals(4, stills.getAdapter().getItemCount());
        more.performClick();
        assertEquals(9, stills.getAdapter().getItemCount()); // 同频道的其余九条
        assertEquals("收起", more.getText().toString());
        more.performClick();
        assertEquals(4, stills.getAdapter().getItemCount());
        assertEquals("查看更多", more.getText().toString());

        VideoPlayActivity m13 = m13(page);
        assertEquals("丽江古城的夜晚", text(m13, R.id.current_video_desc));
        ViewGroup tags = (ViewGroup) m13.findViewById(R.id.video_tag_layout);
        assertEquals("旅行随拍", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        Intent topic = shadowOf(m13).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t4", ((VMISVideoInfo) topic.getSerializableExtra("video_entity")).getTopic_id());

        RelateVideoAdapter stillRows = (RelateVideoAdapter) stills.getAdapter();
        List<VMISVideoInfo> rows = ReflectionHelpers.getField(stillRows, "mVideos");
        String second = rows.get(1).getTitle();
        stillRows.removeData(new ArrayList<>(rows.subList(0, 1))); // 不在末尾的一行
        Host.idle();
        assertEquals(second, text(stills.findViewHolderForAdapterPosition(0).itemView, R.id.relate_list_item_title));
    }

    @Test
    public void commentsLoadToAnEmptyPageALikeCountsRepliesOpenInThePopupAndBackClosesInOrder() throws InterruptedException {
        VideoPlayActivity page = m13(fromCard("猫咪第一次见雪", R.id.radio_title));
        ListView list = (ListView) page.findViewById(R.id.comment_listview);
        int total = Integer.parseInt(text(page, R.id.comment_number));
        assertEquals(4, comments(list).size());
        assertEquals("2017-04-01", StringUtil.getDateFromNow("2017-04-01")); // 只有日期: 原样
        loadAll(page.findViewById(R.id.content_layout), list, "/comment_list/", "m13", total);

        int at = comments(list).indexOf("古城第5条") - list.getFirstVisiblePosition();
        likeThenUnlike(list.getChildAt(at).findViewById(R.id.praise_comment), (TextView) list.getChildAt(at).findViewById(R.id.praise_num));
        assertEquals("comment", last(VMIS, "/like/").param("type"));

        TextView replies = (TextView) list.getChildAt(at).findViewById(R.id.comment_reply);
        int replyCount = Integer.parseInt(replies.getText().toString().replace("条回复", ""));
        replies.performClick();
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View reply = popup.getContentView();
        assertEquals("古城第5条", text(reply, R.id.parent_comment_content));
        likeThenUnlike(reply.findViewById(R.id.parent_praise_comment), (TextView) reply.findViewById(R.id.parent_praise_num));
        loadAll(reply.findViewById(R.id.comment_reply_layout), (ListView) reply.findViewById(R.id.child_comment_listview), "/reply_list/", "k5", replyCount);

        page.findViewById(R.id.comment_input_textview).performClick(); // 回复框
        Host.idleFor(200);
        assertNotNull(window(R.id.comment_input_editview));
        page.onBackPressed();
        assertNull(window(R.id.comment_input_editview));
        assertTrue(popup.isShowing());
        page.onBackPressed();
        assertFalse(popup.isShowing());
        page.findViewById(R.id.small_page_expand_btn).performClick();
        rotate(page, "land", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        page.onBackPressed();
        rotate(page, "port", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        assertEquals(BaseViewControl.ScreenMode.SMALL, page.getPlayView().getCurMode());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void publishRefusesEmptyAndOver500CharactersAsksToLogInThenPostsACommentAndAReplyOnTop() {
        VideoPlayActivity page = m13(fromCard("猫咪第一次见雪", R.id.radio_title));
        page.findViewById(R.id.comment_input_textview).performClick();
        Host.idleFor(200);
        TextView input = (TextView) window(R.id.comment_input_editview);
        window(R.id.publish_comment).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        input.setText(new String(new char[501]).replace('\0', '长'));
        assertEquals("-1", ((TextView) window(R.id.comment_input_limit)).getText().toString());
        window(R.id.publish_comment).performClick();
        assertEquals("评论不能超过500字", ShadowToast.getTextOfLatestToast());
        String comment = new String(new char[499]).replace('\0', '好') + "!";
        input.setText(comment);
        window(R.id.publish_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        FollowTabTest.login("lili", "lili2017");
        window(R.id.publish_comment).performClick();
        ListView list = (ListView) page.findViewById(R.id.comment_listview);
        Host.await(() -> comment.equals(comments(list).get(0)));
        assertEquals("丽丽", ((VMISCommentEntity.CommentItem) list.getAdapter().getItem(0)).getUname());
        assertEquals("评论发布成功", ShadowToast.getTextOfLatestToast());
        assertNull(window(R.id.comment_input_editview));
        StandIn.Call post = last(VMIS, "/comment/");
        assertEquals("1002 m13 video " + comment, post.param("uid") + " " + post.param("id") + " " + post.param("type") + " " + post.param("content"));

        list.getChildAt(comments(list).indexOf("古城第5条") - list.getFirstVisiblePosition()).findViewById(R.id.comment_reply).performClick();
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView replies = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.child_comment_listview);
        page.findViewById(R.id.comment_input_textview).performClick();
        Host.idleFor(200);
        ((TextView) window(R.id.comment_input_editview)).setText("同去");
        window(R.id.publish_comment).performClick();
        Host.await(() -> "同去".equals(comments(replies).get(0)));
        assertEquals("k5 comment", last(VMIS, "/comment/").param("id") + " " + last(VMIS, "/comment/").param("type"));
    }

    /** Comment k5 (14499 likes): a like shows 1.5万 and reaches the server, the unlike after it 1.4万. */
    private static void likeThenUnlike(View praise, TextView count) {
        int sent = StandIn.get().calls(VMIS, "/like/").size(), removed = StandIn.get().calls(VMIS, "/del_like/").size();
        assertEquals("1.4万", count.getText().toString());
        praise.performClick();
        assertEquals("1.5万", count.getText().toString());
        Host.await(() -> StandIn.get().calls(VMIS, "/like/").size() > sent && "k5".equals(last(VMIS, "/like/").param("id")));
        praise.performClick();
        assertEquals("1.4万", count.getText().toString());
        Host.await(() -> StandIn.get().calls(VMIS, "/del_like/").size() > removed && "k5".equals(last(VMIS, "/del_like/").param("id")));
    }

    /**
     * Scrolls to the bottom until the list holds all items: each page asked once, in order, the empty page after
     * them ends it with "no more" and later scrolls ask for nothing.
     */
    private static void loadAll(View scroll, ListView list, String path, String id, int total) throws InterruptedException {
        int before = StandIn.get().calls(VMIS, path).size();
        TextView footer = footer(list);
        View bar = (LoadMoreDefaultFooterView) footer.getParent().getParent();
        for (int i = 0; bar.getVisibility() != View.VISIBLE; i++) {
            assertTrue(i < total);
            scrollToBottom((ScrollView) scroll);
            Host.await(() -> bar.getVisibility() != View.VISIBLE || !"loading...".equals(footer.getText().toString()));
        }
        assertEquals("All the data has been loaded", footer.getText().toString());
        assertEquals(total, comments(list).size());
        scrollToBottom((ScrollView) scroll);
        Thread.sleep(300);
        List<String> pages = new ArrayList<>();
        for (StandIn.Call c : StandIn.get().calls(VMIS, path).subList(before, StandIn.get().calls(VMIS, path).size())) {
            pages.add(c.param("id") + "/" + c.param("pg"));
        }
        for (int pg = 2; pg <= (total + 3) / 4 + 1; pg++) {
            assertEquals(id + "/" + pg, pages.get(pg - 2));
        }
        assertEquals((total + 3) / 4, pages.size());
    }

    private static TextView footer(ListView list) {
        return (TextView) list.findViewById(in.srain.cube.R.id.cube_views_load_more_default_footer_text_view);
    }

    private static void scrollToBottom(ScrollView scroll) {
        Host.idleFor(20);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
    }

    /** The comments (or replies) a list shows, in order. */
    private static List<String> comments(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof VMISCommentEntity.CommentItem) {
                out.add(((VMISCommentEntity.CommentItem) list.getAdapter().getItem(i)).getContent());
            }
        }
        return out;
    }

    /** From m1's page: the still 洱海日出 opens a new page, where its topic's strip plays 古城夜色 (m13) in place. */
    private VideoPlayActivity m13(VideoPlayActivity m1) {
        RecyclerView stills = (RecyclerView) m1.findViewById(R.id.relate_videos_recyclerview);
        stills.findViewHolderForAdapterPosition(2).itemView.performClick();
        VideoPlayActivity page = started(m1, "洱海日出");
        assertEquals(View.VISIBLE, page.findViewById(R.id.comment_no_data).getVisibility());
        scrollToBottom((ScrollView) page.findViewById(R.id.content_layout)); // 没有评论: 第 2 页也是空的
        Host.await(() -> "All the data has been loaded".equals(footer((ListView) page.findViewById(R.id.comment_listview)).getText().toString()));
        page.findViewById(R.id.content_layout).scrollTo(0, 0);
        RecyclerView slide = (RecyclerView) page.findViewById(R.id.video_slide_view);
        slide.scrollToPosition(3);
        Host.idleFor(20);
        slide.findViewHolderForAdapterPosition(3).itemView.performClick();
        Host.await(() -> "古城夜色".equals(text(page, R.id.current_video_title))
                && comments((ListView) page.findViewById(R.id.comment_listview)).contains("古城第5条"));
        return page;
    }

    /** A card of the home tab's first channel: a tap on the given view of it opens the play page. */
    private VideoPlayActivity fromCard(String title, int viewId) {
        if (main == null) {
            main = AppStart.main();
        }
        ViewGroup list = (ViewGroup) main.findViewById(R.id.com_fragment_rv);
        for (int i = 0; ; i++) {
            View card = list.getChildAt(i);
            if (card.findViewById(R.id.radio_title) != null && title.equals(text(card, R.id.radio_title))) {
                card.findViewById(viewId).performClick();
                return started(main, title);
            }
        }
    }

    /** The view of that id in the app's windows other than its activities' (the comment input). */
    private static View window(int id) {
        Host.idle();
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View v : views) {
            if (v.findViewById(id) != null && v.isAttachedToWindow()) {
                return v.findViewById(id);
            }
        }
        return null;
    }

    /** The play page the activity started, brought up until its video's title, related videos and comments are in. */
    private VideoPlayActivity started(Activity from, String title) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        pages.add(controller);
        VideoPlayActivity page = controller.get();
        Host.await(() -> title.equals(text(page, R.id.current_video_title))
                && page.findViewById(R.id.relate_layout).getVisibility() == View.VISIBLE
                && (((ListView) page.findViewById(R.id.comment_listview)).getAdapter() != null
                || page.findViewById(R.id.comment_no_data).getVisibility() == View.VISIBLE));
        return page;
    }

    /** The device turns as the page asked. */
    private void rotate(VideoPlayActivity page, String qualifier, int requested) {
        Host.idle();
        assertEquals(requested, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+" + qualifier);
        for (ActivityController<VideoPlayActivity> c : pages) {
            if (c.get() == page) {
                c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            }
        }
        Host.idle();
    }

    private static StandIn.Call last(String host, String path) {
        List<StandIn.Call> calls = StandIn.get().calls(host, path);
        return calls.get(calls.size() - 1);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
