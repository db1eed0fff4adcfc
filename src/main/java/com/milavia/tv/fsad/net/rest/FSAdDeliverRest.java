/*
 * Singleton client for ad delivery and preload requests, built like the config client with a
 * 15-second connect timeout, a 10 MiB disk cache and the cache interceptor. Both request methods
 * take a caller-supplied url and parameter map, pass the map through FSNetConfig.buildParams, run
 * on an IO thread and deliver the response to the subscriber on the main thread.
 */
package com.milavia.tv.fsad.net.rest;

import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.service.FSAdDeliverService;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FSAdDeliverRest {

    private static FSAdDeliverRest _instance = null;
    public static FSAdDeliverRest instance() {
        if (null == _instance) {
            synchronized (FSAdDeliverRest.class) {
                if (null == _instance) {
                    _instance = new FSAdDeliverRest();
                }
            }
        }
        return _instance;
    }

    private Retrofit mRetrofit;
    private FSAdDeliverService mService;

    private FSAdDeliverRest() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        clientBuilder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10485760) );
        clientBuilder.addInterceptor(new FSNetCacheInterceptor());
        mRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("http://127.0.0.1")
                .build();
        mService = mRetrofit.create(FSAdDeliverService.class);
    }

    public void requestDeliver(String url, Map<String, String> params, FSAdSubscriber subscriber) {
        mService.deliver(url, FSNetConfig.buildParams(params), FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Identical to requestDeliver apart from calling the service's preload method instead of
     * deliver.
     */
    public void requestPreload(String url, Map<String, String> params, FSAdSubscriber subscriber) {
        mService.preload(url, FSNetConfig.buildParams(params), FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
