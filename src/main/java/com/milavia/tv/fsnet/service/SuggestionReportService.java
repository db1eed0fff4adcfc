/*
 * Sends a GET to the relative path report with query parameters and Cache-Control, parsing the
 * body loosely as Object.
 */
package com.milavia.tv.fsnet.service;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SuggestionReportService {
    @GET("report")
    Observable<Response<Object>> sendRequest(@QueryMap Map<String, String> params, @Header("Cache-Control") String time_out);
}
