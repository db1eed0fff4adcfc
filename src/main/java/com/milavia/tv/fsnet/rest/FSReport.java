/*
 * Singleton statistics reporter. Each report method packs its arguments into key/value pairs, lets
 * FSNetConfig.buildReportParams add shared report parameters, and sends them to a fixed path under
 * the stat base URL with the cache header from buildCache(false). Sends are fire-and-forget on the
 * io scheduler. Callbacks only log success, the HTTP error code or the thrown error, and are not
 * moved to the main thread. Shared state is the isBooted flag and a play start timestamp that
 * callers read.
 */
package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.VPlusReportService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FSReport {
    private static final String TAG = "FSReport";
    private static final String BASE_URL = "http://stat.vendor.example/oxeye/FunV/";    //服务器访问地址
    private static FSReport _instance = null;

    /**
     * Relative paths passed to sendReport. Retrofit resolves each one against BASE_URL, so "boot"
     * ends up under the oxeye/FunV/ directory.
     */
    private static final String PATH_BOOT = "boot";
    private static final String PATH_INSTALL = "install";
    private static final String PATH_CRASH = "crash";
    private static final String PATH_PLAY = "play";
    private static final String PATH_SEARCH = "search";
    private static final String PATH_RESCLICK = "resclick";
    private static final String PATH_ADD_TASK = "addtask";
    private static final String PATH_TASK_OPEN = "taskopen";

    /**
     * Module codes for the module argument of reportCrash.
     */
    public static final String CRASH_P = "P";
    public static final String CRASH_UI = "U";
    public static final String CRASH_KERNEL = "K";

    /**
     * Values for the from argument of reportSearch, one for each of the four sources listed above
     * that method.
     */
    public static final String SEARCH_FROM_PROMPT = "prompt";
    public static final String SEARCH_FROM_HISTORY = "history";
    public static final String SEARCH_FROM_RECOMMEND = "recommend";
    public static final String SEARCH_FROM_INPUT = "input";
    /**
     * Becomes true after reportBoot(0, 0) or setBooted(true). Only setBooted returns it to false
     * after construction.
     */
    public boolean isBooted;
    /**
     * Wall-clock milliseconds from the last resetPlayStartTime call, 0 before the first call.
     */
    private long playStartTime;

    VPlusReportService mService;

    /**
     * Double-checked lazy creation. The constructor is public, though, so a plain new FSReport()
     * builds an independent instance with its own isBooted and playStartTime.
     */
    public static FSReport instance() {
        if (_instance == null) {
            synchronized (FSReport.class) {
                if (_instance == null) {
                    _instance = new FSReport();
                }
            }
        }
        return _instance;
    }

    public FSReport() {
        isBooted = false;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new FSNetCacheInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        mService = retrofit.create(VPlusReportService.class);
    }

    // 参数按 key, value 成对传入
    private Map<String, String> buildReportyPatams(String... args) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            String key = args[i];
            String value = args[i + 1];
            params.put(key, value);
        }
        return FSNetConfig.buildReportParams(params);
    }


    public void reportAddTask(String result, String sitename, String mname, String rname, String ih, String size, String ttype) {
        // The keys sent are result, sitename, mname, rname, ih, size and ttype, each mapped from
        // the parameter of the same name.
        mService.sendReport(PATH_ADD_TASK, buildReportyPatams("result", result, "sitename", sitename, "mname", mname, "rname", rname, "ih", ih,
                "size", size, "ttype", ttype), FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportAddTask onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        // A failed transport or parse goes to onError. An HTTP reply outside the
                        // success range still arrives here and is logged with its status code.
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportAddTask success");
                        } else {
                            FSLogcat.e(TAG, "reportAddTask" + "getError" + response.code());
                        }
                    }
                });
    }

    public void setBooted(boolean isBoot) {
        this.isBooted = isBoot;
    }

    public void reportBoot(int type, int result) {
        // Only type 0 with result 0 marks the app booted. Any other pair is still reported but
        // leaves isBooted as it was.
        if (type == 0 && result == 0) {
            isBooted = true;
        }
        // The ints become decimal text through string concatenation, so type 3 is sent as "3".
        mService.sendReport(PATH_BOOT, buildReportyPatams("btype", type + "", "result", result + ""),
                FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportBoot onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportBoot success");
                        } else {
                            FSLogcat.e(TAG, "reportBoot" + "getError" + response.code());
                        }
                    }
                });
    }


    public void reportInstall(String type, int result) {
        // The install type is sent as given, and result is turned into decimal text like the boot
        // report.
        mService.sendReport(PATH_INSTALL, buildReportyPatams("type", type, "result", result + ""),
                FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportInstall onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportInstall success");
                        } else {
                            FSLogcat.e(TAG, "reportInstall" + "getError" + response.code());
                        }
                    }
                });
    }

    /*
   crash上报接口，手机端发生崩溃异常时进行上报。
    @param module : p插件/ui/kernel
    @param osv:log 和 crash 文件地址，多个文件用空格分隔 */
    public void reportCrash(String module, String osv) {
        // osv is passed through unchanged, so several file paths stay in one space-separated
        // value.
        mService.sendReport(PATH_CRASH, buildReportyPatams("module", module, "osv", osv),
                FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                        // Completion is logged at error level, unlike the other reports, whose
                        // onCompleted bodies are empty.
                        FSLogcat.e(TAG, "reportCrash onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportCrash onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportCrash success");
                        } else {
                            FSLogcat.e(TAG, "reportCrash" + "getError" + response.code());
                        }
                    }
                });
    }

    /*
        搜索结果的点击上报
    */
    public void reportResclick(String kword, String sitename, String mname, String rname, String ih, String size, String ttype) {
        // The keys match reportAddTask except that kword takes the place of result.
        mService.sendReport(PATH_RESCLICK, buildReportyPatams("kword", kword, "sitename", sitename,
                "mname", mname, "rname", rname, "ih", ih, "size", size, "ttype", ttype),
                FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportResclick onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportResclick success");
                        } else {
                            FSLogcat.e(TAG, "reportResclick" + "getError" + response.code());
                        }
                    }
                });
    }

    /*
      prompt	(输入提示词)	prompt
      history	(搜索历史)	history
      recommend	(热搜词)	recommend
      input	(用户输入回车)	input
         * */
    public void reportSearch(String kword, String prompt, String from, String recount) {
        // The prompt argument is sent under the key param1, not prompt, and from should be one of
        // the SEARCH_FROM_ constants.
        mService.sendReport(PATH_SEARCH, buildReportyPatams("kword", kword, "from", from,
                "recount", recount, "param1", prompt),
                FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportSearch onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportSearch success");
                        } else {
                            FSLogcat.e(TAG, "reportSearch" + "getError" + response.code());
                        }
                    }
                });
    }

    /*
    上报任务打开进度
 * */
    public void reportTaskOpen(String ih, String type, String player) {
        // The keys sent are ih, type and player.
        mService.sendReport(PATH_TASK_OPEN, buildReportyPatams("ih", ih, "type", type, "player", player),
                FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportTaskOpen onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportTaskOpen success");
                        } else {
                            FSLogcat.e(TAG, "reportTaskOpen" + "getError" + response.code());
                        }
                    }
                });
    }


    /*
        play上报
*/
    public void reportPlay(String ih, String fname, String extname, String result, String vcodec, String acodec, String abr,
                           String param1, String param2, String param3) {
        // All arguments are logged at debug level before the request is sent, including nulls.
        FSLogcat.d(TAG, "reportPlay:ih:" + ih + ",fname:" + fname + ",extname:" + extname + ",result:" + result
                + ",vcodec:" + vcodec + ",acodec:" + acodec + ",abr:" + abr + ",param1:" + param1
                + ",param2:" + param2 + ",param3:" + param3);
        // vcodec and acodec go out under the keys vcode and acode, while the other parameters keep
        // their own names.
        mService.sendReport(PATH_PLAY, buildReportyPatams("ih", ih, "fname", fname, "extname", extname,
                "result", result, "vcode", vcodec, "acode", acodec, "abr", abr, "param1", param1, "param2", param2,
                "param3", param3), FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportPlay onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportPlay success");
                        } else {
                            FSLogcat.e(TAG, "reportPlay" + "getError" + response.code());
                        }
                    }
                });

    }

    public void resetPlayStartTime() {
        // Records the current wall-clock time so callers can later compute elapsed play time from
        // getPlayStartTime.
        this.playStartTime = System.currentTimeMillis();
    }

    public long getPlayStartTime() {
        return this.playStartTime;
    }
}
