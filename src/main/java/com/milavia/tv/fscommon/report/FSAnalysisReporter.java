/*
 * Holds integer report codes grouped by business area, plus one shared instance that is created
 * lazily. Each area starts at its own base, and the bases are a thousand apart. A code inside an
 * area is its base plus an offset, which keeps codes from different areas apart.
 */
package com.milavia.tv.fscommon.report;

public class FSAnalysisReporter {

    private static final String REPORT_ADDRES = "http://stat.analytics.example/ecom_mobile/analysis";

    // 播放业务相关pb定义基线值.
    public static final int PLAY_BASE = 1;

    // 广告业务相关pb定义基线值.
    public static final int AD_BASE = 1000;

    // 应用下载安装业务相关pb定义基线值
    public static final int DOWNLOAD_BASE = 2000;
    public static final int DOWNLOAD_TRACK = DOWNLOAD_BASE + 1;

    // 搜索业务相关PB定基线值.
    public static final int SEARCH_BASE = 3000;

    // push业务相关PB定义基线值
    public static final int PUSH_BASE = 4000;

    // 应用升级业务相关PB定义基线值
    public static final int UPDATE_BASE = 5000;
    /**
     * Offsets keep each code inside its area's range. For example, UPDATE_BASE 5000 plus 20 gives
     * 5020, and the two version-change codes land at 5100 and 5101.
     */
    public static final int UPDATE_FAIL_ERR_OTHER = UPDATE_BASE + 20;
    public static final int UPDATE_FAIL_ERR_ND5_NOT_EQUAL = UPDATE_BASE + 11;
    public static final int UPDATE_FAIL_ERR_ND5_NULL_FILE_EXIST = UPDATE_BASE + 12;
    public static final int UPDATE_FAIL_ERR_ND5_NULL_FILE_NOT_EXIST = UPDATE_BASE + 13;
    public static final int UPDATE_FAIL_ERR_ND5_NULL_SDCARD_NA = UPDATE_BASE + 14;
    public static final int UPDATE_VERSION_CHANGE_TRACK = UPDATE_BASE + 100;
    public static final int UPDATE_VERSION_CHANGE_TRACK_V2 = UPDATE_BASE + 101;

    // 安装业务相关PB定义基线
    public static final int INSTALL_BASE = 6000;

    // 页面相关PB定义基线
    public static final int PAGE_BASE = 7000;

    // 设置相关PB定义基线
    public static final int SETTINGS_BASE = 8000;

    private static FSAnalysisReporter analysisReport;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static FSAnalysisReporter getInstance() {
        if (analysisReport == null) {
            analysisReport = new FSAnalysisReporter();
        }
        return analysisReport;
    }

}
