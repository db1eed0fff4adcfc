/*
 * Wraps the user server API. Each method builds a parameter map keyed by the PARAMS_KEY_*
 * constants, adds app_code from FSAppType, passes the map through FSNetConfig.buildParams and
 * calls PUserService with buildCache(false). The three auth methods that take an FSSubscriber
 * subscribe it themselves on the io scheduler and call back on the Android main thread.
 * authObrilor, getUserInfo and getUserState instead return the cold Observable, so the caller
 * chooses threads and subscribes. One Retrofit service, created by instance() with a 15 second
 * connect timeout, a 10 MiB disk cache and the cache interceptor, serves every call.
 */
package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.PUserService;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * User(User On Server) API
 */
public class PUSER {
    private static final String TAG = "PUSER";

    private static PUSER _instance = null;
    private Retrofit mRetrofit;
    private PUserService mService;

    /**
     * Holds the same value as PARAMS_KEY_APP_CODE; only PARAMS_KEY_APP_CODE is used in this class.
     */
    public static final String PARAMS_APP_CODE = "app_code";
    /**
     * Query key tn carries the access token in authTecent and authSina.
     */
    public static final String PARAMS_KEY_ACCESS_TOKEN = "tn";
    public static final String PARAMS_KEY_ACCESS_TOKEN_XIAOMI = "access_token";
    public static final String PARAMS_KEY_APP_CODE = "app_code";
    public static final String PARAMS_KEY_AUTH_CODE = "code";
    public static final String PARAMS_KEY_CT = "ct";
    public static final String PARAMS_KEY_CTIME = "ctime";
    /**
     * un carries fs_name and pd carries cipher_text in authObrilor.
     */
    public static final String PARAMS_KEY_FUID = "un";
    public static final String PARAMS_KEY_OPEN_ID = "oi";
    public static final String PARAMS_KEY_PASS = "pd";
    public static final String PARAMS_KEY_SI = "si";
    public static final String PARAMS_KEY_TIMESTAMP = "timestamp";
    /**
     * token and user_id are the keys used by getUserInfo and getUserState.
     */
    public static final String PARAMS_KEY_TOKEN = "token";
    public static final String PARAMS_KEY_USERID = "user_id";
    public static final String PARAMS_KEY_USERNAME = "user_name";

    /**
     * 获取API的单例实例
     *
     * @return
     */
    public static PUSER instance() {
        // Double-checked lazy creation: the inner null test under the lock stops two racing
        // threads from each building a PUSER.
        if (_instance == null) {
            synchronized (PV.class) {
                if (_instance == null)
                    _instance = new PUSER();
            }
        }

        return _instance;
    }

    /**
     * Client setup: a 15 second connect timeout, a 10,485,760-byte disk cache in
     * FSNetConfig.getV2Cache(), and the cache interceptor.
     */
    private PUSER() {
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

        mService = mRetrofit.create(PUserService.class);
    }

    /**
     * User auth(tencent) to server
     *
     * @param open_id
     * @param access_token
     * @param subscriber
     */
    public void authTecent(String open_id, String access_token,
                           FSSubscriber subscriber) {
        // Sends the open id under oi and the access token under tn, plus app_code.
        Map<String, String> paras = new HashMap<>();
        paras.put(PUSER.PARAMS_KEY_OPEN_ID, open_id);
        paras.put(PUSER.PARAMS_KEY_ACCESS_TOKEN, access_token);
        paras.put(PUSER.PARAMS_KEY_APP_CODE, FSAppType.getName());

        // Subscribes right away: the request runs on an io thread and the subscriber is called on
        // the main thread.
        mService.authTecent(FSNetConfig.buildParams(paras),
                FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * User auth(weixin) to server
     *
     * @param userid
     * @param auth_code
     * @param subscriber
     */
    public void authWeiXin(String userid, String auth_code,
                           FSSubscriber subscriber) {
        Map<String, String> paras = new HashMap<>();
        // The authorization code goes out under the key code.
        paras.put(PUSER.PARAMS_KEY_AUTH_CODE, auth_code);
        paras.put(PUSER.PARAMS_KEY_APP_CODE, FSAppType.getName());

        mService.authWeiXin(FSNetConfig.buildParams(paras),
                FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * User auth(sina) to server
     *
     * @param open_id
     * @param access_token
     * @param subscriber
     */
    public void authSina(String open_id, String access_token,
                         FSSubscriber subscriber) {
        // Uses the same three keys as authTecent; the different insertion order has no effect,
        // since HashMap keeps no order.
        Map<String, String> paras = new HashMap<>();
        paras.put(PUSER.PARAMS_KEY_APP_CODE, FSAppType.getName());
        paras.put(PUSER.PARAMS_KEY_OPEN_ID, open_id);
        paras.put(PUSER.PARAMS_KEY_ACCESS_TOKEN, access_token);

        mService.authSina(FSNetConfig.buildParams(paras),
                FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Auth user to server
     *
     * @param fs_name
     * @param cipher_text
     */
    public Observable<FSUserInfoEntity> authObrilor(String fs_name,
                                                     String cipher_text, String timestamp) {
        // cipher_text and timestamp are sent exactly as given, because no encryption or time value
        // is produced here; the caller must supply both ready to send.
        Map<String, String> paras = new HashMap<>();
        paras.put(PUSER.PARAMS_KEY_FUID, fs_name);
        paras.put(PUSER.PARAMS_KEY_PASS, cipher_text);
        paras.put(PUSER.PARAMS_KEY_TIMESTAMP, timestamp);
        paras.put(PUSER.PARAMS_KEY_APP_CODE, FSAppType.getName());

        // Returns without subscribing, so no login request is made until the caller subscribes,
        // and it runs on the subscribing thread unless the caller adds subscribeOn.
        return mService.login(FSNetConfig.buildParams(paras),
                FSNetConfig.buildCache(false));
    }

    /**
     * Get user info
     *
     * @param userid
     * @param access_token
     * @return
     */
    public Observable<FSUserInfoEntity> getUserInfo(String userid, String access_token) {
        // Sends user_id, token and app_code.
        Map<String, String> paras = new HashMap<>();
        paras.put(PUSER.PARAMS_KEY_USERID, userid);
        paras.put(PUSER.PARAMS_KEY_TOKEN, access_token);
        paras.put(PUSER.PARAMS_KEY_APP_CODE, FSAppType.getName());

        return mService.getUserInfo(FSNetConfig.buildParams(paras),
                FSNetConfig.buildCache(false));
    }

    /**
     * Get user state
     *
     * @param userid
     * @param access_token
     * @return
     */
    public Observable<FSUserInfoEntity> getUserState(String userid, String access_token) {
        // Builds the same map as getUserInfo; only the PUserService method called differs.
        Map<String, String> paras = new HashMap<>();
        paras.put(PUSER.PARAMS_KEY_USERID, userid);
        paras.put(PUSER.PARAMS_KEY_TOKEN, access_token);
        paras.put(PUSER.PARAMS_KEY_APP_CODE, FSAppType.getName());

        return mService.getUserState(FSNetConfig.buildParams(paras),
                FSNetConfig.buildCache(false));
    }

    /**
     * Base URL for PUserService; Retrofit requires the trailing slash.
     */
    private static final String BASE_URL = "http://puser.vendor.example/";
}
