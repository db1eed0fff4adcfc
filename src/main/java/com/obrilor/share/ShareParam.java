package com.obrilor.share;

/**
 * 分享数据
 */
public class ShareParam {
    private String logo;
    private String title;
    private String desc;
    private String subName;
    private String url;

    public ShareParam(String logo, String title, String desc, String subName, String url) {
        this.logo = logo;
        this.title = title;
        this.desc = desc;
        this.subName = subName;
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public String getVideoUrl() {
        return url;
    }

    public String getMediaName() {
        return title;
    }

    public String getEpisodeName() {
        return subName;
    }

    public String getAword() {
        return desc;
    }

    @Override
    public String toString() {
        return "ShareParam{logo=" + logo + ", title=" + title + ", desc=" + desc + ", subName=" + subName + ", url=" + url + "}";
    }

    /**
     * 分享页面的一项：平台图标和名称（资源id）
     */
    public static class ShareViewItemData {
        private int icon;
        private int platFromName;

        public ShareViewItemData(int icon, int platFromName) {
            this.icon = icon;
            this.platFromName = platFromName;
        }

        public int getIcon() {
            return icon;
        }

        public int getPlatFromName() {
            return platFromName;
        }
    }
}
