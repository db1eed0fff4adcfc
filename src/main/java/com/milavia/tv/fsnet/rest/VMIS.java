/*
 * Wraps a set of HTTP endpoints behind one lazily built singleton. The constructor configures an
 * OkHttp client with a disk cache and Retrofit with Gson parsing and RxJava call adapters, then
 * creates the VMISService proxy that every request method uses. Each query method copies its
 * arguments into a String map, expands it with FSNetConfig.buildVMISParams, and calls the matching
 * service method with the value of FSNetConfig.buildCache. The resulting observable runs on the io
 * scheduler, passes the shared parseFun check, is cast to the expected entity, optionally passes a
 * caller FSFunc1, and reaches the FSSubscriber on the Android main thread. The two like-report
 * methods subscribe internally and only log the raw Response.
 */
package com.milavia.tv.fsnet.rest;

import android.text.TextUtils;
import android.util.Log;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.config.FSNetConfig;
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
import com.milavia.tv.fsnet.service.VMISService;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * VMIS API
 */
public class VMIS {

    /**
     * Tag shared by the FSLogcat calls in the report subscribers and the android.util.Log thread
     * trace in parseEntity.
     */
    private static final String TAG = "VMIS";

    /**
     * Every relative path declared on VMISService is resolved against this root when the
     * constructor builds the Retrofit instance.
     */
    private static final String BASE_URL = "http://api-vmis.fun.tv/";

    /**
     * The shared client, null until the first call to instance() builds it; every request method
     * is reached through it.
     */
    private static VMIS _instance = null;
    /**
     * Read only inside the constructor, where it creates mService.
     */
    private Retrofit mRetrofit;
    /**
     * Retrofit-generated implementation of VMISService; every request method below calls it, so
     * the constructor must assign it before anything else can run.
     */
    private VMISService mService;

    /**
     * The outer null check skips the lock once the client exists. The inner check, made while
     * holding the class lock, stops two first callers that both saw null from each running the
     * constructor.
     */
    public static VMIS instance() {
        if (_instance == null) {
            synchronized (VMIS.class) {
                if (_instance == null) {
                    _instance = new VMIS();
                }
            }
        }
        return _instance;
    }

