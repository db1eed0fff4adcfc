/*
 * Singleton client that sends report requests to a fixed stat host, without the cache interceptor
 * the other ad clients add. report() merges app-wide fields such as network type, app type,
 * version and sid with the caller's parameters, passes them through FSNetConfig.buildReportParams
 * and delivers the result to the subscriber on the main thread.
 */
package com.milavia.tv.fsad.net.rest;

import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.service.FSAdOxeyeReportService;
import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.converter.EmptyConverterFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FSAdOxeyeReportRest {

    private static final String BASE_URL = "http://stat.vendor.example";

    private static FSAdOxeyeReportRest _instance = null;
    public static FSAdOxeyeReportRest instance() {
        if (null == _instance) {
            synchronized (FSAdOxeyeReportRest.class) {
                if (null == _instance) {
                    _instance = new FSAdOxeyeReportRest();
                }
            }
        }
        return _instance;
    }

    private Retrofit mRetrofit;
    private FSAdOxeyeReportService mService;

    private FSAdOxeyeReportRest() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        clientBuilder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10485760) );
        mRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(new EmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        mService = mRetrofit.create(FSAdOxeyeReportService.class);
    }

    public void report(Map params, FSAdSubscriber subscriber) {


        Map<String, String> newParams = new HashMap<String, String>();
        newParams.put("rprotocol", "1");

        newParams.put("wifi", FSApp.getInstance().getCurrentNetType().getName());
        // wifi carries the network type's name and nt its numeric code, both read from the same
        // current network type.
        newParams.put("nt", String.valueOf(FSApp.getInstance().getCurrentNetType().getCode()));
        newParams.put("apptype", FSApp.getInstance().getType());
        newParams.put("ver", FSApp.getInstance().getVersion());
        newParams.put("sid", FSApp.getInstance().getSid());
        // Caller parameters are added last, so a key already set above, such as ver, is
        // overwritten by the caller's value; null params sends only the defaults.
        if (null != params) {
            newParams.putAll(params);
        }

        mService.report(FSNetConfig.buildReportParams(newParams), FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
