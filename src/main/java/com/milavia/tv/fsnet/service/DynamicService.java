/*
 * Sends a GET to a caller-supplied full URL, with the map as query parameters and time_out as the
 * Cache-Control header, and parses the body as EntityBase.
 */
package com.milavia.tv.fsnet.service;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface DynamicService {
    @GET
    Observable<EntityBase> request(@Url String url, @QueryMap Map<String, String> params,
                                         @Header("Cache-Control") String time_out);
}
