/*
 * Builds a singleton Retrofit FileDownloadService on a client with a 15 second connect timeout and
 * FSNetCacheInterceptor. checkAppUpdate takes a file URL and has an empty body.
 */
package com.milavia.tv.fsnet.rest;

import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.FileDownloadService;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class FSDownload {
    private static final String TAG = "FSUpdate";
    private static final String BASE_URL = "http://update.vendor.example/";    //服务器访问地址
    private static FSDownload _instance = null;                  //使用单例模式维护
    /**
     * Static mutable map shared by every caller in the process, and HashMap is not synchronized.
     */
    public static HashMap<String, String> PUBLIC_PARAMS = new HashMap<>();   //公共的参数

    FileDownloadService mService;

    public static FSDownload instance() {
        if (_instance == null) {
            synchronized (FSDownload.class) {
                if (_instance == null) {
                    _instance = new FSDownload();
                }
            }
        }
        return _instance;
    }

    public FSDownload() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new FSNetCacheInterceptor());

        // No converter or call adapter is added, so service methods can only use Retrofit's
        // built-in types such as Call with ResponseBody.
        Retrofit retrofit = new Retrofit.Builder().client(builder.build()).baseUrl(BASE_URL).build();
        mService = retrofit.create(FileDownloadService.class);
    }

    public void checkAppUpdate(String fileUrl) {

    }
}
