/*
 * Sends a user feedback report. reportFeedback collects the contact and question, together with
 * app, device and identity fields, into a map, runs it through FSNetConfig.buildParams and posts
 * it through a Retrofit PUService built once by instance(). The request runs on the io scheduler,
 * and the subscriber is called back on the Android main thread.
 */
package com.milavia.tv.fsnet.rest;

import android.content.Context;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.appinfo.FSUdid;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.PackageUtil;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.PUService;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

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

/**
 * Feedback API
 */
public class PU {
    private static final String TAG = "PU";

    private static PU _instance = null;
    private Retrofit mRetrofit;
    private PUService mService;

    /**
     * Double-checked lazy creation: the inner null test under the lock stops a second PU from
     * being built when two threads race past the outer test.
     */
    public static PU instance() {
        if (_instance == null) {
            synchronized (PV.class) {
                if (_instance == null)
                    _instance = new PU();
            }
        }

        return _instance;
    }

    /**
     * Client setup: a 15 second connect timeout, a 10 * 1024 * 1024 = 10,485,760-byte disk cache
     * in FSNetConfig.getV2Cache(), and the cache interceptor.
     */
    private PU() {
        OkHttpClient.Builder client_builder = new OkHttpClient.Builder();

        // 设置连接超时时间
        client_builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        client_builder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10 * 1024 * 1024));
        client_builder.addInterceptor(new FSNetCacheInterceptor());

        mRetrofit = new Retrofit.Builder()
                .client(client_builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();

        mService = mRetrofit.create(PUService.class);
    }

    /**
     * Report feedback to server
     *
     * @param context
     * @param contact
     * @param question
     * @param subscriber
     */
    public void reportFeedback(Context context, String contact,
                               String question, FSSubscriber subscriber) {
        // A HashMap, so a repeated key keeps only its last value and the key order is not
        // preserved.
        Map<String, String> paras = new HashMap<>();
        paras.put("contact", contact);
        paras.put("question", question);
        paras.put("sve", PackageUtil.getVersionName(context));
        paras.put("fudid", FSUdid.getInstance().get());
        paras.put("ua", FSDevice.OS.getModel());
        paras.put("sve", FSDevice.OS.getVersion());
        // apptype and app_code both carry FSAppType.getName().
        paras.put("apptype", FSAppType.getName());
        paras.put("app_code", FSAppType.getName());
        // The MAC address is read through the given context, so context must not be null.
        paras.put("mac", FSDevice.Wifi.getMacAddress(context));
        // uid and tocken are sent as empty strings, so both keys are present with no value.
        paras.put("uid", "");
        paras.put("tocken", "");

        // Nothing is sent until subscribe. The request runs on an io thread, and the FSSubscriber
        // callbacks run on the main thread.
        mService.reportFeedback(FSNetConfig.buildParams(paras),
                FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Base URL for PUService; Retrofit requires the trailing slash.
     */
    private static final String BASE_URL = "http://pu.vendor.example/";

}
