package com.milavia.tv.fsnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.milavia.tv.fscommon.appinfo.FSUdid;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.util.FSDigest;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.PV.PVMediaEntityV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityDetialInfoV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityV5;
import com.milavia.tv.fsnet.entity.VMIS.MyTopicEntityList;
import com.milavia.tv.fsnet.entity.VMIS.SubscribeResult;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.TopicEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.PU;
import com.milavia.tv.fsnet.rest.PUSER;
import com.milavia.tv.fsnet.rest.PV;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** Takes the result the app's code hands to its subscriber on the main thread. */
    static class Got<T extends EntityBase> extends FSSubscriber<T> {
        T entity;
        Throwable error;

        @Override
        public void onSuccess(T entity) {
            this.entity = entity;
        }

        @Override
        public void onFailed(Throwable e) {
            error = e;
        }

        /**
         * Rethrows a failure as an AssertionError, so a test that expects onFailed has to poll the
         * error field itself rather than call await().
         */
        T await() {
            Host.await(() -> entity != null || error != null);
            if (error != null) {
                throw new AssertionError(error);
            }
            return entity;
        }
    }

    @Test
    public void appStartFetchesUc() {
        // The uc arrives from a fetch made at app start, so the preference is polled until it
        // holds "12". Only after that is DEFAULT_PARAMS expected to carry the same value.
        Host.await(() -> "12".equals(FSPreference.instance().getString(FSPreference.PrefID.PREF_UC)));
        assertEquals("12", FSNetConfig.DEFAULT_PARAMS.get("uc"));
    }

    @Test
    public void channelThemes() {
        Got<VMISThemeListEntity> got = new Got<>();
        VMIS.instance().getThemesList("", got);
        List<String> types = new ArrayList<>();
        for (VMISThemeEntity theme : got.await().getThemes()) {
            types.add(theme.getType());
        }
        assertEquals(5, types.size());
        assertTrue(types.contains("api_topic"));
    }

    @Test
    public void channelListPages() {
        Got<VMISVideoDataList> first = new Got<>(), second = new Got<>();
        VMIS.instance().getVideoList("1", "1", "first", false, null, first);
        List<VMISVideoInfo> page1 = first.await().getVideos();
        VMIS.instance().getVideoList("2", "1", "up", false, null, second);
        List<VMISVideoInfo> page2 = second.await().getVideos();

        assertEquals(4, page1.size());
        assertEquals(4, page2.size());
        // Pages must not overlap: the first video of page 2 ("up") may not appear on page 1
        // ("first").
        assertFalse(page1.contains(page2.get(0)));
        assertEquals(VMISVideoInfo.Template.VIDEO, VMISVideoInfo.Template.getTemplate(page1.get(0).getTemplate()));
    }

    @Test
    public void topicInfoAndVideos() {
        Got<Topic> info = new Got<>();
        VMIS.instance().getTopicInfo("t1", "", info);
        assertEquals("萌宠日常", info.await().getName());
        Got<VMISVideoDataList> videos = new Got<>();
        VMIS.instance().getTopicList("t1", "1", null, videos);
        List<VMISVideoInfo> inTopic = videos.await().getVideos();
        assertFalse(inTopic.isEmpty());
        for (VMISVideoInfo video : inTopic) {
            assertEquals("t1", video.getTopic_id());
        }

        // A topic id the server does not know must end in onFailed rather than in an entity.
        Got<Topic> unknown = new Got<>();
        VMIS.instance().getTopicInfo("t404", "", unknown);
        // Not await(), which would throw on the failure. The message checked sits on the cause of
        // the Throwable handed to onFailed, not on the Throwable itself.
        Host.await(() -> unknown.error != null);
        assertEquals("return body is not 200", unknown.error.getCause().getMessage());
    }

    @Test
    public void postCommentAndReadItBack() {
        Got<VMISCommentEntity> before = new Got<>(), after = new Got<>();
        // Counts the comments before posting, so the check holds however many comments earlier
        // runs left on m3.
        VMIS.instance().getCommentData("", "1", "m3", before);
        int count = before.await().getComments().size();
        Got<EntityBase> posted = new Got<>();
        VMIS.instance().reportComment("1002", "m3", "video", "看饿了", posted);
        posted.await();
        VMIS.instance().getCommentData("", "1", "m3", after);

        List<VMISCommentEntity.CommentItem> comments = after.await().getComments();
        // The new comment is expected at index 0, ahead of older ones.
        assertEquals(count + 1, comments.size());
        assertEquals("看饿了", comments.get(0).getContent());
        assertEquals("丽丽", comments.get(0).getUname());
    }

    @Test
    public void followAndUnfollowTopic() {
        Got<SubscribeResult> follow = new Got<>(), unfollow = new Got<>();
        VMIS.instance().subscribe("t3", "1002", follow);
        assertEquals("ok", follow.await().getMsg());
        // myTopics reads only page "1", so t3 has to land on the first page for this check to see
        // it.
        assertTrue(myTopics("1002").contains("t3"));

        VMIS.instance().delSubscribe("t3", "1002", unfollow);
        assertEquals("ok", unfollow.await().getMsg());
        assertFalse(myTopics("1002").contains("t3"));
    }

    private List<String> myTopics(String uid) {
        Got<MyTopicEntityList> got = new Got<>();
        VMIS.instance().getSubscribeTopic("1", uid, got);
        List<String> ids = new ArrayList<>();
        for (TopicEntity topic : got.await().getTopics()) {
            ids.add(topic.getTopic_id());
        }
        return ids;
    }

    @Test
    public void loginAndItsErrorCodes() {
        FSUserInfoEntity auth = login("xiaoming", "xm123456");
        assertTrue(auth.isOK());
        // toBlocking().first() waits on the test thread for the first item, unlike Got, which is
        // fed through the subscriber.
        FSUserInfoEntity user = PUSER.instance().getUserInfo(auth.getUser_id(), auth.getToken()).toBlocking().first();
        assertTrue(user.isOK());
        assertEquals("小明", user.getNickName());

        FSUserInfoEntity wrong = login("xiaoming", "xm12345");
        assertFalse(wrong.isOK());
        // The codes tell the two failures apart: 1304 for a wrong password, 1401 for an unknown
        // name.
        assertEquals("1304", wrong.getCode());
        assertEquals("1401", login("nobody", "xm123456").getCode());
    }

    // as FSUser.login sends it
    private FSUserInfoEntity login(String name, String pass) {
        // Seconds, not milliseconds. The same ts goes into the digest and, as a string, into the
        // third argument, so both must come from this one value.
        long ts = System.currentTimeMillis() / 1000;
        // Only the first 15 characters of the SHA-1 are used, followed by ts in decimal, and the
        // MD5 is taken of that.
        String pd = FSDigest.md5(FSDigest.sha1(pass).substring(0, 15) + ts);
        return PUSER.instance().authObrilor(name, pd, String.valueOf(ts)).toBlocking().first();
    }

    @Test
    public void feedbackAccepted() {
        Got<EntityBase> got = new Got<>();
        PU.instance().reportFeedback(RuntimeEnvironment.getApplication(), "qq 10001", "播放卡顿", got);
        assertTrue(got.await().isOK());
        // The last recorded feedback call is the one just made; earlier tests may have left others
        // ahead of it.
        List<StandIn.Call> calls = StandIn.get().calls("pu.vendor.example", "/v5/user/feedback");
        Map<String, String> sent = calls.get(calls.size() - 1).params;
        assertEquals("播放卡顿", sent.get("question"));
        assertEquals(FSUdid.getInstance().get(), sent.get("fudid"));
    }

    @Test
    public void pvReturnsDefinitions() {
        Got<PVVideoEntityV5> got = new Got<>();
        PV.instance().getPlayVideo("v1", got);
        PVVideoEntityV5 video = got.await();
        assertEquals("v1", video.getVideo());
        assertEquals("dvd", video.getSelected());
        List<String> codes = new ArrayList<>();
        for (PVVideoEntityDetialInfoV5 mp4 : video.getMp4()) {
            codes.add(mp4.getCode());
            // Every definition must report a non-zero file size.
            assertNotEquals(0, mp4.getFilesize());
        }
        // Order matters: dvd, tv, hd as returned. The selected definition, dvd, is the first.
        assertEquals("[dvd, tv, hd]", codes.toString());

        Got<PVMediaEntityV5> media = new Got<>();
        Got<PVVideoEntityV5> unknown = new Got<>();
        PV.instance().getPlayMedia("e1", media);
        assertEquals("e1", media.await().getEpisode());
        PV.instance().getPlayVideo("v404", unknown);
        // An unknown video is not reported through onFailed. await() returns an entity whose
        // isOK() is false, unlike the unknown topic.
        assertFalse(unknown.await().isOK());
    }

    @Test
    public void statReportReachesServer() {
        // Taken before reporting. reportPage has no subscriber, so the test waits for the count to
        // grow, and the old size is the index of the new call.
        List<StandIn.Call> calls = StandIn.get().calls("stat.vendor.example", "/short_video/page");
        STAT.instance().reportPage("2", "theme", "", RuntimeEnvironment.getApplication());
        Host.await(() -> StandIn.get().calls("stat.vendor.example", "/short_video/page").size() > calls.size());
        Map<String, String> sent = StandIn.get().calls("stat.vendor.example", "/short_video/page").get(calls.size()).params;
        assertEquals("theme", sent.get("page"));
        assertEquals("2", sent.get("id"));
        assertEquals("2", sent.get("nt"));
        assertEquals("aphone_v_smart", sent.get("app"));
    }
}
