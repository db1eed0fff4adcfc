/*
 * Models one item of a video list, which may be a video, a long video, a topic, a text-link group,
 * a download entry or a marker such as load-more; the nested Template enum maps each item's
 * template string to a kind. Template constants register themselves by wire name in the shared
 * static map when the enum loads, and getTemplate looks names up there, adding an "s" prefix to
 * video, media and topic only for the sport app type read from FSApp. getReportId uses that lookup
 * to choose between topic_id and video_id. VMISRecVideoInfo and TagTopic are plain nested holders
 * reached through info and topics.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fscommon.config.FSApp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VMISVideoInfo implements Serializable {

    /**
     * relate_time : 相关视频下方的数据
     * topicList : 文字链模板的列表
     */

    private String template;
    private String mis_vid;
    private String video_id;
    private String title;
    private String still;
    //展示多图
    private List<String> stills;
    private String playnum;
    private String duration;
    private String share;
    private String topic_id;
    private String topic_desc;
    private String relate_time;
    /**
     * Defaults to false; toString prints it, but equals and hashCode ignore it.
     */
    private boolean isPraised;
    private String comment_num;
    /**
     * Null until setInfo is called; like topics and topicList, it is left out of toString, equals
     * and hashCode.
     */
    private VMISRecVideoInfo info;

    private String stp;//1单视频；2播放列表
    private String topic_name;
    private String icon;
    private String tag;
    private String style;
    private List<TagTopic> topics;

    //template name -> Template, filled by the Template constructor
    private static HashMap<String, Template> map = new HashMap<>();
    /**
     * Filled by VMISVideoInfoFactory.getTextLinkInfo, which wraps a list of items in one item
     * whose template is "text"; each element is itself a VMISVideoInfo.
     */
    private List<VMISVideoInfo> topicList;

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public VMISRecVideoInfo getInfo() {
        return info;
    }

    public void setInfo(VMISRecVideoInfo info) {
        this.info = info;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getMis_vid() {
        return mis_vid;
    }

    public void setMis_vid(String mis_vid) {
        this.mis_vid = mis_vid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public List<String> getStills() {
        return stills;
    }

    public void setStills(List<String> stills) {
        this.stills = stills;
    }

    public String getPlaynum() {
        return playnum;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    public String getRelate_time() {
        return relate_time;
    }

    public void setRelate_time(String relate_time) {
        this.relate_time = relate_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public List<VMISVideoInfo> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<VMISVideoInfo> topicList) {
        this.topicList = topicList;
    }

    public String getStp() {
        return stp;
    }

    public void setStp(String stp) {
        this.stp = stp;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<TagTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<TagTopic> topics) {
        this.topics = topics;
    }

    /**
     * Returns topic_id for topic, stopic and text items, video_id for video, media, download,
     * svideo and smedia items, and "" for every other kind, including UNKNOWN. The kind comes from
     * getTemplate, so it also depends on the app type: for template "video", the sport app gets
     * SVIDEO and the smart or popular app gets VIDEO, and both return video_id, while any other
     * app type gets UNKNOWN and so returns "".
     */
    public String getReportId() {
        // This check has to come first, because getTemplate calls equals on its argument and would
        // throw NullPointerException for null.
        if (template == null) {
            return "";
        }

        // getTemplate falls back to UNKNOWN and never returns null, so calling equals on its
        // result cannot throw; each call reads the app type again.
        if (Template.getTemplate(template).equals(Template.TOPIC) ||
                Template.getTemplate(template).equals(Template.STOPIC) ||
                Template.getTemplate(template).equals(Template.TEXTLINK)) {
            return topic_id;

        } else if (Template.getTemplate(template).equals(Template.VIDEO)
                || Template.getTemplate(template).equals(Template.MEDIA)
                || Template.getTemplate(template).equals(Template.DOWNLOAD)
                || Template.getTemplate(template).equals(Template.SVIDEO)
                || Template.getTemplate(template).equals(Template.SMEDIA)) {
            return video_id;
        }
        return "";
    }

    @Override
    public String toString() {
        // Prints only some fields; relate_time, comment_num, info, stp, topic_name, icon, tag,
        // style, topics and topicList are left out.
        return "VMISVideoInfo{" +
                "template='" + template + '\'' +
                ", mis_vid='" + mis_vid + '\'' +
                ", video_id='" + video_id + '\'' +
                ", title='" + title + '\'' +
                ", still='" + still + '\'' +
                ", stills=" + stills +
                ", playnum='" + playnum + '\'' +
                ", duration='" + duration + '\'' +
                ", share='" + share + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", topic_desc='" + topic_desc + '\'' +
                ", isPraised=" + isPraised +
                '}';
    }

    /**
     * Two items are equal when template, mis_vid, video_id and topic_id all match, with two nulls
     * counting as a match; title, counts and every other field are ignored, so an item whose play
     * count changed still compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // plain VMISVideoInfo.
        if (o == null || getClass() != o.getClass()) return false;

        VMISVideoInfo that = (VMISVideoInfo) o;

        if (template != null ? !template.equals(that.template) : that.template != null) return false;
        if (mis_vid != null ? !mis_vid.equals(that.mis_vid) : that.mis_vid != null) return false;
        if (video_id != null ? !video_id.equals(that.video_id) : that.video_id != null) return false;
        return topic_id != null ? topic_id.equals(that.topic_id) : that.topic_id == null;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals compares, folding each in with the usual
        // multiplier of 31 and 0 for null, so equal objects get equal hash codes; with all four
        // fields null the result is 0.
        int result = template != null ? template.hashCode() : 0;
        result = 31 * result + (mis_vid != null ? mis_vid.hashCode() : 0);
        result = 31 * result + (video_id != null ? video_id.hashCode() : 0);
        result = 31 * result + (topic_id != null ? topic_id.hashCode() : 0);
        return result;
    }

    public enum Template {

        /*视频，或媒体*/
        VIDEO("video", "视频"),
        MEDIA("media", "长视频"),
        /* topic*/
        TOPIC("topic", "专题"),
        TEXTLINK("text", "文字链"),
        /*下载模版*/
        DOWNLOAD("download", "下载"),
        /*其他model*/
        WATCH_POINT("last_watch_point", "上次观看到这里"),
        LOADING_MORE("loading_more", "加载更多"),
        UPDATE("update", "更新提示"),
        NO_MORE_DATA("no_more_data", "没有数据了"),
        //新风格的视频类型 在sport 应用里展现
        SVIDEO("svideo", "视频"),
        SMEDIA("smedia", "长视频"),
        STOPIC("stopic", "专题"),
        UNKNOWN("unknown", "未知");

        /**
         * This public field holds the wire string, such as "text", and is distinct from
         * Enum.name(), which would give "TEXTLINK"; the factory reads this field. It is not final,
         * and assigning to it does not update the map entry.
         */
        public String name;
        public String desc;

        /**
         * Runs once per constant when the enum class initialises, so once Template is first used
         * the map holds all 13 names; every name is different, so no constant overwrites another.
         */
        Template(String name, String desc) {
            this.name = name;
            this.desc = desc;
            map.put(name, this);
        }

        /**
         * Resolves a template string to a constant and never returns null. Only "video", "media"
         * and "topic" depend on the app type: under "aphone_v_sport", "topic" becomes "stopic" and
         * gives STOPIC; "aphone_v_smart" and "aphone_v_popular" give the plain constant, such as
         * TOPIC; any other app type gives UNKNOWN. Any other string is looked up directly, so
         * "text" gives TEXTLINK under every app type and an unregistered string gives UNKNOWN. A
         * null name throws.
         */
        public static Template getTemplate(String name) {
            Template template = UNKNOWN;
            String app_type = FSApp.getInstance().getType();
            if(name.equals("video") || name.equals("media") || name.equals("topic")){
                switch (app_type){
                    case "aphone_v_sport":
                        // Reassigns only the local parameter, so the caller's string is unchanged;
                        // "media" becomes "smedia", which the map holds as SMEDIA.
                        name = "s"+name;
                        //the sport app uses the "s"-prefixed templates.
                        if (map.containsKey(name)) {
                            template = map.get(name);
                        } else {
                            template = UNKNOWN;
                        }
                        break;
                    // Both app types fall through to the unprefixed lookup, which finds a match
                    // here because all three base names are registered.
                    case "aphone_v_smart":
                    case "aphone_v_popular":
                        if (map.containsKey(name)) {
                            template = map.get(name);
                        } else {
                            template = UNKNOWN;
                        }
                        break;
                    default:
                        //other app types keep UNKNOWN.
                        break;
                }
            } else {
                //all other case , just find from map.
                if (map.containsKey(name)) {
                    template = map.get(name);
                } else {
                    template = UNKNOWN;
                }
            }

            return template;
        }

        /**
         * Checks registration only and ignores the app type: "video" counts as valid even for an
         * app type where getTemplate returns UNKNOWN, and "unknown" itself is valid because
         * UNKNOWN registers it.
         */
        public static boolean isValidTemplate(String name) {
            return map.containsKey(name);
        }

    }


    /**
     * Holds a recommended item's fields and is reached through VMISVideoInfo.info; it defines no
     * equals, hashCode or toString, so two instances compare by identity.
     */
    public static class VMISRecVideoInfo implements Serializable {
        private String name;
        private String icon;
        private String sign;
        /**
         * An int, so it reads 0 until it is set, unlike the string fields, which read null.
         */
        private int is_subscribe;
        private String block_style;             //归属块样式
        private String template;                //视频归属模版: video 普通视频，media 长视频，topic 视频聚合
        private String mis_vid;                 //单个视频时，VMIS向我们提供的视频ID
        private String video_id;                //视频ID
        private String title;                   //视频标题
        private String still;                   //视频图片
        private String likenum;                 //赞
        private String playnum;                 //播放数
        private String comment_num;             //评论数
        private String duration;                //播放视频长度 秒
        private String stp;
        private String topic_id;                //视频聚合ID
        private String topic_desc;              //视频描述
        private String blockid;                 //归属块ID
        private boolean is_top_show;            //是否显示上面的分割线
        private boolean is_bottom_show;         //是否显示下面分割线

        private String tag;
        private String style;

        public boolean is_top_show() {
            return is_top_show;
        }

        public void setIs_top_show(boolean is_top_show) {
            this.is_top_show = is_top_show;
        }

        public boolean is_bottom_show() {
            return is_bottom_show;
        }

        public void setIs_bottom_show(boolean is_bottom_show) {
            this.is_bottom_show = is_bottom_show;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getMis_vid() {
            return mis_vid;
        }

        public void setMis_vid(String mis_vid) {
            this.mis_vid = mis_vid;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStill() {
            return still;
        }

        public void setStill(String still) {
            this.still = still;
        }

        public String getLikenum() {
            return likenum;
        }

        public void setLikenum(String likenum) {
            this.likenum = likenum;
        }

        public String getPlaynum() {
            return playnum;
        }

        public void setPlaynum(String playnum) {
            this.playnum = playnum;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getStp() {
            return stp;
        }

        public void setStp(String stp) {
            this.stp = stp;
        }

        public String getTopic_desc() {
            return topic_desc;
        }

        public void setTopic_desc(String topic_desc) {
            this.topic_desc = topic_desc;
        }

        public String getBlockid() {
            return blockid;
        }

        public void setBlockid(String blockid) {
            this.blockid = blockid;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public String getBlock_style() {
            return block_style;
        }

        public void setBlock_style(String block_style) {
            this.block_style = block_style;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Pairs a topic id with its name for VMISVideoInfo.topics; the fields are package-private, so
     * code in this package can read them without the getters.
     */
    public static class TagTopic implements Serializable {
        String topic_id;
        String topic_name;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }
    }

}
