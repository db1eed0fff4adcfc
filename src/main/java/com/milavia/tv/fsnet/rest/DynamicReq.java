/*
 * Singleton Retrofit client that sends generic requests to a caller-given service path, with the
 * parameters and cache header built by FSNetConfig. Work runs on the RxJava io scheduler and
 * results reach the Android main thread. checkUpdate casts each result to FSUpdateEntity. The
 * OkHttp client has a 10 MiB disk cache and FSNetCacheInterceptor. parseEntity flags a body as
 * cached when OkHttp reports no network response.
 */
package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUpdateEntity;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.DynamicService;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DynamicReq {
    /**
     * 使用单例模式维护
     */
    private static DynamicReq _instance = null;

    /**
     * Double-checked locking: the unlocked check skips the monitor once built, and the locked
     * check keeps two racing threads from each creating a client.
     */
    public static DynamicReq instance() {
        if (_instance == null) {
            synchronized (DynamicReq.class) {
                if (_instance == null) {
                    _instance = new DynamicReq();
                }
            }
        }
        return _instance;
    }

    /**
     * 服务器访问地址
     */
    private static final String BASE_URL = "http://127.0.0.1/";

    private Retrofit mRetrofit;
    private DynamicService mService;


    private DynamicReq() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        // The cache limit is 10 * 1024 * 1024 = 10485760 bytes, stored in the directory returned
        // by FSNetConfig.getV2Cache().
        builder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10 * 1024 * 1024));
        builder.addInterceptor(new FSNetCacheInterceptor());

        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Retrofit implements DynamicService here. The Gson converter parses bodies, and the
        // RxJava adapter makes its methods return Observables.
        mService = mRetrofit.create(DynamicService.class);
    }


    /**
     * 发送一个请求函数
     *
     * @param servicePath 服务路径
     * @param params      请求的参数
     * @param cache       是否需要缓存
     * @param subscriber  订阅者的对象
     */
    public void request(final String servicePath, final Map<String, String> params, final boolean cache, FSSubscriber<EntityBase> subscriber) {
        // The request starts when the subscriber attaches. Network I/O runs on the io scheduler,
        // and the subscriber's callbacks run on the Android main thread.
        mService.request(servicePath, FSNetConfig.buildParams(params), FSNetConfig.buildCache(cache))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 发送一个请求函数
     *
     * @param servicePath 服务路径
     * @param params      请求的参数
     * @param cache       是否需要缓存
     *
     */
    public Observable<EntityBase> request(String servicePath, Map<String, String> params, boolean cache) {
        // Nothing is sent until the caller subscribes to the returned Observable, and each
        // subscription runs the request again.
        return mService.request(servicePath, FSNetConfig.buildParams(params), FSNetConfig.buildCache(cache))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检测更新
     * @param servicePath
     * @param params
     * @param cache
     * @param subscriber
     */
    public void checkUpdate(final String servicePath, final Map<String, String> params, final boolean cache, FSSubscriber<FSUpdateEntity> subscriber) {
        // Same request as request(), but each result passes through a cast before being delivered
        // to the subscriber.
        mService.request(servicePath, FSNetConfig.buildParams(params), FSNetConfig.buildCache(cache))
                .subscribeOn(Schedulers.io())
                .map(new Func1<EntityBase, FSUpdateEntity>() {
                    @Override
                    public FSUpdateEntity call(EntityBase entityBase) {
                        // If the parsed entity is not an FSUpdateEntity, the cast throws
                        // ClassCastException inside map, and RxJava delivers it to the
                        // subscriber's onError.
                        return (FSUpdateEntity) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 解析数据，判断请求提是否成功
     */
    private Func1<Response<? extends EntityBase>, EntityBase> parseFun = new Func1<Response<? extends EntityBase>, EntityBase>() {
        // parseEntity may throw a checked Throwable, and Func1 cannot declare it, so
        // Exceptions.propagate rethrows it in unchecked form to end the stream with an error.
        @Override
        public EntityBase call(Response<? extends EntityBase> initEntityResponse) {
            try {
                return parseEntity(initEntityResponse);
            } catch (Throwable throwable) {
                throw Exceptions.propagate(throwable);
            }
        }
    };

    /*
    * 解析出实际请求的数据，并判断请求是否成功
    * */
    private EntityBase parseEntity(Response<? extends EntityBase> initEntityResponse) throws Throwable {
        // A response with no parsed body but an error body becomes a Throwable carrying the HTTP
        // status message.
        if (initEntityResponse.body() == null && initEntityResponse.errorBody() != null) {
            throw new Throwable(initEntityResponse.message());
        }

        //走网路请求返回的网络结果
        if (initEntityResponse.raw().networkResponse() != null) {
            initEntityResponse.body().setIsCache(false);
        } else {
            initEntityResponse.body().setIsCache(true);
        }
        return initEntityResponse.body();
    }

}
