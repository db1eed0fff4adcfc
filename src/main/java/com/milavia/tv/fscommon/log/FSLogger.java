/*
 * Sends categorized log lines to FSLogcat, using the category name as the tag. logf adds a "fail:
 * " prefix at error level, and logs adds a "success: " prefix at info level.
 */
package com.milavia.tv.fscommon.log;

/**
 * 功能描述 :按类别记录的日志, 输出到FSLogcat
 */
public class FSLogger {

    public enum LT {CONFIG_UPDATE, ACTION}

    private static FSLogger _instance = new FSLogger();

    public static FSLogger instance() {
        return _instance;
    }

    public void logi(LT type, String msg) {
        FSLogcat.i(type.name(), msg);
    }

    public void loge(LT type, String msg) {
        FSLogcat.e(type.name(), msg);
    }

    public void logf(LT type, String msg) {
        FSLogcat.e(type.name(), "fail: " + msg);
    }

    public void logs(LT type, String msg) {
        FSLogcat.i(type.name(), "success: " + msg);
    }
}