    /**
     * Private so that instances come only from instance(). The cache directory comes from
     * FSNetConfig.getV2Cache(), so that path must be resolvable at the moment of the first
     * request.
     */
    private VMIS() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connection attempts give up after 15000 ms, which is 15 seconds. Read and write timeouts
        // are left at OkHttp's own defaults.
        clientBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        // The response cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB).
        // parseEntity later tells cached answers from network answers through this cache.
        clientBuilder.cache(new Cache(new File(FSNetConfig.getV2Cache()),10 * 1024 * 1024));
        // Gson maps JSON bodies onto the entity classes. The RxJava adapter makes the service
        // methods return Observables, which every chain below needs for subscribeOn, map and
        // observeOn.
        mRetrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        mService = mRetrofit.create(VMISService.class);
    }
    /**
     *视频列表
     */
    public Subscription getVideoList(final String pageNum, final String theme, final String loadType, boolean useCache, FSFunc1 func, FSSubscriber<VMISVideoDataList> subscriber) {
        // pg carries the page number; theme and lt pass through unchanged. HashMap accepts nulls,
        // so a null argument is stored as a null value rather than rejected here.
        Map<String, String> param = new HashMap<>();
        param.put("pg", pageNum);
        param.put("theme", theme);
        param.put("lt", loadType);
        // buildVMISParams receives these keys and returns the map that is actually sent, so the
        // request carries whatever that method produces from them.
        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);
        // The order of the chain matters. subscribeOn(io) keeps the network call and parsing off
        // the main thread, parseFun turns a bad reply into an error, and the cast narrows the
        // type. The caller's func, or a fresh FSFunc1 when func is null, then transforms the
        // result before observeOn delivers it on the main thread.
        return   mService.getVideoList(vmisParams,FSNetConfig.buildCache(useCache))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISVideoDataList>() {
                    @Override
                    public VMISVideoDataList call(EntityBase entityBase) {
                        // The cast depends on VMISService declaring this endpoint with a
                        // VMISVideoDataList body. If the body has a different type, the
                        // ClassCastException is caught by map and reaches the subscriber as
                        // onError.
                        return (VMISVideoDataList) entityBase;
                    }
                })
                .map(func == null ? new FSFunc1<EntityBase, VMISVideoDataList>() : func)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 推荐视频列表
     */
    public Subscription getRecommendList(final String uid, final String pageNum, final String theme, final String loadType, boolean useCache, FSFunc1 func, FSSubscriber<VMISVideoDataList> subscriber) {
        Map<String, String> param = new HashMap<>();
        param.put("pg", pageNum);
        param.put("theme", theme);
        param.put("lt", loadType);
        // A null or empty uid is sent as an empty string, so the map never holds null for uid. A
        // non-empty uid is sent unchanged.
        param.put("uid", TextUtils.isEmpty(uid) ? "" : uid);

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);
        // The caller's useCache flag decides the buildCache argument. As in getVideoList, a null
        // func is replaced by a new FSFunc1 after the cast.
        return   mService.getRecommendList(vmisParams,FSNetConfig.buildCache(useCache))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISRecommendEntity>() {
                    @Override
                    public VMISRecommendEntity call(EntityBase entityBase) {
                        // The body is narrowed to VMISRecommendEntity before the optional func
                        // step runs.
                        return (VMISRecommendEntity) entityBase;
                    }
                })
                .map(func == null ? new FSFunc1<EntityBase, VMISRecommendEntity>() : func)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 主题贴列表
     */
    public Subscription getTopicList(final String topicId, final String page, FSFunc1 func, FSSubscriber<VMISVideoDataList> subscriber) {
        Map<String, String> param = new HashMap<>();
        param.put("topic_id", topicId);
        // The topic id and the page are the only caller-supplied keys.
        param.put("pg", page);

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);
        // Passes true to buildCache whatever the caller wants, unlike most methods here. The
        // caller's func, or a default FSFunc1 when func is null, still runs after the cast.
        return   mService.getTopicList(vmisParams,FSNetConfig.buildCache(true))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISVideoDataList>() {
                    @Override
                    public VMISVideoDataList call(EntityBase entityBase) {
                        return (VMISVideoDataList) entityBase;
                    }
                })
                .map(func == null ? new FSFunc1<EntityBase, VMISVideoDataList>() : func)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 主题贴信息
     */
    public Subscription getTopicInfo(final String topicId, final String uid,FSSubscriber<Topic> subscriber) {
        Map<String, String> param = new HashMap<>();
        param.put("topic_id", topicId);
        // Same null-to-empty rule for uid as getRecommendList, so a logged-out caller still sends
        // the key.
        param.put("uid", TextUtils.isEmpty(uid) ? "" : uid);

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);
        // Also always passes true to buildCache. There is no func step, so the cast Topic goes
        // straight to the main-thread subscriber.
        return   mService.getTopicInfo(vmisParams,FSNetConfig.buildCache(true))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, Topic>() {
                    @Override
                    public Topic call(EntityBase entityBase) {
                        return (Topic) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 自动下载列表
     */
    public Subscription getAutoDownloadVideoList(final int returnNums,FSSubscriber<VMISVideoDataList> subscriber) {
        Map<String, String> param = new HashMap<>();
        // returnNums + "" turns the int into its decimal text, so 20 is sent as "20" and -1 as
        // "-1". There is no range check.
        param.put("rn", returnNums+"");

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);
        // Always passes false to buildCache and has no func step.
        return   mService.getAutoDownloadVideoList(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISVideoDataList>() {
                    @Override
                    public VMISVideoDataList call(EntityBase entityBase) {
                        return (VMISVideoDataList) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /***
     * 标签列表
     */
    public Subscription getThemesList(final String returnNums,FSSubscriber<VMISThemeListEntity> subscriber) {
        Map<String, String> param = new HashMap<>();
        // rn is already a String here, unlike in getAutoDownloadVideoList, which converts an int.
        // A null is stored as a null value.
        param.put("rn", returnNums);

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);
        // Same fixed false cache argument and plain cast as getAutoDownloadVideoList.
        return   mService.getThemesList(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISThemeListEntity>() {
                    @Override
                    public VMISThemeListEntity call(EntityBase entityBase) {
                        return (VMISThemeListEntity) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 点赞上报
     *
     * @param mis_vid
     */
    public void reportLiked(final String mis_vid, final String type) {
        // Fire-and-forget: the method subscribes with its own Subscriber and returns void. Callers
        // can neither cancel the request nor learn its outcome.
        Map<String, String> param = new HashMap<>();
        param.put("id", mis_vid);
        param.put("type", type);

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // The raw Response skips parseFun, so the body's isOK flag is never checked here; only the
        // HTTP outcome is logged.
        mService.reportLiked(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures and exceptions end here. They are logged with a stack
                        // trace and not retried.
                        FSLogcat.e(TAG, "reportLiked onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        // isSuccess is true for an HTTP status from 200 to 299. Any other status
                        // appends its code to the log, for example a 404 logs "reportLiked
                        // getError404".
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportLiked success");
                        } else {
                            FSLogcat.e(TAG, "reportLiked getError" + response.code());
                        }
                    }
                });
    }

    /**
     * 取消点赞上报
     *
     * @param mis_vid
     */
    public void reportDelLike(final String mis_vid, final String type) {
        // Same id and type keys as reportLiked; only the service endpoint differs.
        Map<String, String> param = new HashMap<>();
        param.put("id", mis_vid);
        param.put("type", type);

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // Like reportLiked, this goes straight to a log-only Subscriber without parseFun, so the
        // body content is ignored.
        mService.reportDelLike(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FSLogcat.e(TAG, "reportDelLike onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response response) {
                        // A 2xx status counts as success; any other status code is logged together
                        // with the error text.
                        if (response.isSuccess()) {
                            FSLogcat.d(TAG, "reportDelLik success");
                        } else {
                            FSLogcat.e(TAG, "reportDelLik getError" + response.code());
                        }
                    }
                });
    }


    /**
     * Shared by every query chain. parseEntity declares throws Throwable, which a Func1 cannot
     * rethrow as a checked exception. Exceptions.propagate rethrows RuntimeExceptions and Errors
     * as they are and wraps anything else in a RuntimeException, which map then delivers to the
     * subscriber's onError.
     */
    private Func1<Response<? extends EntityBase>, EntityBase> parseFun =
            new Func1<Response<? extends EntityBase>, EntityBase>() {
                @Override
                public EntityBase call(Response<? extends EntityBase> initEntityResponse) {
                    try {
                        return parseEntity(initEntityResponse);
                    } catch (Throwable throwable) {
                        throw Exceptions.propagate(throwable);
                    }
                }
            };

    /**
     * Checks a Retrofit Response and records on the body whether it came from the network or the
     * cache. It runs on the io thread because the call it follows was subscribed on
     * Schedulers.io().
     */
    private EntityBase parseEntity(Response<? extends EntityBase> initEntityResponse) throws Throwable {
        // Logs the current thread name, which for these chains is an io scheduler thread and never
        // the main thread.
        Log.i(TAG, "Thread:" + Thread.currentThread().getName());
        // A missing body together with an error body present is turned into an error whose text is
        // the reason phrase from message(), for example "Not Found".
        if (initEntityResponse.body() == null && initEntityResponse.errorBody() != null) {
            throw new Throwable(initEntityResponse.message());
        }

        // OkHttp sets networkResponse whenever the server was contacted. A null means the reply
        // came entirely from the disk cache, so isCache becomes true. A cached entry the server
        // revalidated still has a network response and counts as not cached.
        if (initEntityResponse.raw().networkResponse() != null) {
            initEntityResponse.body().setIsCache(false);
        } else {
            initEntityResponse.body().setIsCache(true);
        }

        // A body that reports not OK through isOK() is also turned into an error, so subscribers
        // only see entities that passed both checks. The message is fixed text and does not carry
        // the body's own status.
        if (!initEntityResponse.body().isOK()) {
            throw new Throwable("return body is not 200");
        }
        // The same object is returned untyped; each chain's next map casts it to its endpoint's
        // entity.
        return initEntityResponse.body();
    }

    /**
     * 切片播放页信息
     * @param mis_vid
     */

    public Subscription getVideoDetail(final String mis_vid,FSSubscriber<VMISVideoDetailEntity> subscriber) {
        // Only mis_vid is sent, and buildCache always gets false.
        Map<String, String> param = new HashMap<>();
        param.put("mis_vid", mis_vid);
        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // No func step: the cast detail entity goes straight to the main-thread subscriber.
        return mService.getVideoDetail(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISVideoDetailEntity>() {
                    @Override
                    public VMISVideoDetailEntity call(EntityBase entityBase) {
                        return (VMISVideoDetailEntity) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }



    /**
     * 切片播放页: 相关推荐
     * @param uid
     * @param video_id
     * @param mis_vid
     */
    public Subscription getRelateData(final String uid, final String video_id, final String mis_vid,
                                      final String topic_id,FSSubscriber<VMISRelateDataEntity> subscriber){
        // All four ids go in exactly as given, nulls included, with no empty-string substitution
        // for uid, unlike getRecommendList.
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid);
        param.put("video_id", video_id);
        param.put("mis_vid", mis_vid);
        param.put("topic_id", topic_id);
        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // Passes false to buildCache and goes through the usual parse, cast and main-thread
        // delivery.
        return mService.getRelateData(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISRelateDataEntity>() {
                    @Override
                    public VMISRelateDataEntity call(EntityBase entityBase) {
                        return (VMISRelateDataEntity) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 切片播放页: 评论
     * @param uid
     * @param pg
     * @param mis_vid
     */
    public Subscription getCommentData(final String uid, final String pg, final String mis_vid,FSSubscriber<VMISCommentEntity> subscriber){
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid);
        param.put("pg", pg);
        // The video id is sent under the key id, not mis_vid as in getVideoDetail and
        // getRelateData.
        param.put("id", mis_vid);
        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // buildCache gets false, and there is no func step after the cast.
        return mService.getCommentData(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISCommentEntity>() {
                    @Override
                    public VMISCommentEntity call(EntityBase entityBase) {
                        return (VMISCommentEntity) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 订阅视频
     */
    public Subscription getSubscribeVideo(final String lt, final String pg, final String uid,FSSubscriber<SubscribeVideoEntity> subscriber){
        Map<String, String> param = new HashMap<>();
        // lt, pg and uid are sent as given, with no empty check on uid.
        param.put("lt", lt);
        param.put("pg",pg);
        param.put("uid", uid);
        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // Always passes false to buildCache; the body is narrowed to SubscribeVideoEntity.
        return mService.getSubscribeVideo(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, SubscribeVideoEntity>() {
                    @Override
                    public SubscribeVideoEntity call(EntityBase entityBase) {
                        return (SubscribeVideoEntity) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 取消订阅的分类
     * @param uid
     */
    public Subscription getNosubCategory(final String uid, FSSubscriber<FollowCategoryListEntity> subscriber){
        Map<String, String> param = new HashMap<>();
        // uid is added only when non-empty, so an anonymous call sends no uid key at all rather
        // than the empty value that getTopicInfo sends.
        if (!TextUtils.isEmpty(uid)) {
            param.put("uid",uid);
        }

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // buildCache gets false; the result is narrowed to FollowCategoryListEntity with no
        // further step.
        return mService.getNosubCategory(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, FollowCategoryListEntity>() {
                    @Override
                    public FollowCategoryListEntity call(EntityBase entityBase) {
                        return (FollowCategoryListEntity) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 列出未订阅主题贴
     * @param channel_id
     * @param pg
     * @param uid
     */
    public Subscription getNosubTopic(final String channel_id, final String pg, final String uid,FSFunc1 func,FSSubscriber<TopicEntityList> subscriber){
        Map<String, String> param = new HashMap<>();
        param.put("channel_id",channel_id);
        param.put("pg",pg);
        // Same conditional uid rule as getNosubCategory; channel_id and pg are always present,
        // even when null.
        if (!TextUtils.isEmpty(uid)) {
            param.put("uid",uid);
        }

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // After the cast, applies the caller's func, or a default FSFunc1 when func is null, like
        // getVideoList.
        return mService.getNosubTopic(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, TopicEntityList>() {
                    @Override
                    public TopicEntityList call(EntityBase entityBase) {
                        return (TopicEntityList) entityBase;
                    }
                })
                .map(func == null ? new FSFunc1<EntityBase, TopicEntityList>() : func)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 列出我的订阅
     * @param pg
     * @param uid
     */
    public Subscription getSubscribeTopic(final String pg, final String uid,FSSubscriber<MyTopicEntityList> subscriber){
        Map<String, String> param = new HashMap<>();
        param.put("pg",pg);
        // pg and uid are sent as given; buildCache always gets false.
        param.put("uid", uid);
        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        return mService.getSubscribeTopic(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, MyTopicEntityList>() {
                    @Override
                    public MyTopicEntityList call(EntityBase entityBase) {
                        return (MyTopicEntityList) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 订阅主题贴
     * @param topic_id
     * @param uid
     */
    public Subscription subscribe(final String topic_id, final String uid,FSSubscriber<SubscribeResult> subscriber){
        Map<String, String> param = new HashMap<>();
        // subscribe and delSubscribe send the same two keys and both yield SubscribeResult; only
        // the service endpoint differs.
        param.put("topic_id",topic_id);
        param.put("uid", uid);
        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // A body that fails isOK() reaches the subscriber's onError through parseFun instead of
        // arriving as a SubscribeResult.
        return mService.subscribe(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, SubscribeResult>() {
                    @Override
                    public SubscribeResult call(EntityBase entityBase) {
                        return (SubscribeResult) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 取消订阅
     * @param topic_id
     * @param uid
     */
    public Subscription delSubscribe(final String topic_id, final String uid,FSSubscriber<SubscribeResult> subscriber){
        Map<String, String> param = new HashMap<>();
        // Same topic_id and uid keys as subscribe.
        param.put("topic_id",topic_id);
        param.put("uid", uid);
        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        return mService.delSubscribe(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, SubscribeResult>() {
                    @Override
                    public SubscribeResult call(EntityBase entityBase) {
                        return (SubscribeResult) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 上报举报
     * @param uid
     * @param id
     * @param type
     */
    public Subscription reportComment(final String uid, final String id, final String type, final String content,FSSubscriber<EntityBase> subscriber){
        // All four values are sent as given, including a null content.
        Map<String, String> param = new HashMap<>();
        param.put("uid",uid);
        param.put("id", id);
        param.put("type", type);
        param.put("content", content);

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        return mService.reportComment(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, EntityBase>() {
                    @Override
                    public EntityBase call(EntityBase entityBase) {
                        // Identity step: the target type is EntityBase itself. The body has still
                        // passed parseFun, so a not-OK body has already been routed to onError.
                        return entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 热评回复
     * @param id
     * @param pg
     */
    public Subscription getCommentResponse(final String id, final String pg,FSSubscriber<VMISCommentResponseEntity> subscriber){
        Map<String, String> param = new HashMap<>();
        // Only pg and id are sent; no uid is involved in this lookup.
        param.put("pg",pg);
        param.put("id", id);

        Map<String, String> vmisParams = FSNetConfig.buildVMISParams(param);

        // Always passes false to buildCache and narrows the body to VMISCommentResponseEntity
        // before main-thread delivery.
        return mService.getCommentResponse(vmisParams,FSNetConfig.buildCache(false))
                .subscribeOn(Schedulers.io())
                .map(parseFun)
                .map(new Func1<EntityBase, VMISCommentResponseEntity>() {
                    @Override
                    public VMISCommentResponseEntity call(EntityBase entityBase) {
                        return (VMISCommentResponseEntity) entityBase;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
