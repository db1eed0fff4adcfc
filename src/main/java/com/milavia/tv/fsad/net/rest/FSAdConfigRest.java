/*
 * Singleton client for the ad configuration request: the first instance() call builds one OkHttp
 * client with a 15-second connect timeout, a disk cache and the shared cache interceptor, wraps it
 * in Retrofit with Gson and RxJava adapters, and creates the service proxy that sync() then
 * reuses. sync() sends fixed client and app-type parameters and hands the result to the caller's
 * subscriber.
 */
package com.milavia.tv.fsad.net.rest;

import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.service.FSAdConfigService;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;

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

public class FSAdConfigRest {

    private static final String BASE_URL = "http://conf.vendor.example";

    private static FSAdConfigRest _instance = null;
    /**
     * Lazy double-checked creation; the lock is taken only while no instance exists, so later
     * calls return the existing client without synchronizing.
     */
    public static FSAdConfigRest instance() {
        if (null == _instance) {
            synchronized (FSAdConfigRest.class) {
                if (null == _instance) {
                    _instance = new FSAdConfigRest();
                }
            }
        }
        return _instance;
    }

    private Retrofit mRetrofit;
    private FSAdConfigService mService;

    private FSAdConfigRest() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        // 10485760 bytes is 10 MiB of HTTP cache in the v2 cache directory, which every other ad
        // client here also points at.
        clientBuilder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10485760) );
        clientBuilder.addInterceptor(new FSNetCacheInterceptor());
        mRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        mService = mRetrofit.create(FSAdConfigService.class);
    }

    public void sync(FSAdSubscriber subscriber) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("client", "aphone");
        params.put("file", FSAppType.getName());

        // The request runs on an RxJava IO thread and callbacks arrive on the Android main thread,
        // so the subscriber may touch views.
        mService.sync(FSNetConfig.buildParams(params), FSNetConfig.buildCache(false)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
