/*
 * Singleton that submits user feedback, such as a resource name, info hash, type, content and
 * contact, to the suggestion service, then shows a success or failure toast. Parameters are paired
 * the same way as in FSReport and completed by FSNetConfig. The request runs on the io scheduler,
 * and results are observed on the main thread so the toasts can be shown. The client also uses a
 * 10 MiB disk cache in the FSNetConfig v2 cache directory.
 */
package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.ToastUtils;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.SuggestionReportService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FSSuggestionReport {
    /**
     * Instance fields rather than static ones, but only one instance exists because the
     * constructor is private and instance() creates it lazily.
     */
    private final String TAG = "FSSuggestionReport";
    private final String BASE_URL = "http://stat.vendor.example/FunV/";    //服务器访问地址
    private static FSSuggestionReport _instance = null;

    private SuggestionReportService mService;

    private FSSuggestionReport() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10 * 1024 * 1024));
        builder.addInterceptor(new FSNetCacheInterceptor());
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        mService = mRetrofit.create(SuggestionReportService.class);
    }

    /**
     * Double-checked locking: the unlocked check skips the monitor after creation, and the locked
     * check stops concurrent first calls from building two clients.
     */
    public static FSSuggestionReport instance() {
        if (_instance == null) {
            synchronized (FSSuggestionReport.class) {
                if (_instance == null) {
                    _instance = new FSSuggestionReport();
                }
            }
        }
        return _instance;
    }

    public void reportSuggestion(String rname, String ih, String retype, String recontent, String contactinfo, String param1, String param2, String param3, String cid) {
        // sendRequest takes no path, so the request goes to whatever the service declares relative
        // to BASE_URL. The cache header comes from buildCache(false).
        mService.sendRequest(buildReportParams("rname", rname, "ih", ih, "retype", retype, "recontent", recontent,
                "contactinfo", contactinfo, "param1", param1, "param2", param2, "param3", param3, "cid", cid), FSNetConfig.buildCache(false)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportSuggestion onError");
                        e.printStackTrace();
                        // A network or parse failure gets the same failure toast as an HTTP error
                        // reply.
                        ToastUtils.toast(FSApp.getInstance().getContext(), "提交失败，请稍后重试");
                    }

                    @Override
                    public void onNext(Response response) {
                        // Only a success status shows the success toast. Any other status logs its
                        // code and shows the failure toast.
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportSuggestion success");
                            ToastUtils.toast(FSApp.getInstance().getContext(), "提交成功");

                        } else {
                            FSLogcat.e(TAG, "reportSuggestion" + "getError" + response.code());
                            ToastUtils.toast(FSApp.getInstance().getContext(), "提交失败，请稍后重试");
                        }
                    }
                });
        // Runs right after subscribing, so it logs before any response arrives, and only rname,
        // ih, retype and contactinfo are included.
        FSLogcat.d(TAG, "reportSuggestion:" + "rname=" + rname + ";ih=" + ih + ";" + "retype="
                + retype + ";" + "contact" + contactinfo);
    }

    /**
     * Pairs args as key, value, so an odd count throws ArrayIndexOutOfBoundsException and a
     * repeated key keeps its later value. For example, ("rname", "a", "ih", "b") gives {rname=a,
     * ih=b} before FSNetConfig adds its report parameters.
     */
    private Map<String, String> buildReportParams(String... args) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            String key = args[i];
            String value = args[i + 1];
            params.put(key, value);
        }
        return FSNetConfig.buildReportParams(params);
    }


}
