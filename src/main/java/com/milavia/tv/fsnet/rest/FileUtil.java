/*
 * Uploads a local file as multipart form data and downloads a response body to a local path, both
 * through one lazily created Retrofit FileService. Each method checks its arguments first and
 * reports bad input straight to the subscriber's onError with no network call. Otherwise the
 * request runs on the io scheduler, the Retrofit Response is mapped into an EntityBase whose
 * retMsg carries the outcome, and results are delivered on the Android main thread. Downloads
 * write to disk inside the map step through writeFileToLocal, so the file I/O also stays off the
 * main thread.
 */
package com.milavia.tv.fsnet.rest;

import android.text.TextUtils;
import android.util.Log;

import com.milavia.tv.fsnet.config.FSNetConfig;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.interceptor.FSNetCacheInterceptor;
import com.milavia.tv.fsnet.service.FileService;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Async File Upload/Download
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static FileUtil _instance = null;
    private Retrofit mRetrofit;
    private FileService mService;

    /**
     * Double-checked lazy creation: the inner null test under the class lock stops two threads
     * that both saw null from building two instances.
     */
    public static FileUtil instance() {
        if (_instance == null) {
            synchronized (FileUtil.class) {
                if (_instance == null)
                    _instance = new FileUtil();
            }
        }

        return _instance;
    }

    /**
     * Private, so outside code gets the client only through instance().
     */
    private FileUtil() {
        OkHttpClient.Builder client_builder
                = new OkHttpClient.Builder();
        // 设置连接超时时间
        client_builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        // Disk cache of 10 * 1024 * 1024 = 10,485,760 bytes in the directory that
        // FSNetConfig.getV2Cache() names.
        client_builder.cache(new Cache(new File(FSNetConfig.getV2Cache()), 10 * 1024 * 1024));
        client_builder.addInterceptor(new FSNetCacheInterceptor());

        mRetrofit = new Retrofit.Builder()
                .client(client_builder.build())
                .baseUrl("http://127.0.0.1/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        mService = mRetrofit.create(FileService.class);
    }

    /**
     * Upload file to server
     *
     * @param server_url 服务器地址
     * @param file_name  服务器保存名称
     * @param local_file 本地路径
     * @param subscriber
     */
    public void fileUpload(String server_url, String file_name, String local_file,
                           FSSubscriber<EntityBase> subscriber) {
        // Bad input is reported synchronously on the caller's thread, and the method returns
        // without subscribing, so no request is made.
        if (TextUtils.isEmpty(server_url) || TextUtils.isEmpty(local_file)) {
            subscriber.onError(new Throwable("Empty server uri or local file path"));
            return;
        }

        File local_file_obj = new File(local_file);
        // A directory or a missing path fails here, before any request body is built.
        if (!local_file_obj.exists() || !local_file_obj.isFile()) {
            subscriber.onError(new Throwable("File not exist or not a file"));
            return;
        }

        MultipartBody.Builder builder
                = new MultipartBody.Builder();

        // The body streams from the file when the request is written, so the file is not loaded
        // into memory here.
        RequestBody fileBody
                = RequestBody.create(MediaType.parse("multipart/form-data"), local_file_obj);

        builder.addFormDataPart("file", file_name, fileBody);
        // MultipartBody.Builder defaults to multipart/mixed; FORM makes the whole body
        // multipart/form-data.
        builder.setType(MultipartBody.FORM);

        mService.uploadFile(server_url, builder.build()).subscribeOn(Schedulers.io())
                .map(new Func1<Response<ResponseBody>, EntityBase>() {
                    @Override
                    public EntityBase call(Response<ResponseBody> responseBodyResponse) {
                        // Only the HTTP status message is copied. The body and status code are
                        // dropped, so an error status still arrives through onNext, not onError.
                        EntityBase base = new EntityBase();
                        base.setRetMsg(responseBodyResponse.message());
                        return base;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Download file from server
     *
     * @param server_url    服务器地址
     * @param download_path 本地路径
     * @param subscriber
     */
    public void downloadFile(String server_url, final String download_path,
                             FSSubscriber<EntityBase> subscriber) {
        if (TextUtils.isEmpty(server_url) || TextUtils.isEmpty(download_path)) {
            subscriber.onError(new Throwable("Empty server uri or download path"));
            return;
        }

        mService.downloadFile(server_url).subscribeOn(Schedulers.io())
                .map(new Func1<Response<ResponseBody>, EntityBase>() {
                    @Override
                    public EntityBase call(Response<ResponseBody> responseBodyResponse) {
                        EntityBase base = new EntityBase();
                        // Only a successful response with no error body is written to disk; any
                        // other response passes its HTTP message on through onNext.
                        if (responseBodyResponse.errorBody() == null
                                && responseBodyResponse.isSuccess()) {
                            if (writeFileToLocal(download_path, responseBodyResponse.body())) {
                                base.setRetMsg("download file success");
                            } else {
                                // Throwing inside map ends the stream, and RxJava delivers this
                                // exception to the subscriber's onError on the main thread.
                                throw new RuntimeException("write download file failed");
                            }
                        } else
                            base.setRetMsg(responseBodyResponse.message());

                        return base;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * 写文件到本地
     *
     * @param file_path
     * @param body
     * @return
     */
    private boolean writeFileToLocal(String file_path, ResponseBody body) {
        // Copies the body's byte stream into file_path, creating or truncating the file. It
        // returns true only when every byte was read, written and flushed and both streams closed
        // without error.
        boolean is_success = false;
        try {
            InputStream is = null;
            byte[] buf = new byte[4096];
            int len = 0;
            OutputStream fos = null;

            File file = new File(file_path);

            try {
                long total = 0;
                is = body.byteStream();
                fos = new FileOutputStream(file);
                // read returns -1 at end of stream. For example, a 10,000-byte body is written in
                // chunks of 4096, 4096 and 1808 bytes.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    total += len;
                }
                fos.flush();
                is_success = true;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                // Both streams are closed even after a failed copy. An IOException from close
                // skips to the outer catch, which returns false even when the copy itself
                // finished.
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            }
        } catch (IOException e) {
            // closing the streams failed
            Log.e(TAG, e.getMessage());
            is_success = false;
        }

        return is_success;
    }
}
