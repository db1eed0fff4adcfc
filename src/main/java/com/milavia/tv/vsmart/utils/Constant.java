package com.milavia.tv.vsmart.utils;

public class Constant {

    /**
     * 主页面的打开方式: 主页 / 重点话题
     */
    public enum ActivityIntent {
        MAIN, OPEN_TOPIC
    }
}
