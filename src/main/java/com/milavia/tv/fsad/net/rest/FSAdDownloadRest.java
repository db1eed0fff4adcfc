/*
 * Downloads a file from a url to a local path: the service fetches the raw response on an IO
 * thread, a map step writes the body to disk and fills a download entity, and the entity reaches
 * the subscriber on the main thread. Every finished response, including HTTP failures and write
 * errors, is emitted as an item, so onSuccess runs and must read the entity's message; onFailed
 * runs only for empty arguments or errors raised in the stream itself.
 */
package com.milavia.tv.fsad.net.rest;

import android.text.TextUtils;
import android.util.Log;

import com.milavia.tv.fsad.net.FSAdDownloadSubscriber;
import com.milavia.tv.fsad.net.entity.FSAdDownloadEntity;
import com.milavia.tv.fsad.net.service.FSAdDownloadService;
import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FSAdDownloadRest {

    private static FSAdDownloadRest _instance = null;
    public static FSAdDownloadRest instance() {
        if (null == _instance) {
            synchronized (FSAdDownloadRest.class) {
                if (null == _instance) {
                    _instance = new FSAdDownloadRest();
                }
            }
        }
        return _instance;
    }

    private Retrofit mRetrofit;
    private FSAdDownloadService mService;

    private FSAdDownloadRest() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        clientBuilder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10485760) );
        clientBuilder.addInterceptor(new FSNetCacheInterceptor());
        mRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl("http://127.0.0.1/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mService = mRetrofit.create(FSAdDownloadService.class);
    }

    public void downloadFile(final String url, final String savePath, final FSAdDownloadSubscriber<FSAdDownloadEntity> subscriber) {

        // Rejects an empty url or path before any request; this calls onError on the caller's
        // thread, which reaches onFailed with the subscriber's current entity.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            subscriber.onError(new Throwable("empty download uri or save path"));
            return;
        }
        mService.downloadFile(url).subscribeOn(Schedulers.io())
                .map(new Func1<Response<ResponseBody>, FSAdDownloadEntity>() {
                    @Override
                    public FSAdDownloadEntity call(Response<ResponseBody> responseBodyResponse) {
                        // Reuses an entity the caller stored on the subscriber so fields it set,
                        // such as a start time, survive; otherwise a fresh one is created from the
                        // url.
                        FSAdDownloadEntity entity = subscriber.entity;
                        if (null == entity) {
                            entity = new FSAdDownloadEntity(url);
                        }
                        // An error body or non-success status only records the HTTP message; no
                        // file is written and the time is left unchanged.
                        if (null != responseBodyResponse.errorBody() || !responseBodyResponse.isSuccess()) {
                            entity.setRetMsg(responseBodyResponse.message());
                        } else {
                            File localFile = writeFileToLocal(savePath, responseBodyResponse.body());
                            if (null != localFile) {
                                entity.setRetMsg("success");
                                entity.setFile(localFile);
                            } else {
                                entity.setRetMsg("save file error");
                            }
                            // A positive time is read as a start timestamp and replaced by elapsed
                            // milliseconds, e.g. start 1000 and now 1750 gives 750; zero or
                            // negative is left as is.
                            if (entity.getTime() > 0) {
                                entity.setTime(System.currentTimeMillis() - entity.getTime());
                            }
                        }
                        return entity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Copies the response body into savePath in 4096-byte chunks, replacing any existing file, and
     * returns the File, or null if opening, reading, writing or closing throws an IOException.
     */
    private File writeFileToLocal(String savePath, ResponseBody responseBody) {
        File localFile = null;
        try {
            localFile = new File(savePath);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSizeDownload = 0;

                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(localFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownload += read;
                }
                outputStream.flush();
            } catch (IOException e) {
                Log.e("FSAd", e.getMessage());
                localFile = null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Log.e("FSAd", e.getMessage());
            localFile = null;
        }
        return localFile;
    }

}
