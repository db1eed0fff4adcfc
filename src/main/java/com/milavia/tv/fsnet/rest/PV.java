/*
 * Singleton Retrofit client for play and download info. Each public call builds an id parameter
 * map, gets from PVService an Observable of a Retrofit Response carrying the
 * FSNetConfig.buildCache(false) header, and hands it to request. request runs the call on the IO
 * scheduler, unwraps the body through parseEntity and delivers it to the FSSubscriber on the
 * Android main thread; the returned Subscription lets callers cancel.
 */
package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.PV.PVMediaEntityV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityV5;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.PVService;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 播放地址(PV) API
 */
public class PV {
    private static final String BASE_URL = "http://pv.vendor.example/";

    /**
     * Created lazily by instance(); the second null check inside the lock stops two racing threads
     * from each building a client.
     */
    private static PV _instance = null;
    private Retrofit mRetrofit;
    private PVService mService;

    public static PV instance() {
        if (_instance == null) {
            synchronized (PV.class) {
                if (_instance == null) {
                    _instance = new PV();
                }
            }
        }
        return _instance;
    }

    private PV() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        // Responses are cached on disk under FSNetConfig.getV2Cache(), capped at 10 * 1024 * 1024
        // = 10,485,760 bytes.
        clientBuilder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10 * 1024 * 1024));
        // Registered before build, so every call passes through it and gets the request's
        // Cache-Control copied onto its response.
        clientBuilder.addInterceptor(new FSNetCacheInterceptor());
        mRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        mService = mRetrofit.create(PVService.class);
    }

    /**
     * 切片视频的播放信息
     */
    public Subscription getPlayVideo(String videoId, FSSubscriber<PVVideoEntityV5> subscriber) {
        return request(mService.getPlayVideo(buildParams(videoId), FSNetConfig.buildCache(false)), subscriber);
    }

    /**
     * 媒体的播放信息
     */
    public Subscription getPlayMedia(String mediaId, FSSubscriber<PVMediaEntityV5> subscriber) {
        return request(mService.getPlayMedia(buildParams(mediaId), FSNetConfig.buildCache(false)), subscriber);
    }

    /**
     * 切片视频的下载信息
     */
    public Subscription getDownloadVideo(String videoId, FSSubscriber<PVVideoEntityV5> subscriber) {
        return request(mService.getDownloadVideo(buildParams(videoId), FSNetConfig.buildCache(false)), subscriber);
    }

    /**
     * Puts the id under the key "id" and returns whatever FSNetConfig.buildParams makes of that
     * map; a null id is stored as a null value.
     */
    private Map<String, String> buildParams(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        return FSNetConfig.buildParams(param);
    }

    /**
     * subscribeOn moves the network call and the map step to an IO thread; observeOn then moves
     * onSuccess or onFailed to the main thread, so those callbacks may touch views.
     */
    private <T extends EntityBase> Subscription request(Observable<Response<T>> observable, FSSubscriber<T> subscriber) {
        return observable
                .subscribeOn(Schedulers.io())
                .map(new Func1<Response<T>, T>() {
                    @Override
                    public T call(Response<T> response) {
                        try {
                            return parseEntity(response);
                        } catch (Throwable throwable) {
                            // Exceptions.propagate rethrows runtime exceptions and errors
                            // unchanged and wraps any other Throwable, such as the one parseEntity
                            // builds, in a RuntimeException, so onFailed may receive that wrapper.
                            throw Exceptions.propagate(throwable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /*
     * 解析出实际请求的数据, 是否成功由调用者判断(isOK)
     */
    private <T extends EntityBase> T parseEntity(Response<T> response) throws Throwable {
        // A null body together with an error body means a non-success HTTP reply; the status
        // message, such as "Not Found", becomes the Throwable text.
        if (response.body() == null && response.errorBody() != null) {
            throw new Throwable(response.message());
        }
        // networkResponse is null when OkHttp answered entirely from its cache, so the body is
        // flagged as cached; a conditional request that reached the network counts as fresh.
        if (response.raw().networkResponse() != null) {
            response.body().setIsCache(false);
        } else {
            response.body().setIsCache(true);
        }
        return response.body();
    }
}
