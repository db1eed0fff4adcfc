package com.milavia.tv.host;

// Stand-in of the update server (update.vendor.example): tells a client older than the current release about it and serves its apk.

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The current release is the manifest's versionName; its apk is a small generated file, new bytes on each {@link #rebuild}. */
public class UpdateServer {
    static final String HOST = "update.vendor.example", RELEASE = "1.0.0", NAME = "vsmart_" + RELEASE + ".apk";
    private static int build;
    private static volatile String apk;

    /** A new build of the release is uploaded: same version and name, other bytes. */
    public static synchronized void rebuild() {
        apk = "vsmart " + RELEASE + " build " + (++build);
    }

    static void register(StandIn s) {
        rebuild();
        s.route(HOST, "/interface/", c -> {
            Map<String, String> o = new HashMap<>();
            o.put("retcode", "200");
            boolean current = RELEASE.equals(c.param("v"));
            o.put("flag", current ? "none" : "update");
            if (!current) {
                String a = apk;
                o.put("version", RELEASE);
                o.put("name", NAME);
                o.put("url", URLEncoder.encode("http://" + HOST + "/apk/" + NAME, "UTF-8"));
                o.put("md5", AppServers.hex("MD5", a));
                o.put("filesize", String.valueOf(a.getBytes(StandardCharsets.UTF_8).length));
            }
            c.json(o);
        });
        s.route(HOST, "/apk/" + NAME, c -> c.bytes(apk.getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive"));
    }
}
