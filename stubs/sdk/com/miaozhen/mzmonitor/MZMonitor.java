// Stand-in for the Miaozhen monitoring SDK (not served): sends tracking URLs, keeps the ones that failed for a retry.
package com.miaozhen.mzmonitor;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MZMonitor {
    private static final LinkedList<String> sCached = new LinkedList<>();

    public static void adTrack(Context context, String url) {
        synchronized (sCached) {
            sCached.add(url);
        }
        retryCachedRequests(context);
    }

    public static void retryCachedRequests(Context context) {
        new Thread(() -> {
            List<String> failed = new ArrayList<>();
            String url;
            while ((url = poll()) != null) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (IOException e) {
                    failed.add(url);
                }
            }
            synchronized (sCached) {
                sCached.addAll(failed);
            }
        }).start();
    }

    private static String poll() {
        synchronized (sCached) {
            return sCached.poll();
        }
    }
}
