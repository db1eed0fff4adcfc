/*
 * Sends a report GET whose whole relative path is supplied per call; Retrofit URL-encodes it, so
 * slashes in detialPath become %2F.
 */
package com.milavia.tv.fsnet.service;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VPlusReportService {
    @GET("{detialPath}")
    Observable<Response<Object>> sendReport(@Path("detialPath") String detialPath, @QueryMap Map<String, String> params,
                                            @Header("Cache-Control") String time_out);
}
