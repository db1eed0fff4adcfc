package com.milavia.tv.host;

// Stand-in of the app's own servers (VMIS, PV, PUSER, PU, POV5, STAT, images, media, the H5 register form), answering from stubs/data.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * The catalogue (stubs/data/catalog.json) and what users do with it, kept in memory: follows per user,
 * likes per device (fudid), comments, login tokens, what each device's feeds have already shown.
 */
public class AppServers {
    public static final String DATA = "stubs/data/";
    static final String VMIS = "api-vmis.fun.tv", PUSER = "puser.vendor.example";
    static final int PAGE = 4;
    /** Media files taken off the media host for a while (it answers 404 for them). */
    public static final Set<String> OFF = Collections.synchronizedSet(new HashSet<String>());

    private final String text;
    private final JsonObject data;
    private final byte[] png;
    private final List<JsonObject> themes, videos, topics, users, comments;
    private final Map<String, Set<String>> follows = new HashMap<>(), likes = new HashMap<>(), shown = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private AppServers() throws IOException {
        text = new String(Files.readAllBytes(Paths.get(DATA, "catalog.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text).getAsJsonObject();
        png = Files.readAllBytes(Paths.get(DATA, "still.png"));
        themes = jsonList(data.getAsJsonArray("themes"));
        videos = jsonList(data.getAsJsonArray("videos"));
        topics = jsonList(data.getAsJsonArray("topics"));
        users = jsonList(data.getAsJsonArray("users"));
        comments = jsonList(data.getAsJsonArray("comments"));
        for (JsonObject u : users) {
            for (JsonElement t : u.getAsJsonArray("follows")) {
                set(follows, s(u, "user_id")).add(t.getAsString());
            }
        }
    }

    /** The catalogue as stubs/data/catalog.json has it (not as users have changed it since). */
    public static JsonObject catalog() {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA, "catalog.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(StandIn s) throws IOException {
        AppServers a = new AppServers();
        // VMIS
        s.route(VMIS, "/themes/", c -> {
            int rn = Math.min(a.themes.size(), num(c.param("rn"), a.themes.size()));
            c.json(ok("themes", a.views(a.themes.subList(0, rn), t -> t)));
        });
        s.route(VMIS, "/list/", c -> c.json(a.feed(c, a.videos("theme", c.param("theme")), "videos", a.videoView(c))));
        s.route(VMIS, "/home/", c -> c.json("api_topic".equals(s(a.find(a.themes, "id", c.param("theme")), "type"))
                ? a.feed(c, a.topics, "blocks", a.topicView(c)) : a.feed(c, a.videos("theme", c.param("theme")), "videos", a.videoView(c))));
        s.route(VMIS, "/topic_videos", c -> c.json(a.feed(c, a.videos("topic_id", c.param("topic_id")), "videos", a.videoView(c))));
        s.route(VMIS, "/topic_info", c -> {
            JsonObject t = a.find(a.topics, "id", c.param("topic_id"));
            if (t == null) {
                c.json(fail("404"));
                return;
            }
            JsonObject o = ok(null, null);
            for (String k : new String[]{"id", "name", "desc", "icon", "block_style"}) {
                o.add(k, t.get(k));
            }
            o.addProperty("is_subscribe", a.followed(c, t));
            c.json(o);
        });
        s.route(VMIS, "/vinfo/", c -> {
            JsonObject v = a.find(a.videos, "mis_vid", c.param("mis_vid"));
            if (v == null) {
                c.json(fail("404"));
                return;
            }
            JsonObject o = a.videoView(c).apply(v), tag = new JsonObject();
            tag.add("tag", o.get("topic_name"));
            tag.add("topic_id", o.get("topic_id"));
            o.add("tag", array(tag));
            o.addProperty("retcode", "200");
            c.json(o);
        });
        s.route(VMIS, "/get_personal/", c -> {
            JsonObject v = a.find(a.videos, "mis_vid", c.param("mis_vid"));
            if (v == null) {
                c.json(fail("404"));
                return;
            }
            JsonObject same = a.topicView(c).apply(a.find(a.topics, "id", s(v, "topic_id"))), more = new JsonObject();
            List<JsonObject> inTopic = a.videos("topic_id", s(v, "topic_id")), inTheme = a.videos("theme", s(v, "theme"));
            inTopic.remove(v);
            inTopic.add(0, v); // 横滑块第一条是正在播放的视频
            inTheme.remove(v);
            same.addProperty("block_style", "slide");
            same.addProperty("ptype", "remain");
            same.addProperty("num", String.valueOf(inTopic.size()));
            same.add("videos", a.views(inTopic, a.videoView(c)));
            more.addProperty("block_style", "still");
            more.addProperty("name", s(a.find(a.themes, "id", s(v, "theme")), "name"));
            more.addProperty("ptype", "new");
            more.addProperty("num", String.valueOf(PAGE));
            more.add("videos", a.views(inTheme, a.videoView(c)));
            c.json(ok("data", array(same, more)));
        });
        s.route(VMIS, "/download/", c -> {
            List<JsonObject> list = a.videos("template", null);
            c.json(ok("videos", a.views(list.subList(0, Math.min(list.size(), num(c.param("rn"), PAGE))), a.videoView(c))));
        });
        s.route(VMIS, "/subscribe_video/", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : a.videos) {
                if (set(a.follows, c.param("uid")).contains(s(v, "topic_id"))) {
                    list.add(v);
                }
            }
            c.json(a.feed(c, list, "videos", a.videoView(c)));
        });
        s.route(VMIS, "/subscribe_topic/", c -> c.json(a.feed(c, a.topics(c, true, null), "topics", a.topicView(c))));
        s.route(VMIS, "/nosub_topic/", c -> c.json(a.feed(c, a.topics(c, false, c.param("channel_id")), "data", a.topicView(c))));
        s.route(VMIS, "/nosub_category/", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement ch : a.data.getAsJsonArray("channels")) {
                if (!a.topics(c, false, s(ch.getAsJsonObject(), "channel_id")).isEmpty()) {
                    list.add(ch);
                }
            }
            c.json(ok("channels", list));
        });
        StandIn.Handler follow = c -> {
            if (a.find(a.users, "user_id", c.param("uid")) == null || a.find(a.topics, "id", c.param("topic_id")) == null) {
                c.json(fail("404"));
                return;
            }
            Set<String> mine = set(a.follows, c.param("uid"));
            boolean changed = c.path.startsWith("/del_") ? mine.remove(c.param("topic_id")) : mine.add(c.param("topic_id"));
            c.json(ok("msg", new JsonPrimitive(changed ? "ok" : "unchanged")));
        };
        s.route(VMIS, "/subscribe/", follow);
        s.route(VMIS, "/del_subscribe/", follow);
        s.route(VMIS, "/comment_list/", c -> c.json(a.feed(c, a.comments(c.param("id")), "comments", a.commentView(c))));
        s.route(VMIS, "/reply_list/", c -> c.json(a.feed(c, a.comments(c.param("id")), "replys", a.commentView(c))));
        s.route(VMIS, "/comment/", c -> {
            JsonObject user = a.find(a.users, "user_id", c.param("uid"));
            boolean onVideo = "video".equals(c.param("type"));
            if (user == null || c.param("content").trim().isEmpty()
                    || a.find(onVideo ? a.videos : a.comments, onVideo ? "mis_vid" : "comment_id", c.param("id")) == null) {
                c.json(fail("400"));
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", c.param("id"));
            o.addProperty("comment_id", "c" + (a.comments.size() + 1));
            o.addProperty("uid", c.param("uid"));
            o.addProperty("content", c.param("content"));
            o.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.addProperty("likenum", "0");
            a.comments.add(o);
            c.json(ok(null, null));
        });
        StandIn.Handler like = c -> {
            Set<String> mine = set(a.likes, c.param("fudid"));
            if (c.path.startsWith("/del_")) {
                mine.remove(c.param("id"));
            } else {
                mine.add(c.param("id"));
            }
            c.json(ok(null, null));
        };
        s.route(VMIS, "/like/", like);
        s.route(VMIS, "/del_like/", like);

        // PV: 播放信息, 媒体文件(支持 Range)
        StandIn.Handler play = c -> {
            JsonObject v = a.find(a.videos, "video_id", c.param("id"));
            if (v == null) {
                c.json(fail("404"));
                return;
            }
            JsonObject o = ok(c.host.equals("play.example") ? "episode" : "video", v.get("video_id"));
            JsonArray mp4 = new JsonArray();
            for (String code : s(v, "mp4").split(",")) {
                JsonObject d = new JsonObject();
                String file = s(v, "video_id") + "_" + code + ".mp4";
                d.addProperty("code", code);
                d.addProperty("name", a.definition(code).get(0).getAsString());
                d.addProperty("filename", file);
                d.addProperty("filesize", a.definition(code).get(1).getAsLong());
                d.addProperty("infohash", hex("SHA-1", file).toUpperCase());
                d.addProperty("http", "http://media.vendor.example/" + file);
                mp4.add(d);
            }
            o.add("name", v.get("title"));
            o.addProperty("selected", s(v, "mp4").split(",")[0]);
            o.add("mp4", mp4);
            c.json(o);
        };
        s.route("pv.vendor.example", "/v5/video/", play);
        s.route("play.example", "/v5/media/play", play);
        s.route("media.vendor.example", "/", c -> {
            String[] file = c.path.substring(1).split("[_.]");
            JsonObject v = a.find(a.videos, "video_id", file[0]);
            if (OFF.contains(c.path.substring(1)) || file.length != 3 || v == null || !("," + s(v, "mp4") + ",").contains("," + file[1] + ",")) {
                c.send(404, "text/plain", new byte[0]);
                return;
            }
            byte[] bytes = new byte[a.definition(file[1]).get(1).getAsInt()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (i * 31 + c.path.hashCode());
            }
            c.bytes(bytes, "video/mp4");
        });
        s.route("img.vendor.example", "/", c -> {
            if (a.text.contains("\"http://img.vendor.example" + c.path + "\"")) {
                c.bytes(a.png, "image/png");
            } else {
                c.send(404, "text/plain", new byte[0]);
            }
        });

        // PUSER: pd = md5(sha1(密码)前15位 + timestamp); 错误码 1401 用户未注册, 1304 密码错误
        s.route(PUSER, "/user/login", c -> {
            JsonObject u = a.find(a.users, "user_name", c.param("un"));
            if (u == null) {
                c.json(fail("1401"));
            } else if (!hex("MD5", hex("SHA-1", s(u, "pass")).substring(0, 15) + c.param("timestamp")).equals(c.param("pd"))) {
                c.json(fail("1304"));
            } else {
                c.json(a.user(u, "token"));
            }
        });
        s.route(PUSER, "/user/getuserinfo", c -> {
            JsonObject u = a.find(a.users, "user_id", a.tokens.get(c.param("token")));
            c.json(u == null || !c.param("user_id").equals(s(u, "user_id")) ? fail("401") : a.user(u, null));
        });
        s.route(PUSER, "/is_login", c -> {
            JsonObject u = a.find(a.users, "user_id", a.tokens.get(c.param("token")));
            c.json(u == null || !c.param("user_id").equals(s(u, "user_id")) ? fail("401") : a.user(u, "new_token"));
            a.tokens.remove(c.param("token"));
        });
        s.route(PUSER, "/oauth/sdk/", c -> {
            String model = c.path.substring("/oauth/sdk/".length()), openId = c.param(model.equals("weixin") ? "code" : "oi");
            if (openId.isEmpty()) {
                c.json(fail("340003"));
                return;
            }
            JsonObject u = a.find(a.users, "user_id", model + "_" + openId);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("user_id", model + "_" + openId);
                u.addProperty("user_name", model + "_" + openId);
                u.addProperty("nick_name", model + openId.substring(0, Math.min(4, openId.length())));
                a.users.add(u);
            }
            c.json(a.user(u, "token"));
        });

