package com.milavia.tv.host;

// Stand-in of the native P2P engine libfsp2p behind FsProxyUtil's native methods (Robolectric shadow): a local HTTP
// server (/hello, /command, /debug) that fetches each file from <setting fsp2p.source>/<mn>, resuming with Range.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.proxy.FsProxyCommon;
import com.obrilor.proxy.FsProxyUtil;
import com.obrilor.proxy.FsTasksInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Implements(value = FsProxyUtil.class, isInAndroidSdk = false)
public class ShadowFsProxyUtil {

    private static Engine engine;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    @Implementation
    protected int initializeObrilorService(String mac, String ip, String storagePath, String version, String appType, int clientType) {
        synchronized (ShadowFsProxyUtil.class) {
            if (engine == null) {
                engine = new Engine();
            }
        }
        return 0;
    }

    @Implementation
    protected short getWebServerPort() {
        return engine == null ? 0 : (short) engine.server.getAddress().getPort();
    }

    @Implementation
    protected String getWebServerToken() {
        return engine.token;
    }

    @Implementation
    protected void clear_data() {
        buffer.reset();
    }

    @Implementation
    protected void append_data(byte[] data, int len) {
        buffer.write(data, 0, len);
    }

    @Implementation
    protected FsTasksInfo decode_query_data() {
        return JSON.parseObject(FsProxyCommon.urlDecode(new StringBuilder(new String(buffer.toByteArray(), StandardCharsets.US_ASCII))), FsTasksInfo.class);
    }

    /** The engine: its tasks by infohash, each fetched on its own thread into media_save_path/file_name. */
    static class Engine {
        final HttpServer server;
        final String token = UUID.randomUUID().toString().replace("-", "");
        final Map<String, Job> jobs = new LinkedHashMap<>();
        volatile int maxRate; // B/s, 0 不限速

        Engine() {
            HttpServer s = null;
            for (int port = 10000 + (int) (Math.random() * 20000); s == null; port = port % 32767 + 1) { // 端口须为正的short
                try {
                    s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                } catch (IOException busy) {
                }
            }
            server = s;
            server.createContext("/hello", x -> answer(x, 200, "hello"));
            server.createContext("/debug", x -> answer(x, 200, ""));
            server.createContext("/command", x -> {
                String body = new String(readAll(x.getRequestBody()), StandardCharsets.US_ASCII);
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                JSONObject reply = form.get("token").equals(token) ? command(JSON.parseObject(form.get("data"))) : status(2, 0);
                answer(x, 200, "resp=" + URLEncoder.encode(reply.toJSONString(), "UTF-8"));
            });
            server.start();
        }

        synchronized JSONObject command(JSONObject req) {
            JSONObject param = req.getJSONObject("param");
            int cmd = req.getIntValue("cmd");
            JSONObject reply = status(0, 100 + cmd);
            List<Object> list = new ArrayList<>();
            if (cmd == 1) { // 添加任务: url = fsp://<infohash>|k=v|…
                for (Object o : param.getJSONArray("task_list")) {
                    JSONObject t = (JSONObject) o;
                    String[] parts = t.getString("url").substring("fsp://".length()).split("\\|");
                    String ih = parts[0].toLowerCase();
                    Map<String, String> p = new HashMap<>();
                    for (int i = 1; i < parts.length; i++) {
                        int eq = parts[i].indexOf('=');
                        p.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
                    }
                    JSONObject r = new JSONObject();
                    r.put("infohash", ih);
                    r.put("file_name", t.getString("file_name"));
                    r.put("error_code", jobs.containsKey(ih) ? 1 : 0);
                    if (!jobs.containsKey(ih)) {
                        jobs.put(ih, new Job(ih, t.getString("media_save_path"), t.getString("file_name"),
                                System.getProperty("fsp2p.source") + "/" + p.get("mn"), Long.parseLong(p.get("sz"))));
                    }
                    list.add(r);
                }
                JSONObject data = new JSONObject();
                data.put("task_list", list);
                reply.put("data", data);
            } else if (cmd == 2) { // 查询: 无 infohash_list 时为全部任务
                List<Job> asked = new ArrayList<>(jobs.values());
                if (param.containsKey("infohash_list")) {
                    asked.clear();
                    for (Object o : param.getJSONArray("infohash_list")) {
                        Job j = jobs.get(((JSONObject) o).getString("infohash").toLowerCase());
                        if (j != null) {
                            asked.add(j);
                        }
                    }
                }
                for (Job j : asked) {
                    list.add(j.info());
                }
                reply.put("mode", param.getIntValue("mode"));
                reply.put("load_task_finished", true);
                reply.put("task_list", list);
            } else if (cmd == 3) { // 管理: 1 开始, 2 停止, 4 删除任务, 5 删除任务和文件
                int key = param.getIntValue("keyid");
                Job j = jobs.get(param.getString("infohash").toLowerCase());
                if (j != null && key == 1) {
                    j.start();
                } else if (j != null && (key == 2 || key == 4 || key == 5)) {
                    j.stop();
                    if (key != 2) {
                        jobs.remove(j.ih);
                    }
                    if (key == 5) {
                        j.file.delete();
                    }
                }
            } else if (cmd == 4) { // 全局参数: 0 最大下载速度
                for (Object o : param.getJSONArray("global_param_list")) {
                    if (((JSONObject) o).getIntValue("keyid") == 0) {
                        maxRate = Integer.parseInt(((JSONObject) o).getString("value"));
                    }
                }
            }
            return reply;
        }

