/*
 * Error-report GET whose path starts with a slash, so Retrofit resolves it from the host root of
 * the base URL; it is sent with Connection: close and a Cache-Control header.
 */
package com.milavia.tv.fsad.net.service;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 *
 * @Description: 监播上报服务
 */
public interface FSAdOxeyeReportService {

    @Headers("Connection:close")
    @GET("/ecom-ad/appaderror")
    Observable<Object> report(@QueryMap Map<String, String> reqParams,
                              @Header("Cache-Control") String cacheControl);
}
