/*
 * Retrofit calls for ad delivery and preload, each taking a per-call @Url in place of a fixed
 * path, caller query parameters and a Cache-Control header.
 */
package com.milavia.tv.fsad.net.service;

import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fsad.net.entity.FSAdPreloadEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface FSAdDeliverService {

    /**
     * The response body is parsed as a list of FSAdEntity and emitted through an Rx Observable.
     */
    @GET
    Observable<List<FSAdEntity>> deliver(@Url String url, @QueryMap Map<String, String> reqParams,
                                         @Header("Cache-Control") String cacheControl);

    @GET
    Observable<FSAdPreloadEntity> preload(@Url String url, @QueryMap Map<String, String> reqParams,
                                          @Header("Cache-Control") String cacheControl);


}
