/*
 * Fetches configuration from the relative path init under the base URL, with a caller-set
 * Cache-Control header.
 */
package com.milavia.tv.fsnet.service;

import com.milavia.tv.fsnet.entity.CRStrategyEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface POV5Service {
    @GET("init")
    Observable<CRStrategyEntity> getPoV5Config(@Header("Cache-Control") String time_out);
}
