/*
 * Fetches the live PO V5 configuration as an Observable through a Retrofit POV5Service built once
 * by instance(). The client has a 15 second connect timeout, a 10,485,760-byte disk cache and the
 * cache interceptor. getPoV5Config adds no schedulers, so the caller decides caching per call and
 * must subscribe and pick threads itself.
 */
package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.entity.CRStrategyEntity;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.POV5Service;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Live POV5 Config Fetch
 */
public class POV5 {
    /**
     * Ends with a slash, so relative service paths resolve beneath v5/config/ instead of replacing
     * its last segment.
     */
    private static final String BASE_URL = "http://po.vendor.example/v5/config/";

    private static POV5 _instance = null;

    private Retrofit mRetrofit;
    private POV5Service mService;

    /**
     * Double-checked lazy creation under the POV5 class lock.
     */
    public static POV5 instance() {
        if (_instance == null) {
            synchronized (POV5.class) {
                if (_instance == null)
                    _instance = new POV5();
            }
        }

        return _instance;
    }

    private POV5() {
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

        mService = mRetrofit.create(POV5Service.class);
    }

    /**
     * Async request PO V5 Config
     */
    public Observable<CRStrategyEntity> getPoV5Config(boolean enable_cache) {
        // Returns a cold Observable: no request is sent until it is subscribed, and it runs on the
        // subscribing thread unless the caller adds subscribeOn.
        return mService.getPoV5Config(FSNetConfig.buildCache(enable_cache));
    }
}
