package com.milavia.tv.host;

// Stand-in of the ad service: config, deliver (one ad per spot, from stubs/data/ads.json), materials, error report, tracking.

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The spots' ads come from stubs/data/ads.json; a material's bytes are still.png for images, else made from its name;
 * checksums are the lowercase md5 of the bytes served. A spot without an ad gets an empty ad_list.
 */
public class AdServer {
    static final String DELIVER = "http://aa0.pub.vendor.example/interface/deliver?deliver_ver=v1&ap=";

    static void register(StandIn s) throws IOException {
        JsonObject ads = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(AppServers.DATA, "ads.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] png = Files.readAllBytes(Paths.get(AppServers.DATA, "still.png"));

        s.route("conf.vendor.example", "/interface/config", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("launch_pic_url", DELIVER + "cd_ape_lp");
            o.addProperty("ad_tips", DELIVER + "cd_ape_tips");
            o.addProperty("mma_config", "http://neirong.vendor.example/home/app/sdkconfig.xml");
            // '|' escaped: the JDK HttpServer refuses a raw one in the request line (400), as the default URL has it
            o.addProperty("mats_url", "http://pub.vendor.example/interface/materials?client=aphone&ap=cd_ape_lp%7Ccd_ape_tips");
            c.json(o);
        });
        s.route("aa0.pub.vendor.example", "/interface/deliver", c -> {
            JsonObject spot = new JsonObject();
            JsonArray list = new JsonArray();
            if (ads.has(c.param("ap"))) {
                JsonObject ad = AppServers.copy(ads.getAsJsonObject(c.param("ap")));
                ad.addProperty("checksum", AppServers.hex("MD5", material(ad.get("material").getAsString(), png)));
                list.add(ad);
            }
            spot.addProperty("ap", c.param("ap"));
            spot.add("ad_list", list);
            c.json(AppServers.array(spot));
        });
        s.route("pub.vendor.example", "/interface/materials", c -> {
            JsonArray list = new JsonArray();
            for (String ap : c.param("ap").split("\\|")) {
                if (ads.has(ap)) {
                    JsonObject m = new JsonObject();
                    String url = ads.getAsJsonObject(ap).get("material").getAsString();
                    m.addProperty("url", url);
                    m.addProperty("checksum", AppServers.hex("MD5", material(url, png)));
                    list.add(m);
                }
            }
            c.json(AppServers.ok("material_list", list));
        });
        StandIn.Handler empty = c -> c.send(200, "text/plain", new byte[0]);
        s.route("mat.vendor.example", "/m/", c -> {
            String url = "http://" + c.host + c.path;
            if (ads.toString().contains("\"" + url + "\"")) {
                c.bytes(material(url, png), "application/octet-stream");
            } else {
                c.send(404, "text/plain", new byte[0]);
            }
        });
        s.route("stat.vendor.example", "/ecom-ad/appaderror", empty);
        s.route("track.vendor.example", "/", empty);
    }

    private static byte[] material(String url, byte[] png) {
        if (url.endsWith(".png")) {
            return png;
        }
        byte[] bytes = new byte[4096];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + url.hashCode());
        }
        return bytes;
    }
}
