/*
 * Fire-and-forget statistics reporter: each report method lists its arguments as key and value
 * pairs and calls send with one of the path constants. send packs the pairs into a map, passes it
 * through FSNetConfig.buildReportParams with the Context, and issues StatService.sendReport on an
 * IO thread. Results are only logged; nothing is returned to the caller, and a failed report is
 * not retried.
 */
package com.milavia.tv.fsnet.rest;

import android.content.Context;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.StatService;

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

/**
 * 短视频统计上报
 */
public class STAT {
    private static final String TAG = "STAT";
    private static final String BASE_URL = "http://stat.vendor.example/";    //服务器访问地址
    private static STAT _instance = null;

    /**
     * Each path is passed to sendReport as its path argument and also appears in the log lines.
     */
    private static final String PATH_EVENT = "event";
    private static final String PATH_PAGE = "page";
    private static final String PATH_TOPIC_CLICK = "topicclick";
    private static final String PATH_STRAP = "strap";
    private static final String PATH_FBUFFER = "fbuffer";
    private static final String PATH_DBUFFER = "dbuffer";
    private static final String PATH_PLAYTM = "playtm";

    /**
     * 应用启动时间, 启动页上报用
     */
    public static long mStartTime;
    public static boolean mBootComplete;

    StatService mService;

    public static STAT instance() {
        if (_instance == null) {
            synchronized (STAT.class) {
                if (_instance == null) {
                    _instance = new STAT();
                }
            }
        }
        return _instance;
    }

    /**
     * Unlike PV, this client has no disk Cache; it uses the same 15 second connect timeout.
     */
    private STAT() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new FSNetCacheInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        mService = retrofit.create(StatService.class);
    }

    public void reportEvent(String type, String action, String p1, String p2, String id, Context context) {
        // The argument order pairs each key with its value, e.g. reportEvent("a", "b", ...) sends
        // type=a and action=b; renaming a key string here changes the name sent.
        send(PATH_EVENT, context, "type", type, "action", action, "p1", p1, "p2", p2, "id", id);
    }

    public void reportPage(String id, String page, String p, Context context) {
        send(PATH_PAGE, context, "id", id, "page", page, "p", p);
    }

    public void reportTopicClick(String from, String fromId, String reportId, String pos, String template, String stp,
                                 String topicId, String blockId, Context context) {
        // Some keys differ from the Java names: fromId goes out as fromid, reportId as id, topicId
        // as topic_id and blockId as blockid; in reportStrap, timeMs goes out as tm.
        send(PATH_TOPIC_CLICK, context, "from", from, "fromid", fromId, "id", reportId, "pos", pos,
                "template", template, "stp", stp, "topic_id", topicId, "blockid", blockId);
    }

    public void reportStrap(String type, String ok, String timeMs, String p, Context context) {
        send(PATH_STRAP, context, "type", type, "ok", ok, "tm", timeMs, "p", p);
    }

    public void reportFBuffer(String ih, String ok, String btm, String wtm, String cl, String eid, String vid,
                              String lian, String stype, String tid, Context context) {
        send(PATH_FBUFFER, context, "ih", ih, "ok", ok, "btm", btm, "wtm", wtm, "cl", cl, "eid", eid, "vid", vid,
                "lian", lian, "stype", stype, "tid", tid);
    }

    public void reportDbuffer(String ih, String ok, String btm, String cl, String spos, String bpos, String stype,
                              Context context) {
        send(PATH_DBUFFER, context, "ih", ih, "ok", ok, "btm", btm, "cl", cl, "spos", spos, "bpos", bpos,
                "stype", stype);
    }

    public void reportPlaytm(String ih, String spos, String epos, String vtm, String eid, String vid, String pn,
                             String tu, String cl, String stype, Context context) {
        send(PATH_PLAYTM, context, "ih", ih, "spos", spos, "epos", epos, "vtm", vtm, "eid", eid, "vid", vid,
                "pn", pn, "tu", tu, "cl", cl, "stype", stype);
    }

    // 参数按 key, value 成对传入
    private void send(final String path, Context context, String... args) {
        // args must alternate key and value and have an even length; an odd length makes args[i +
        // 1] throw ArrayIndexOutOfBoundsException. With ("id", "5", "page", "home") the loop runs
        // for i = 0 and 2 and yields {id=5, page=home}; a repeated key keeps its last value.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            params.put(args[i], args[i + 1]);
        }
        // The Subscription is discarded, so a report cannot be cancelled and runs to the end; with
        // no observeOn, the Subscriber below runs on the IO thread.
        mService.sendReport(path, FSNetConfig.buildReportParams(params, context), FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure only the path is logged and the parameters are
                        // dropped.
                        FSLogcat.e(TAG, "report " + path + " onError");
                    }

                    @Override
                    public void onNext(Response response) {
                        // isSuccess covers 2xx codes; any other status is logged with its code
                        // appended directly after "getError".
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "report " + path + " success");
                        } else {
                            FSLogcat.e(TAG, "report " + path + " getError" + response.code());
                        }
                    }
                });
    }
}
