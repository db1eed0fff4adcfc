package com.milavia.tv.fsdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavia.tv.fsdb.entity.DownloadVideo;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsdb.entity.PlayHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

    /** 重新打开 vplus.db (新会话), 读到的是库里的数据而不是会话缓存 */
    private static FSDB reopen() {
        FSDB.instance().init(RuntimeEnvironment.getApplication());
        return FSDB.instance();
    }

    @Test
    public void likeAndFavouriteAreSavedFoundAndDeleted() {
        PersonLike like = new PersonLike();
        like.setId("m1");
        FSDB.instance().getPersonLikeAPI().addNewLike(like);
        MyCollection collection = new MyCollection();
        collection.setMis_vid("m1");
        collection.setTitle("t1");
        collection.setDuration(90);
        FSDB.instance().getMyCollectionAPI().addMyCollection(collection);
        FSDB.instance().getMyCollectionAPI().addMyCollection(collection);

        assertEquals("m1", reopen().getPersonLikeAPI().getLikeById("m1").getId());
        assertNull(FSDB.instance().getPersonLikeAPI().getLikeById("m2"));
        List<MyCollection> all = FSDB.instance().getMyCollectionAPI().getAllMyCollection(true);
        assertEquals(1, all.size());
        assertEquals(90, all.get(0).getDuration());

        FSDB.instance().getPersonLikeAPI().deletePersonLike("m1");
        FSDB.instance().getMyCollectionAPI().deleteMyCollection("m1", "t1");
        assertNull(reopen().getPersonLikeAPI().getLikeById("m1"));
        assertNull(FSDB.instance().getMyCollectionAPI().getMyCollection("m1", "t1"));
    }

    private static void play(String misVid, String title) throws InterruptedException {
        Thread.sleep(5);
        PlayHistory history = new PlayHistory();
        history.setMis_vid(misVid);
        history.setSubtitle(title);
        history.setType("video");
        history.setDuration(120);
        FSDB.instance().getPlayHistoryAPI().addPlayHistory(history);
    }

    @Test
    public void historyIsNewestFirstAndDeleted() throws Exception {
        play("a", "A");
        play("b", "B");
        List<PlayHistory> all = reopen().getPlayHistoryAPI().getAllPlayHistory(true);
        assertEquals("b", all.get(0).getMis_vid());
        assertEquals(120, all.get(0).getDuration());

        play("a", "A"); // 再次播放: 同一条记录移到最前
        all = reopen().getPlayHistoryAPI().getAllPlayHistory(true);
        assertEquals(2, all.size());
        assertEquals("a", all.get(0).getMis_vid());

        FSDB.instance().getPlayHistoryAPI().deletePlayHistory("a", "A");
        assertEquals(1, reopen().getPlayHistoryAPI().getAllPlayHistory(true).size());
    }

    @Test
    public void downloadRecordIsSavedAndUpdatedByInfohash() {
        DownloadVideo video = new DownloadVideo();
        video.setInfohash("ih1");
        video.setTitle("t1");
        long id = FSDB.instance().getDownloadVideoAPI().addNewDownload(video);

        DownloadVideo update = new DownloadVideo(); // 与 DownloadDaoManager.convertDownloadTask 一样新建
        update.setRecordID(id);
        update.setInfohash("ih1");
        update.setTitle("t1");
        update.setDownloadState(2);
        update.setFilesize(1024L);
        update.setPath("/media/t1.mp4");
        FSDB.instance().getDownloadVideoAPI().updateDownloadVideo(update);

        List<DownloadVideo> found = reopen().getDownloadVideoAPI().getDownloadVideos("ih1");
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).getRecordID().longValue());
        assertEquals(2, found.get(0).getDownloadState());
        assertEquals(1024L, found.get(0).getFilesize());
        assertEquals("/media/t1.mp4", found.get(0).getPath());
        assertTrue(FSDB.instance().getDownloadVideoAPI().getDownloadVideos("ih2").isEmpty());

        FSDB.instance().getDownloadVideoAPI().deleteDownloads("" + id);
        assertTrue(reopen().getDownloadVideoAPI().getAllDownloadVideos().isEmpty());
    }
}
