/*
 * Posts feedback as a form-encoded body built from the field map, relative to the base URL, with a
 * Cache-Control header.
 */
package com.milavia.tv.fsnet.service;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PUService {
    @FormUrlEncoded
    @POST("v5/user/feedback")
    Observable<EntityBase> reportFeedback(@FieldMap Map<String, String> params, @Header("Cache-Control") String time_out);
}
