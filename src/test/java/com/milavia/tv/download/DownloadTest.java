package com.milavia.tv.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.milavia.tv.download.tasks.VideoDownloadTask;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.DownloadVideo;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.PlayAddress;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;
import com.obrilor.video.mobile.manage.Transfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Downloads through the app's own download service and the P2P engine (stand-in), and a P2P play address. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private FSDownloadImpl impl;

    @Before
    public void setUp() {
        Host.idle();
        impl = FSVPlusApp.mFSVPlusApp.getFSDownloadImpl();
        AutoDownloadCtl.getInstance().release(); // 只看下载服务本身: 应用的自动下载不参与
    }

    @After
    public void tearDown() {
        Transfer.getInstance().setDownloadSpeed(0);
    }

    @Test
    public void queuedVideoDownloadsWholeAndObserversSeeAddProgressComplete() throws Exception {
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        Transfer.getInstance().setDownloadSpeed(4096); // 8 KB 约 2 秒, 其间可见进度
        VideoDownloadTask task = video("v1", "dvd");
        List<String> seen = new ArrayList<>();
        impl.registerObserver((cmd, tasks) -> {
            if (tasks.contains(task)) {
                seen.add(cmd + ":" + task.getProgress());
            }
        });
        impl.addTask(task);
        Host.awaitTicking(() -> task.getState() == DownloadConstants.STATE_COMPLETE);
        assertTrue(seen.toString(), seen.contains("1:0") && seen.contains("3:100"));
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.matches("4:[1-9]\\d?")));
        assertArrayEquals(served(task), Files.readAllBytes(Paths.get(task.getFilePath())));
    }

    @Test
    public void stoppedDownloadResumesWithRangeToTheSameBytes() throws Exception {
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        Transfer.getInstance().setDownloadSpeed(4096);
        VideoDownloadTask task = video("v2", "dvd");
        impl.addTask(task);
        Host.awaitTicking(() -> task.getProgress() > 0);
        impl.stopTask(task.getSId());
        assertEquals(DownloadConstants.STATE_PAUSE, task.getState());
        impl.startTask(task.getSId());
        Host.awaitTicking(() -> task.getState() == DownloadConstants.STATE_COMPLETE);
        assertArrayEquals(served(task), Files.readAllBytes(Paths.get(task.getFilePath())));
        List<StandIn.Call> gets = StandIn.get().calls("media.vendor.example", "/v2_dvd.mp4");
        assertEquals("bytes=0-", gets.get(0).header("Range"));
        assertTrue(gets.get(1).header("Range").matches("bytes=[1-9]\\d*-"));
    }

    @Test
    public void deleteRemovesTaskRowAndFile() {
        VideoDownloadTask task = downloaded("v3");
        File file = new File(task.getFilePath());
        assertTrue(file.exists());
        impl.deleteTask(task.getSId());
        Host.awaitTicking(() -> !file.exists());
        assertNull(impl.getTask(task.getSId()));
        for (DownloadVideo row : FSDB.instance().getDownloadVideoAPI().getAllDownloadVideos()) {
            assertTrue(!"v3".equals(row.getVideo_id()));
        }
    }

    @Test
    public void tasksComeBackAfterServiceRestart() {
        VideoDownloadTask task = downloaded("v4");
        DownloadTask back = restart().getTask(task.getSId());
        assertEquals(DownloadConstants.STATE_COMPLETE, back.getState());
        assertEquals(100, back.getProgress());
        assertEquals(task.getFilePath(), back.getFilePath());
    }

    @Test
    public void queuedDownloadWaitsOnMobileDataWithWifiOnlyAndRunsOnWifi() {
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoDownloadTask queued = video("v6", "tv");
        queued.addToDB();
        DownloadTask task = restart().getTask(queued.getSId());
        Host.idleFor(3000);
        assertEquals(DownloadConstants.STATE_SYSTEM_PAUSE, task.getState());
        assertEquals(DownloadConstants.ERROR_NET_ERROR, task.getErrorCode());
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        Host.awaitTicking(() -> task.getState() == DownloadConstants.STATE_COMPLETE);
    }

    @Test
    public void playRequestYieldsThePlayUrl() {
        PlayAddress play = new PlayAddress("v5");
        Transfer.getInstance().delete(play.infohash, true);
        assertEquals(play.http, play.url);
    }

    private static VideoDownloadTask video(String videoId, String definitionCode) {
        VideoDownloadTask task = new VideoDownloadTask();
        VideoDownloadTask.VideoDownloadTaskAttachObject attach = new VideoDownloadTask.VideoDownloadTaskAttachObject();
        attach.videoId = videoId;
        attach.title = videoId;
        attach.definitionCode = definitionCode;
        task.setAttachObject(attach);
        return task;
    }

    /** A video's "tv" file downloaded whole on Wi-Fi. */
    private VideoDownloadTask downloaded(String videoId) {
        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        VideoDownloadTask task = video(videoId, "tv");
        impl.addTask(task);
        Host.awaitTicking(() -> task.getState() == DownloadConstants.STATE_COMPLETE);
        return task;
    }

    private static byte[] served(DownloadTask task) throws Exception {
        try (InputStream in = new URL(((VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject()).http).openStream()) {
            return in.readAllBytes();
        }
    }

    private static FSDownloadImpl restart() {
        Host.service.destroy();
        Application app = RuntimeEnvironment.getApplication();
        return (FSDownloadImpl) Host.serve(app, new Intent(app, FSDownloadService.class)).get().onBind(null);
    }
}
