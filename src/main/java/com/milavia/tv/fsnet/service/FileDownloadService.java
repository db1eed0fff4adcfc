/*
 * Fetches a caller-given URL as a raw streamed body, read incrementally instead of buffered in
 * memory.
 */
package com.milavia.tv.fsnet.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface FileDownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
