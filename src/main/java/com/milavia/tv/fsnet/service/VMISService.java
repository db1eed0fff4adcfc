/*
 * Declares the GET calls for recommendations, video details and lists, themes, topics,
 * subscriptions, comments and likes. Every method takes a query map and a Cache-Control value,
 * resolves its path against the base URL, and wraps the parsed entity in a Response, so HTTP
 * errors arrive as items whose status must be checked.
 */
package com.milavia.tv.fsnet.service;

import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.VMIS.FollowCategoryListEntity;
import com.milavia.tv.fsnet.entity.VMIS.MyTopicEntityList;
import com.milavia.tv.fsnet.entity.VMIS.SubscribeResult;
import com.milavia.tv.fsnet.entity.VMIS.SubscribeVideoEntity;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.TopicEntityList;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentResponseEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISRelateDataEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDetailEntity;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VMISService {
    /**
     * The trailing slash is part of the path, so the request goes to home/ exactly as written.
     */
    @GET("home/")
    Observable<Response<VMISRecommendEntity>> getRecommendList(@QueryMap Map<String, String> params,
                                                               @Header("Cache-Control") String time_out);

    /**
     * Which detail is returned is chosen purely by the query map, since the path carries no
     * parameter.
     */
    @GET("vinfo/")
    Observable<Response<VMISVideoDetailEntity>> getVideoDetail(@QueryMap Map<String, String> params,
                                                               @Header("Cache-Control") String time_out);

    /**
     * Shares VMISVideoDataList with getTopicList and getAutoDownloadVideoList, so their results
     * are parsed identically.
     */
    @GET("list/")
    Observable<Response<VMISVideoDataList>> getVideoList(@QueryMap Map<String, String> params,
                                                         @Header("Cache-Control") String time_out);

    /**
     * Returns VMISThemeListEntity; as elsewhere, the Cache-Control argument is sent as a header on
     * this request only.
     */
    @GET("themes/")
    Observable<Response<VMISThemeListEntity>> getThemesList(@QueryMap Map<String, String> params,
                                                            @Header("Cache-Control") String time_out);

    /**
     * Unlike most paths here, topic_videos has no trailing slash; adding one would request a
     * different URL.
     */
    @GET("topic_videos")
    Observable<Response<VMISVideoDataList>> getTopicList(@QueryMap Map<String, String> params,
                                                         @Header("Cache-Control") String time_out);

    /**
     * The method name and path differ: getRelateData calls get_personal/.
     */
    @GET("get_personal/")
    Observable<Response<VMISRelateDataEntity>> getRelateData(@QueryMap Map<String, String> params,
                                                             @Header("Cache-Control") String time_out);

    /**
     * Fetches only a VMISVideoDataList from download/; no file data is streamed by this call.
     */
    @GET("download/")
    Observable<Response<VMISVideoDataList>> getAutoDownloadVideoList(@QueryMap Map<String, String> params,
                                                                     @Header("Cache-Control") String time_out);

    /**
     * Parses into SubscribeVideoEntity, not the VMISVideoDataList used by the other video-list
     * calls.
     */
    @GET("subscribe_video/")
    Observable<Response<SubscribeVideoEntity>> getSubscribeVideo(@QueryMap Map<String, String> params,
                                                                 @Header("Cache-Control") String time_out);

    /**
     * Parses into MyTopicEntityList, unlike getNosubTopic, which uses TopicEntityList.
     */
    @GET("subscribe_topic/")
    Observable<Response<MyTopicEntityList>> getSubscribeTopic(@QueryMap Map<String, String> params,
                                                              @Header("Cache-Control") String time_out);
    /**
     * No trailing slash on topic_info, matching topic_videos.
     */
    @GET("topic_info")
    Observable<Response<Topic>> getTopicInfo(@QueryMap Map<String, String> params,
                                             @Header("Cache-Control") String time_out);
    /**
     * Both subscribe and delSubscribe are GET requests returning SubscribeResult; what they act on
     * travels in the query map.
     */
    @GET("subscribe/")
    Observable<Response<SubscribeResult>> subscribe(@QueryMap Map<String, String> params,
                                               @Header("Cache-Control") String time_out);
    @GET("del_subscribe/")
    Observable<Response<SubscribeResult>> delSubscribe(@QueryMap Map<String, String> params,
                                                    @Header("Cache-Control") String time_out);

    /**
     * Comments come from comment_list/ as VMISCommentEntity; replies use a separate call and
     * entity.
     */
    @GET("comment_list/")
    Observable<Response<VMISCommentEntity>> getCommentData(@QueryMap Map<String, String> params,
                                                        @Header("Cache-Control") String time_out);
    /**
     * Replies parse into VMISCommentResponseEntity, distinct from VMISCommentEntity.
     */
    @GET("reply_list/")
    Observable<Response<VMISCommentResponseEntity>> getCommentResponse(@QueryMap Map<String, String> params,
                                                           @Header("Cache-Control") String time_out);
    /**
     * reportComment, reportLiked and reportDelLike are GETs whose replies parse only as
     * EntityBase, so just the base fields are available.
     */
    @GET("comment/")
    Observable<Response<EntityBase>> reportComment(@QueryMap Map<String, String> params,
                                            @Header("Cache-Control") String time_out);

    @GET("like/")
    Observable<Response<EntityBase>> reportLiked(@QueryMap Map<String, String> params,
                                                   @Header("Cache-Control") String time_out);

    @GET("del_like/")
    Observable<Response<EntityBase>> reportDelLike(@QueryMap Map<String, String> params,
                                                   @Header("Cache-Control") String time_out);
    /**
     * getNosubCategory and getNosubTopic share the nosub_ prefix and return category and topic
     * lists respectively.
     */
    @GET("nosub_category/")
    Observable<Response<FollowCategoryListEntity>> getNosubCategory(@QueryMap Map<String, String> params,
                                                   @Header("Cache-Control") String time_out);
    @GET("nosub_topic/")
    Observable<Response<TopicEntityList>> getNosubTopic(@QueryMap Map<String, String> params,
                                                                    @Header("Cache-Control") String time_out);

}