        class Job implements Runnable {
            final String ih, dir, name, url;
            final File file;
            volatile long size, done, rate;
            volatile int lastError;
            volatile Thread thread;

            Job(String ih, String dir, String name, String url, long size) {
                this.ih = ih;
                this.dir = dir;
                this.name = name;
                this.url = url;
                this.size = size;
                file = new File(dir, name);
                done = file.length();
            }

            void start() {
                if (thread == null && (size == 0 || done < size)) {
                    lastError = 0;
                    thread = new Thread(this, "fsp2p " + name);
                    thread.start();
                }
            }

            void stop() {
                Thread t = thread;
                thread = null;
                if (t != null) {
                    t.interrupt(); // 限速的等待不拖住引擎
                    try {
                        t.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

            @Override
            public void run() {
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setRequestProperty("Range", "bytes=" + done + "-");
                    if (c.getResponseCode() != 206) {
                        throw new IOException("HTTP " + c.getResponseCode());
                    }
                    if (size == 0) {
                        size = done + c.getContentLengthLong();
                    }
                    long begin = System.currentTimeMillis(), got = 0;
                    byte[] buf = new byte[1024];
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, true)) {
                        for (int n; thread == Thread.currentThread() && (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            got += n;
                            long ms = Math.max(1, System.currentTimeMillis() - begin);
                            rate = got * 1000 / ms;
                            for (long r, wait; (r = maxRate) > 0 && (wait = got * 1000 / r - (System.currentTimeMillis() - begin)) > 0; ) {
                                Thread.sleep(Math.min(100, wait)); // 分段等待: 中途改的限速即时生效
                            }
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    lastError = thread == Thread.currentThread() ? 7 : lastError; // LAST_ERROR_CMFF; 被停止的任务不算出错
                }
                rate = 0;
                thread = null;
            }

            JSONObject info() {
                JSONObject i = new JSONObject();
                int progress = size > 0 ? (int) (done * 1000 / size) : 0;
                i.put("infohash", ih);
                i.put("file_name", name);
                i.put("file_path", dir);
                i.put("download_progress", progress);
                i.put("progress_for_ui", progress);
                i.put("download_speed", rate);
                i.put("task_status", thread != null ? 1281 : 1282);
                i.put("play_url", url);
                i.put("last_error", lastError);
                return i;
            }
        }
    }

    static JSONObject status(int status, int respCmd) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("resp_cmd", respCmd);
        return o;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void answer(HttpExchange x, int code, String body) throws IOException {
        readAll(x.getRequestBody());
        byte[] b = body.getBytes(StandardCharsets.US_ASCII);
        x.getResponseHeaders().set("Server", "ObrilorService/1.0");
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            x.getResponseBody().write(b);
        }
        x.close();
    }
}
