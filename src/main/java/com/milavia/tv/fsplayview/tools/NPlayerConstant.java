/*
 * Shared string keys and values for the player. They cover broadcast action names, keys for values
 * sent with events, media definition codes, quality labels in English and Chinese, play-source
 * names, and an enum of player kinds.
 */
package com.milavia.tv.fsplayview.tools;

public class NPlayerConstant {
    /**
     * Action-style event names; they are used exactly as spelled, so any receiver must match them
     * character for character.
     */
    public static final String EVENT_NOTIFY = "com.milavia.tv.vsmart.event_notigy";
    public static final String AGGREGATE_EPISODE_CHANGE_EVENT = "com.obrilor.video.mobile.aggregate.changeepisode";
    public static final String ALLOW_3G_PLAY_EVENT = "com.milavia.tv.vsmart.allow_3g_play";

    /**
     * Keys for values carried with player events and bundles; EPISODE_NUM contains a space, unlike
     * the others.
     */
    public static final String CHANGE_TO_FULL_SCREEN = "change_to_full_screen";
    public static final String CHANGE_TO_SMALL_SCREEN = "change_to_small_screen";
    public static final String PLAY_POSITION = "play_position";
    public static final String PLAY_URL = "play_url";
    public static final String FAVORATE_FLAG = "favorate_flag";
    public static final String TOTAL_DURATION = "total_duration";
    public static final String SEL_EPISODE_ID = "sel_episode_id";
    public static final String SEL_EPISODE_MODE = "sel_episode_mode";
    public static final String EPISODE_NUM = "episode number";
    public static final String CURRENT_POS = "current_pos";
    public static final String COLLECT_CHANGE_EVENT = "collect_change_event";
    public static final String FAVORATE_CHANGE_EVENT = "favorate_change_event";
    public static final String MEDIA_DEFINITION_SWITCH_EVENT = "com.milavia.tv.definition_switch";
    public static final String PLAY_STOP_EVENT = "play_stop_event";
    public static final String EVENT_NAME = "event_name";
    public static final String MEDIA_PLAY_PLAYER = "media_player";
    public static final String DEFINITION_SWITCH_BUNDLE = "definition_switch_bundle";
    public static final String DEFINITION_SELECT = "definition_select";
    public static final String ON_MEDIA_PLAY_FINISHED = "on_media_play_finshed";
    public static final String DOWNLOAD_STATE = "download_state";

    /**
     * Definition codes. PlayReportKeeper.getDefinitionNumber maps tv to 1, dvd to 2, hd to 3 and
     * sdvd to 4; 1080P becomes 5, and any other value becomes 0.
     */
    public static final String FS_MEDIA_TV = "tv";
    public static final String FS_MEDIA_HD = "hd";
    public static final String FS_MEDIA_DVD = "dvd";
    public static final String FS_MEDIA_SDVD = "sdvd";

    /**
     * English quality names; each is paired with the Chinese label that has the same suffix below.
     */
    public static final String FS_EN_FLUENT = "fluent";
    public static final String FS_EN_NORMAL = "normal";
    public static final String FS_EN_SUPER = "super";
    public static final String FS_EN_HIGH = "high";
    public static final String FS_CH_FLUENT = "流畅";
    public static final String FS_CH_NORMAL = "标清";
    public static final String FS_CH_SUPER = "超清";
    public static final String FS_CH_HIGH = "高清";

    /**
     * Play-source names; this AGGREGATE is a String and is separate from the PlayerType.AGGREGATE
     * enum value.
     */
    public static final String AGGREGATE = "aggregate";
    public static final String PLAY_LOCAL = "local_play";
    public static final String PLAY_BROWSER = "browser";
    public static final String PLAY_PLAYER = "player";
    public static final String PLAY_CRACK = "crack";

    // player of current play,member can only be one of them
    public enum PlayerType{
        MEDIA,
        VIDEO,
        AGGREGATE
    }
}
