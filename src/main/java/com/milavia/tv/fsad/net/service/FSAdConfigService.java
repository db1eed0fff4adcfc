/*
 * Retrofit definition of the config request: a GET to interface/config under the base URL, with
 * caller query parameters and a Cache-Control header, emitted as one FSAdConfigEntity.
 */
package com.milavia.tv.fsad.net.service;

import com.milavia.tv.fsad.net.entity.FSAdConfigEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface FSAdConfigService {

    @GET("interface/config")
    Observable<FSAdConfigEntity> sync(
            @QueryMap Map<String, String> reqParams,
            @Header("Cache-Control") String cacheControl);


}
