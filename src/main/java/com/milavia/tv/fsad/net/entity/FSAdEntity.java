/*
 * Models one ad slot returned by the delivery API: a slot id plus a list of ads, each with display
 * fields, raw open and ad type strings, and monitoring URLs. The getters turn the raw type strings
 * into enums on each call, through a case-insensitive lookup with a fallback. getFormat sorts a
 * file extension into a material category. The private fields have no setters apart from AD.setAp,
 * so their values come from whatever fills them during parsing.
 */
package com.milavia.tv.fsad.net.entity;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;
import java.util.Locale;

/**
 * 投放接口返回的一个广告位及其广告
 */
public class FSAdEntity extends EntityBase {

    private String ap;
    private List<AD> ad_list;

    public String getAp() {
        return ap;
    }

    public List<AD> getAd_list() {
        return ad_list;
    }

    /**
     * 素材格式 (文件扩展名) 对应的素材类型
     */
    public static FSAdMaterialFormat getFormat(String format) {
        // Null becomes an empty string, which matches neither pattern and falls through to OTHER.
        // Lowercasing with Locale.US keeps the matching independent of the device locale.
        String f = format == null ? "" : format.toLowerCase(Locale.US);
        // String.matches needs the whole string to match, so "jpg" and "JPEG" map to IMG, but
        // "a.jpg" and ".png" map to OTHER.
        if (f.matches("jpe?g|png|gif|bmp|webp")) {
            return FSAdMaterialFormat.IMG;
        }
        if (f.matches("mp4|3gp|flv|mov")) {
            return FSAdMaterialFormat.VIDEO;
        }
        return FSAdMaterialFormat.OTHER;
    }

    /**
     * Scans the enum constants in declaration order and compares names case-insensitively. A null
     * or unrecognized name returns the supplied fallback, because equalsIgnoreCase(null) is false.
     */
    private static <E extends Enum<E>> E find(Class<E> type, String name, E other) {
        for (E e : type.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(name)) {
                return e;
            }
        }
        return other;
    }

    public enum AdType {
        NORMAL, UNKNOWN
    }

    public enum OpenType {
        WEB, APK
    }

    public static class AD {
        private String ad_id;
        private String ap;
        private String title;
        private String link;
        private String open_type;
        private String ad_type;
        private String format;
        private String material;
        private String checksum;
        private int location;
        private int time;
        private Monitor monitor;

        public String getAdId() {
            return ad_id;
        }

        public String getAp() {
            return ap;
        }

        public void setAp(String ap) {
            this.ap = ap;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public OpenType getOpenType() {
            // A missing or unrecognized open_type defaults to WEB; for example "apk" gives APK,
            // while "market" gives WEB.
            return find(OpenType.class, open_type, OpenType.WEB);
        }

        public AdType getAdType() {
            // Any value other than "normal" in some letter case, including null, becomes UNKNOWN.
            return find(AdType.class, ad_type, AdType.UNKNOWN);
        }

        public String getFormat() {
            return format;
        }

        public String getMaterial() {
            return material;
        }

        public String getChecksum() {
            return checksum;
        }

        public int getLocation() {
            return location;
        }

        public int getTime() {
            return time;
        }

        public Monitor getMonitor() {
            return monitor;
        }

        // 投放接口不下发广告指令, 只记日志
        public void executeCommand(String event, android.view.View adView) {
            FSLogcat.d("FSAd", "ad " + ad_id + " " + event);
        }
    }

    /**
     * 曝光与点击的监测地址
     */
    public static class Monitor {
        private List<View> view;
        private List<Click> click;

        public List<View> getView() {
            return view;
        }

        public List<Click> getClick() {
            return click;
        }
    }

    /**
     * 曝光监测, point 秒后上报, 小于 0 时在展示结束时上报
     */
    public static class View {
        private String provider;
        private String url;
        private int point;

        public String getProvider() {
            return provider;
        }

        public String getUrl() {
            return url;
        }

        public int getPoint() {
            return point;
        }
    }

    public static class Click {
        private String provider;
        private String url;

        public String getProvider() {
            return provider;
        }

        public String getUrl() {
            return url;
        }
    }
}
