/*
 * Uploads a multipart body by POST and downloads by streaming GET, both to caller-given URLs;
 * Response wrappers keep status and headers.
 */
package com.milavia.tv.fsnet.service;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface FileService {
    @POST
    Observable<Response<ResponseBody>> uploadFile(@Url String path, @Body MultipartBody requestBody);

    /**
     * Streaming leaves the body unbuffered, so the caller must read and close it.
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl);
}
