/*
 * Monitoring report GET to a per-call @Url, with query parameters, a Cache-Control header and
 * Connection: close; the response body is parsed as a list of FSAdEntity.
 */
package com.milavia.tv.fsad.net.service;

import com.milavia.tv.fsad.net.entity.FSAdEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 *
 * @Description: 监播上报服务
 */
public interface FSAdReportService {

    @Headers("Connection:close")
    @GET
    Observable<List<FSAdEntity>> report(@Url String url, @QueryMap Map<String, String> reqParams,
                                         @Header("Cache-Control") String cacheControl);
}
