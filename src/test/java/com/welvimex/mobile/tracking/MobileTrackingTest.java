package com.welvimex.mobile.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welvimex.mobile.tracking.domain.UTUrl;
import com.welvimex.mobile.tracking.service.SQLiteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MobileTrackingTest {

    private static List<UTUrl> rows() {
        return SQLiteService.getInstance(RuntimeEnvironment.getApplication(), Constants.UTSDK_SQLITE_DATANAME,
                Constants.UTSDK_SQLITE_VERSION).selectUrlStack();
    }

    /**
     * This polls every 100 ms and gives up silently after ms, so the assertions that follow do the
     * real checking.
     */
    private static void waitFor(long ms, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }

    /** 监测请求发送失败后每个 url 仍只有一条记录 (发送次数+1), 重发成功后删除 */
    @Test
    public void failedSendKeepsOneRowPerUrlUntilRetrySucceeds() throws Exception {
        final AtomicBoolean serverOk = new AtomicBoolean(false);
        final List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back below for the urls.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().toString());
            // Sends fail with 503 until serverOk is set, and -1 means no body.
            exchange.sendResponseHeaders(serverOk.get() ? 200 : 503, -1);
            exchange.close();
        });
        server.start();
        MobileTracking tracking = MobileTracking.getInstance(RuntimeEnvironment.getApplication());
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/m?os=__OS__&n=";
            // Filling the queue to its maximum starts the send; the five-row checks below assume
            // that maximum is 5.
            for (int i = 0; i < Constants.UTSDK_LOG_SYNC_QUEUE_MAX_NUMBER; i++) {
                tracking.onExpose(base + i); // 第5条时立即发送
            }
            waitFor(5000, () -> rows().stream().allMatch(u -> u.getSendTimes() == 1));
            List<UTUrl> failed = rows();
            Set<String> urls = new TreeSet<>();
            for (UTUrl u : failed) {
                urls.add(u.getUrl());
                assertEquals(1, u.getSendTimes());
            }
            // A failed send must update its row, so there are five rows for five distinct urls and
            // none duplicated.
            assertEquals(5, failed.size());
            assertEquals(5, urls.size());
            // __OS__ must have been replaced by 0 in the url that was sent.
            assertTrue(received.contains("/m?os=0&n=4"));

            serverOk.set(true); // 失败重发 (启动10秒后)
            waitFor(20000, () -> rows().isEmpty());
            assertTrue(rows().isEmpty());
            // The count is 10: 5 failed attempts plus 5 successful retries.
            assertEquals(10, received.size());
        } finally {
            // The tracker is a shared instance, so its queue is cleared to keep it out of other
            // tests.
            tracking.clearAll();
            server.stop(0);
        }
    }
}
