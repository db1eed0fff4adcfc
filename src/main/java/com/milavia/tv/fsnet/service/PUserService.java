/*
 * Declares GET calls for login state, user info, login and three oauth/sdk endpoints; each takes
 * query parameters plus a Cache-Control value and parses the reply as FSUserInfoEntity.
 */
package com.milavia.tv.fsnet.service;

import com.milavia.tv.fsnet.entity.FSUserInfoEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PUserService {

    /**
     * Without a Response wrapper, a non-2xx reply reaches the subscriber as an error rather than
     * as an item.
     */
    @GET("is_login")
    Observable<FSUserInfoEntity> getUserState(@QueryMap Map<String, String> params, @Header("Cache-Control") String time_out);

    @GET("oauth/sdk/sina")
    Observable<FSUserInfoEntity> authSina(@QueryMap Map<String, String> params, @Header("Cache-Control") String time_out);

    @GET("oauth/sdk/qq")
    Observable<FSUserInfoEntity> authTecent(@QueryMap Map<String, String> params, @Header("Cache-Control") String time_out);

    @GET("oauth/sdk/weixin")
    Observable<FSUserInfoEntity> authWeiXin(@QueryMap Map<String, String> params, @Header("Cache-Control") String time_out);

    @GET("user/getuserinfo")
    Observable<FSUserInfoEntity> getUserInfo(@QueryMap Map<String,String> params, @Header("Cache-Control") String time_out);

    @GET("user/login")
    Observable<FSUserInfoEntity> login(@QueryMap Map<String,String> params, @Header("Cache-Control") String time_out);
}
