/*
 * Sends follow and unfollow requests for a topic through one shared instance. The instance keeps a
 * list of pending topic ids, and a new request for a topic is ignored until the earlier one for
 * that topic has finished. Each accepted request builds a FollowProcessEntity, which checks login
 * and then calls VMIS subscribe or delSubscribe with the current user's id. Every outcome removes
 * the topic from the pending list. After a server reply or failure it also posts an
 * FSFollowStateNotify on the default EventBus with the resulting follow state and shows a toast.
 */
package com.milavia.tv.vsmart.follow;

import android.text.TextUtils;

import com.milavia.tv.fsnet.entity.VMIS.SubscribeResult;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
* 应用内所有关注和取消关注操作，都需调用该api
 */
public class FSFollowAPI {

    /**
     * Created lazily by instance(); it holds the single object that owns the pending list.
     */
    static FSFollowAPI instance;

    /**
     * Topic ids with a request in flight. Every branch of process() removes the id again,
     * including the not-logged-in branch, so a later call can retry.
     */
    private List<String> requestList = new ArrayList<>();

    /**
     * The null check runs under the class lock, so two concurrent first calls still get the same
     * object.
     */
    public static FSFollowAPI instance() {
        synchronized (FSFollowAPI.class) {
            if (instance == null) {
                instance = new FSFollowAPI();
            }
            return instance;
        }
    }

    private FSFollowAPI() {

    }

    /*
    *  @params
    *   topicId : 订阅的主题id
    *  @功能
    *   发起绑定关注行为
     */
    public void addFollow(String topicId) {
        // While the topic is pending, the call does nothing: no toast, no event.
        if (!requestList.contains(topicId)) {
            requestList.add(topicId);
            new FollowProcessEntity(topicId, true).process();
        }
    }

    /*
    *  @params
    *   topicId : 订阅的主题id
    *  @功能：
    *   发起解绑关注行为
     */
    public void removeFollow(String topicId) {
        // Uses the same pending list as addFollow, so a follow still in flight for a topic also
        // blocks an unfollow for it.
        if (!requestList.contains(topicId)) {
            requestList.add(topicId);
            new FollowProcessEntity(topicId, false).process();
        }
    }

    /*
    *  关注状态回调实体，监听关注操作的实体发生变化
     */
    public static class FSFollowStateNotify {

        /**
         * Holds the state after the attempt, not the requested action. A failed follow posts false
         * and a failed unfollow posts true, so subscribers can put the UI back.
         */
        String topicId;
        boolean isFollow;

        public FSFollowStateNotify(String topicId, boolean isFollow) {
            this.topicId = topicId;
            this.isFollow = isFollow;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }
    }

    /*
   *  关注行为处理实体类
    */
    private class FollowProcessEntity {
        String topicId;
        boolean isFollow;

        public FollowProcessEntity(String topicId, boolean isFollow) {
            this.topicId = topicId;
            this.isFollow = isFollow;
        }

        public void process() {
            // When nobody is logged in, the id is released and a toast asks the user to log in
            // first. No request is sent and no event is posted.
            if (!FSUser.getInstance().isLogin()) {
                requestList.remove(topicId);
                ToastUtil.show(FSVPlusApp.mFSVPlusApp, R.string.login_first);
            } else {

                if (isFollow) {
                    VMIS.instance().subscribe(topicId, FSUser.getInstance().getUserInfo().getUser_id(),
                            new FSSubscriber<SubscribeResult>() {
                                @Override
                                public void onSuccess(SubscribeResult entity) {
                                    requestList.remove(topicId);
                                    // A reply counts as success only when its message equals "ok".
                                    // Any other message, including null, is treated as a failed
                                    // follow.
                                    if (TextUtils.equals(entity.getMsg(), "ok")) {
                                        EventBus.getDefault().post(new FSFollowStateNotify(topicId, true));
                                        ToastUtil.show(FSVPlusApp.mFSVPlusApp, R.string.add_follow_success);
                                    } else {
                                        //绑定失败
                                        EventBus.getDefault().post(new FSFollowStateNotify(topicId, false));
                                        ToastUtil.show(FSVPlusApp.mFSVPlusApp, R.string.add_follow_faile);
                                    }
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    //绑定失败
                                    requestList.remove(topicId);
                                    // A transport or server error is handled like a non-"ok"
                                    // reply: follow state false plus the failure toast.
                                    EventBus.getDefault().post(new FSFollowStateNotify(topicId, false));
                                    ToastUtil.show(FSVPlusApp.mFSVPlusApp, R.string.add_follow_faile);

                                }
                            });

                } else {

                    VMIS.instance().delSubscribe(topicId, FSUser.getInstance().getUserInfo().getUser_id(),
                            new FSSubscriber<SubscribeResult>() {
                                @Override
                                public void onSuccess(SubscribeResult entity) {
                                    requestList.remove(topicId);
                                    // The unfollow path mirrors the follow path with the states
                                    // reversed: "ok" posts false, and anything else posts true.
                                    if (TextUtils.equals(entity.getMsg(), "ok")) {
                                        //取消成功
                                        EventBus.getDefault().post(new FSFollowStateNotify(topicId, false));
                                        ToastUtil.show(FSVPlusApp.mFSVPlusApp, R.string.remove_follow_success);

                                    } else {
                                        //取消失败
                                        EventBus.getDefault().post(new FSFollowStateNotify(topicId, true));
                                        ToastUtil.show(FSVPlusApp.mFSVPlusApp, R.string.remove_follow_fail);
                                    }
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    //取消失败
                                    requestList.remove(topicId);
                                    // On an unfollow error the topic is reported as still
                                    // followed.
                                    EventBus.getDefault().post(new FSFollowStateNotify(topicId, true));
                                    ToastUtil.show(FSVPlusApp.mFSVPlusApp, R.string.remove_follow_fail);
                                }
                            });
                }
            }
        }


    }


}
