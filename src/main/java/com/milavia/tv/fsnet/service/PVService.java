/*
 * Requests play and download data; each call sends query parameters and a Cache-Control value and
 * wraps the parsed entity in a Response, keeping status and headers.
 */
package com.milavia.tv.fsnet.service;

import com.milavia.tv.fsnet.entity.PV.PVMediaEntityV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityV5;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PVService {

    @GET("v5/video/play")
    Observable<Response<PVVideoEntityV5>> getPlayVideo(@QueryMap Map<String, String> params,
                                                       @Header("Cache-Control") String time_out);

    /**
     * This absolute URL overrides the base URL, so the call reaches its own host regardless of how
     * the Retrofit instance is built.
     */
    @GET("http://play.example/v5/media/play")
    Observable<Response<PVMediaEntityV5>> getPlayMedia(@QueryMap Map<String, String> params,
                                                       @Header("Cache-Control") String time_out);

    @GET("v5/video/download")
    Observable<Response<PVVideoEntityV5>> getDownloadVideo(@QueryMap Map<String, String> params,
                                                           @Header("Cache-Control") String time_out);
}