        // 注册页(H5, v.videosite.example)提交的表单: 新用户 user_name/password, 答 {user_id, user_name, token} 交给 FunJSBridge
        s.route("v.videosite.example", "/account/reg", c -> {
            if (c.param("user_name").isEmpty() || c.param("password").isEmpty() || a.find(a.users, "user_name", c.param("user_name")) != null) {
                c.json(fail("1008"));
                return;
            }
            JsonObject u = new JsonObject();
            u.addProperty("user_id", String.valueOf(1001 + a.users.size()));
            u.addProperty("user_name", c.param("user_name"));
            u.addProperty("pass", c.param("password"));
            u.addProperty("nick_name", c.param("user_name"));
            a.users.add(u);
            c.json(a.user(u, "token"));
        });

        // PU 反馈, POV5 配置, STAT 上报(收到的请求都记在 StandIn.calls)
        s.route("pu.vendor.example", "/v5/user/feedback", c -> c.json(c.param("question").isEmpty() ? fail("400") : ok(null, null)));
        s.route("po.vendor.example", "/v5/config/init", c -> c.json(ok("uc", a.data.get("uc"))));
        s.route("stat.vendor.example", "/", c -> c.json(new JsonObject()));
    }

    /**
     * A page of items: by pg; lt "first" starts the device's feed anew, lt "down" and "up" give the next items
     * the device has not been shown yet.
     */
    private JsonObject feed(StandIn.Call c, List<JsonObject> items, String name, Function<JsonObject, JsonObject> view) {
        Set<String> seen = set(shown, c.param("fudid") + c.path + c.param("theme"));
        int pg = num(c.param("pg"), 1);
        boolean unseen = "down".equals(c.param("lt")) || "up".equals(c.param("lt"));
        List<JsonObject> page = new ArrayList<>();
        if ("first".equals(c.param("lt"))) {
            seen.clear();
        }
        for (int i = 0; i < items.size(); i++) {
            if (unseen ? !seen.contains(items.get(i).toString()) && page.size() < PAGE : i / PAGE == pg - 1) {
                page.add(items.get(i));
            }
        }
        for (JsonObject o : page) {
            seen.add(o.toString());
        }
        JsonObject o = ok(name, views(page, view));
        o.addProperty("pg", pg);
        o.addProperty("sz", PAGE);
        o.addProperty("total", items.size());
        o.addProperty("auto", "0");
        return o;
    }

    private JsonArray views(List<JsonObject> items, Function<JsonObject, JsonObject> view) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items) {
            list.add(view.apply(o));
        }
        return list;
    }

    /** A video as the app gets it: counts and the device's like computed, its topic filled in. */
    private Function<JsonObject, JsonObject> videoView(StandIn.Call c) {
        return v -> {
            JsonObject o = copy(v), t = find(topics, "id", s(v, "topic_id"));
            if (!o.has("template")) {
                o.addProperty("template", "video");
            }
            o.addProperty("stp", "1");
            o.addProperty("comment_num", String.valueOf(comments(s(v, "mis_vid")).size()));
            o.addProperty("likenum", String.valueOf(likes(v, "mis_vid")));
            o.addProperty("isPraised", set(likes, c.param("fudid")).contains(s(v, "mis_vid")));
            o.add("topic_name", t.get("name"));
            o.add("topic_desc", t.get("desc"));
            o.add("icon", t.get("icon"));
            return o;
        };
    }

    /** A topic as a block (home), a TopicEntity (follow lists) or a related block: keys of all three. */
    private Function<JsonObject, JsonObject> topicView(StandIn.Call c) {
        return t -> {
            JsonObject o = new JsonObject();
            List<JsonObject> list = videos("topic_id", s(t, "id"));
            for (String k : new String[]{"blockid", "topic_id"}) {
                o.add(k, t.get("id"));
            }
            for (String k : new String[]{"name", "topic_name"}) {
                o.add(k, t.get("name"));
            }
            for (String k : new String[]{"sign", "topic_desc"}) {
                o.add(k, t.get("desc"));
            }
            o.add("icon", t.get("icon"));
            o.add("block_style", t.get("block_style"));
            o.addProperty("is_subscribe", followed(c, t));
            o.add("videos", views(list.subList(0, Math.min(3, list.size())), videoView(c)));
            return o;
        };
    }

    private Function<JsonObject, JsonObject> commentView(StandIn.Call c) {
        return m -> {
            JsonObject o = copy(m), u = find(users, "user_id", s(m, "uid"));
            o.add("uname", u.get("nick_name"));
            o.add("uicon", u.get("user_icon"));
            o.addProperty("likenum", String.valueOf(likes(m, "comment_id")));
            o.addProperty("replynum", String.valueOf(comments(s(m, "comment_id")).size()));
            return o;
        };
    }

    /** The user's answer, with a new token under the given key (login, is_login). */
    private JsonObject user(JsonObject u, String tokenKey) {
        JsonObject o = ok("code", new JsonPrimitive("0"));
        for (String k : new String[]{"user_id", "user_name", "nick_name", "user_icon"}) {
            o.add(k, u.get(k));
        }
        if (tokenKey != null) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, s(u, "user_id"));
            o.addProperty(tokenKey, token);
        }
        return o;
    }

    /** Videos whose key equals value (value null: every video whose key is absent). */
    private List<JsonObject> videos(String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : videos) {
            if (value == null ? !v.has(key) : value.equals(s(v, key))) {
                list.add(v);
            }
        }
        return list;
    }

    /** The topics the user follows, or those of a channel ("0" or null: all) the user does not follow. */
    private List<JsonObject> topics(StandIn.Call c, boolean followed, String channel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : topics) {
            if ((followed(c, t) == 1) == followed && (channel == null || "0".equals(channel) || channel.equals(s(t, "channel")))) {
                list.add(t);
            }
        }
        return list;
    }

    /** Comments on a video (mis_vid) or replies to a comment, newest first. */
    private List<JsonObject> comments(String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : comments) {
            if (id.equals(s(m, "id"))) {
                list.add(0, m);
            }
        }
        return list;
    }

    private int followed(StandIn.Call c, JsonObject topic) {
        return set(follows, c.param("uid")).contains(s(topic, "id")) ? 1 : 0;
    }

    private int likes(JsonObject item, String idKey) {
        int n = num(s(item, "likenum"), 0);
        for (Set<String> liked : likes.values()) {
            n += liked.contains(s(item, idKey)) ? 1 : 0;
        }
        return n;
    }

    private JsonArray definition(String code) {
        return data.getAsJsonObject("definitions").getAsJsonArray(code);
    }

    private JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> jsonList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("retcode", "200");
        if (key != null) {
            o.add(key, value);
        }
        return o;
    }

    /** A refusal: retcode (and code, for the user server) other than 200. */
    static JsonObject fail(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("retcode", code);
        o.addProperty("code", code);
        return o;
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static String s(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : null;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    static String hex(String algorithm, String text) {
        return hex(algorithm, text.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
