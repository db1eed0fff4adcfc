/*
 * Sends the client update check request through a Retrofit UpdateService that each instance builds
 * in its constructor. The constructor wires an OkHttp client, with a 15 second connect timeout and
 * the cache interceptor, into Retrofit with Gson conversion and RxJava call adaptation.
 * checkAppUpdate then gathers app, device and user fields into a map, passes it through
 * FSNetConfig.buildParams and subscribes the caller's Subscriber on the io scheduler.
 */
package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.entity.FSUpdateEntity;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.UpdateService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FSUpdate {
    private static final String TAG = "FSUpdate";

    private static FSUpdate _instance = null;
    UpdateService mService;
    public static HashMap<String, String> PUBLIC_PARAMS = new HashMap<>();

    /**
     * Lazily creates the shared instance with double-checked locking: the outer null test skips
     * the lock once the instance exists, and the inner test stops a second construction when two
     * threads pass the outer test together.
     */
    public static FSUpdate instance() {
        if (_instance == null) {
            synchronized (UpdateService.class) {
                if (_instance == null)
                    _instance = new FSUpdate();
            }
        }

        return _instance;
    }

    public FSUpdate() {
        // 15 * 1000 ms below gives a 15 second connect timeout; read and write timeouts stay at
        // OkHttp's defaults.
        OkHttpClient.Builder client_builder = new OkHttpClient.Builder();

        // 设置连接超时时间
        client_builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);

        // Added as an application interceptor, so it sees each call once, before OkHttp's own
        // retry and network handling.
        client_builder.addInterceptor(new FSNetCacheInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .client(client_builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();

        // Retrofit generates the UpdateService implementation at runtime from the interface's
        // annotations.
        mService = retrofit.create(UpdateService.class);
    }

    /**
     * 检测客户端更新
     *
     * @param app_id
     * @param version
     * @param fudid
     * @param uid
     * @param os_ver
     * @param subscriber
     */
    public void checkAppUpdate(String app_id, String version, String fudid, String uid,
                               String os_ver, Subscriber<Response<FSUpdateEntity>> subscriber) {
        Map<String, String> args = new HashMap<>();
        // The wire names differ from the parameter names: app_id goes out as object_id and fudid
        // goes out as id.
        args.put("object_id", app_id);
        args.put("v", version);
        args.put("uid", uid);
        args.put("os_ver", os_ver);
        args.put("id", fudid);
        // apptype and app_code both carry the same FSApp type value.
        args.put("apptype", FSApp.getInstance().getType());
        args.put("app_code", FSApp.getInstance().getType());
        // Nothing is sent until subscribe. subscribeOn(io) runs the request on an io thread, and
        // with no observeOn the subscriber's callbacks arrive on that io thread too, so UI work
        // needs its own switch to the main thread.
        mService.requestUpdate(FSNetConfig.buildParams(args),
                FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Builds map of update params
     *
     * @param params
     * @return
     */
    private Map<String, String> buildUpdateParams(String... params) {
        Map<String, String> para_map = new LinkedHashMap<>();

        for (int i = 0; i < params.length; i += 2) {
            // [0-1] [2-3] [4-5]
            para_map.put(params[i], params[i + 1]);
        }

        return appendPublicParams(para_map);
    }

    /**
     * Appends public params to map {@param parmas}
     *
     * @param parmas
     * @return
     */
    private Map<String, String> appendPublicParams(Map<String, String> parmas) {
        Iterator<String> it = PUBLIC_PARAMS.keySet().iterator();

        while (it.hasNext()) {
            String key = it.next();

            if (!parmas.containsKey(key)) {
                //Not appended previously, append now
                parmas.put(key, PUBLIC_PARAMS.get(key));
            }
        }

        return parmas;
    }

    /**
     * A compile-time constant, so its value is already available in the constructor even though it
     * is declared last. The trailing slash is required by Retrofit for a base URL.
     */
    private static final String BASE_URL = "http://update.vendor.example/";
}
