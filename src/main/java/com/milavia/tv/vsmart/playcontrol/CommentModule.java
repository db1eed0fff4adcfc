/*
 * Drives the comment section under the video player. It shows the list handed to show(), loads
 * further pages on demand, and adds the user's newly published comments locally. The list sits
 * inside an outer scroll view: a scroll listener records whether that view has reached its bottom,
 * and a touch listener uses this to decide which of the two scrolls. PublishCommentModule collects
 * text and calls back onPublish, which puts the new item into an open reply popup or into the main
 * list. setmCurVideoInfo must be called before any path that reads the video id.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentResponseEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.CommentItemAdapter;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.FSMediaScreen;
import com.milavia.tv.vsmart.utils.StringUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.FSListView;
import com.milavia.tv.vsmart.widget.FSScrollView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import com.milavia.tv.vsmart.widget.LoadMoreListViewContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：评论区
 * 
 */
public class CommentModule extends AbstractPlayModule {

    private FSListView mCommentListView;
    private TextView mNoCommentView;
    private TextView mCommentTitleView;
    private LoadMoreListViewContainer mLoadMoreContainer;
    private TextView mCommentInputTextVew;
    private FSScrollView mContentScrollView;
    private PublishCommentModule mPublishCommentModule;
    /**
     * Page number the next load-more request sends; starts at 2, is reset to 2 by
     * setmCurVideoInfo, and goes up by one after each successful response, even an empty one.
     */
    private int mPg = 2;
    private CommentItemAdapter mCommentItemAdapter;
    private boolean mIsRequesting = false;
    private RelativeLayout mBottomLayout;
    private ImageView mGotoCommentView;
    private TextView mCommentNumerView;
    /**
     * True while the outer scroll view reports it has reached its bottom; cleared when it leaves
     * the bottom and after each non-empty page is added.
     */
    private boolean isSvToBottom;
    /**
     * Y of the latest ACTION_DOWN on the list, the start point for measuring a drag.
     */
    private float mLastY = 0.0f;
    /**
     * Downward drag, in event pixels, needed at the list top before the outer scroll view takes
     * the gesture back.
     */
    private static final int THRESHOLD_Y_LIST_VIEW = 20;
    /**
     * Replaced by a new popup each time a comment's replies are opened; while showing, it
     * redirects both the input box and newly published comments to itself.
     */
    private CommentReplyPopWindow mCommentReplyPopWindow;
    private VMISVideoInfo mCurVideoInfo;

    public CommentModule(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        mCommentTitleView = (TextView) getActivity().findViewById(R.id.comment_layout_title);
        mCommentListView = (FSListView) getActivity().findViewById(R.id.comment_listview);
        mNoCommentView = (TextView) getActivity().findViewById(R.id.comment_no_data);
        mLoadMoreContainer = (LoadMoreListViewContainer) getActivity().findViewById(R.id.load_more_content_view_container);
        mLoadMoreContainer.useDefaultFooter();
        mLoadMoreContainer.setShowLoadingForFirstPage(true);
        mCommentInputTextVew = (TextView) getActivity().findViewById(R.id.comment_input_textview);
        mContentScrollView = (FSScrollView) getActivity().findViewById(R.id.content_layout);
        // One publish box serves both top-level comments and replies; its handler is attached in
        // setListener.
        mPublishCommentModule = new PublishCommentModule(getActivity());
        mBottomLayout = (RelativeLayout) getActivity().findViewById(R.id.comment_bottom_layout);
        mGotoCommentView = (ImageView) getActivity().findViewById(R.id.goto_comment_button);
        mCommentNumerView = (TextView) getActivity().findViewById(R.id.comment_number);
    }

    @Override
    protected void setListener() {

        mCommentInputTextVew.setOnClickListener(this);
        mGotoCommentView.setOnClickListener(this);

        // Load-more requests come from the container's handler here and from the scroll view's
        // onRequst below, which goes through onReachBottom; both skip when mIsRequesting is true.
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (!mIsRequesting) {
                    request();
                }
            }
        });

        mContentScrollView.setScrollToBottomListener(new FSScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollToBottom() {
                isSvToBottom = true;
            }

            @Override
            public void onNotScrollToBottom() {
                isSvToBottom = false;

            }

            @Override
            public void onRequst() {
                if (!mIsRequesting) {
                    mLoadMoreContainer.onReachBottom();
                }
            }
        });

        mCommentListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {

                    mLastY = event.getY();
                } else if (action == MotionEvent.ACTION_MOVE) {

                    // Top of the first visible row; 0 means the list is scrolled to its start.
                    int top = mCommentListView.getChildAt(0).getTop();

                    float nowY = event.getY();

                    // Until the outer view reaches its bottom it may always intercept, so drags
                    // scroll the page rather than the list.
                    if (!isSvToBottom) {
                        FSLogcat.d("loadmore", "允许scrollview拦截点击事件, scrollView滑动");
                        mContentScrollView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        // Example: with the page at its bottom, a finger down at y=300 moving to
                        // y=325 on a list whose first row top is 0 gives 25 > 20, so the outer
                        // view may intercept and the page scrolls back up; any other move keeps
                        // the gesture in the list.
                        if ((top == 0) && ((nowY - mLastY) > THRESHOLD_Y_LIST_VIEW)) {
                            FSLogcat.d("loadmore", "允许scrollview拦截点击事件, scrollView滑动");
                            mContentScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            FSLogcat.d("loadmore", "不允许scrollview拦截点击事件， listView滑动");
                            mContentScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                // Returning false leaves the event to the list's own handling; this listener only
                // steers interception.
                return false;
            }
        });
        mPublishCommentModule.setmOnPublishCommentHandler(new PublishCommentModule.OnPublishCommentHandler() {

            @Override
            public void onPublish(String content) {
                VMISCommentEntity.CommentItem comment = new VMISCommentEntity.CommentItem();
                // The display name prefers the nick name and falls back to the user name; if both
                // are empty the name stays unset.
                if (!TextUtils.isEmpty(FSUser.getInstance().getUserInfo().getNick_name())) {
                    comment.setUname(FSUser.getInstance().getUserInfo().getNickName());
                } else if (!TextUtils.isEmpty(FSUser.getInstance().getUserInfo().getUser_name())) {
                    comment.
                    setUname(FSUser.getInstance().getUserInfo().getUser_name());
                } 
                
                comment.setUicon(FSUser.getInstance().getUserInfo().getRealIcon());
                comment.setReplynum("0");
                comment.setContent(content);
                // Stamped with the device's current local time as yyyy-MM-dd HH:mm:ss, with a
                // reply count of "0".
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = df.format(c.getTime());
                comment.setCtime(formattedDate);

                // 为评论
                if (mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
                    mCommentReplyPopWindow.addItem(comment);
                } else {
                    if (mPublishCommentModule.getmType().equals("video")) {
                        // A null adapter means show() found no comments, so the first local
                        // comment creates the list.
                        if (mCommentItemAdapter == null) {
                            List<VMISCommentEntity.CommentItem> comments = new ArrayList<VMISCommentEntity.CommentItem>();
                            comments.add(0, comment);
                            createCommentList(comments);
                        } else {
                            mCommentItemAdapter.addItem(comment);
                        }
                        // Posted so the scroll runs after the new row is laid out; it moves the
                        // outer view to the comment title's bottom coordinate.
                        mContentScrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                mContentScrollView.scrollTo(0, mCommentTitleView.getBottom());
                            }
                        });
                    }

                }
            }
        });

    }

    /**
     * 滚到顶部
     */
    public void scrollToTop() {
        // Posted to the view's message queue so it runs after pending layout.
        mContentScrollView.post(new Runnable() {

            @Override
            public void run() {
                mContentScrollView.scrollTo(0, 0);
            }
        });
    }

    private void request() {
        // Anonymous users send an empty uid.
        String uid = "";
        if (FSUser.getInstance().isLogin()) {
            uid = FSUser.getInstance().getUserInfo().getUser_id();
        }

        // Needs mCurVideoInfo set and, for a non-empty reply, an mCommentItemAdapter already
        // created by show or onPublish.
        VMIS.instance().getCommentData(uid, String.valueOf(mPg), mCurVideoInfo.getMis_vid(), new FSSubscriber<VMISCommentEntity>() {

            @Override
            public void onSuccess(VMISCommentEntity entity) {
                mIsRequesting = false;
                // The page counter advances on every success, including an empty page, but not on
                // failure.
                mPg++;
                if (entity != null && entity.getComments() != null && entity.getComments().size() != 0) {

                    mCommentItemAdapter.addData(entity.getComments());
                    mLoadMoreContainer.loadMoreFinish(true, true);
                    // Clearing the flag hands touch control back to the outer scroll view until it
                    // reports reaching the bottom again.
                    isSvToBottom = false;

                } else {
                    mLoadMoreContainer.loadMoreFinish(false, false);
                }

            }

            @Override
            public void onFailed(Throwable e) {
                mIsRequesting = false;
                // Failure ends the load like an empty page; the same page number is sent on the
                // next trigger.
                mLoadMoreContainer.loadMoreFinish(false, false);
            }
        });

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onClick(View v) {
        // The input box targets the reply popup's parent comment while the popup is open,
        // otherwise the current video.
        if (v.getId() == R.id.comment_input_textview) {
            if (mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
                mPublishCommentModule.show(mCommentReplyPopWindow.getmParentComment().getComment_id(), "comment");
            } else {
                mPublishCommentModule.show(mCurVideoInfo.getMis_vid(), "video");
            }

        } else if (v.getId() == R.id.goto_comment_button) {

            // The goto button first closes any open reply popup.
            if (mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
                mCommentReplyPopWindow.dismiss();
            }
            // 如果没有评论
            if (mCommentItemAdapter == null || mCommentItemAdapter.getCount() == 0) {
                // With no comments yet, the button opens the publish box instead of scrolling.
                mPublishCommentModule.show(mCurVideoInfo.getMis_vid(), "video");
            } else {
                // 是否一开始可见
                Rect rect = new Rect();
                // getGlobalVisibleRect is true when any part of the list is on screen; the button
                // then goes to the top, otherwise it jumps to the comment title.
                boolean visibility = mCommentListView.getGlobalVisibleRect(rect);
                if (visibility) {
                    scrollToTop();
                } else {
                    mContentScrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            mContentScrollView.scrollTo(0, mCommentTitleView.getBottom());
                        }
                    });
                }
            }

        }

    }

    public void setCommentNumView(String num) {
        // Hidden for null, empty or "0"; any other value must parse as an int, or Integer.parseInt
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(num) && !num.equals("0")) {
            mCommentNumerView.setVisibility(View.VISIBLE);
            mCommentNumerView.setText(StringUtil.getCommentNum(Integer.parseInt(num)));
        } else {
            mCommentNumerView.setVisibility(View.GONE);
        }
    }

    public void show(VMISCommentEntity entity, boolean isCommentCurrent) {
        // With no comments the adapter is dropped, so a later local comment rebuilds the list
        // through createCommentList.
        if (entity == null || entity.getComments() == null || entity.getComments().size() == 0) {
            mNoCommentView.setVisibility(View.VISIBLE);
            mCommentTitleView.setVisibility(View.GONE);
            mLoadMoreContainer.setVisibility(View.GONE);
            mCommentListView.setVisibility(View.GONE);
            mCommentListView.setAdapter(null);
            mCommentItemAdapter = null;
            // 跳过来创建的评论框
            if (isCommentCurrent) {
                // With nothing to show, isCommentCurrent opens the publish box for the current
                // video; otherwise the page returns to the top.
                mPublishCommentModule.show(mCurVideoInfo.getMis_vid(), "video");
            } else {
                scrollToTop();
            }

        } else {
            createCommentList(entity.getComments());
            // 跳过来创建的评论框
            if (isCommentCurrent) {
                // With comments, isCommentCurrent scrolls to the comment title after layout
                // instead of to the top.
                mContentScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        mContentScrollView.scrollTo(0, mCommentTitleView.getBottom());
                    }
                });
            } else {
                scrollToTop();
            }
        }
    }

    private void createCommentList(List<VMISCommentEntity.CommentItem> comments) {
        mCommentTitleView.setVisibility(View.VISIBLE);
        mNoCommentView.setVisibility(View.GONE);
        mLoadMoreContainer.setVisibility(View.VISIBLE);
        mCommentListView.setVisibility(View.VISIBLE);
        // Each call builds a new adapter over the given list, discarding earlier items, and
        // attaches the reply click handler again.
        mCommentItemAdapter = new CommentItemAdapter(getActivity(), comments);
        mCommentListView.setAdapter(mCommentItemAdapter);
        mCommentItemAdapter.notifyDataSetChanged();
        mCommentItemAdapter.setmOnCommentReplyClick(onCommentReplyClick);
    }

    /**
     * This field initializer runs after the superclass constructor, so it is already set by the
     * time any list is created.
     */
    private CommentItemAdapter.OnCommentReplyClick onCommentReplyClick = new CommentItemAdapter.OnCommentReplyClick() {

        @Override
        public void onReplay(CommentItemAdapter.CommentItem2 item) {
            // 显示发布评论
            mPublishCommentModule.show(item.getComment_id(), "comment");

        }

        @Override
        public void onOpenReplyDetail(CommentItemAdapter.CommentItem2 item) {
            // The popup height is the screen height left below the player, the tool module and the
            // bottom input bar, e.g. 1920 - 608 - 120 - 144 = 1048; the activity must be a
            // VideoPlayActivity or the cast throws ClassCastException.
            mCommentReplyPopWindow = new CommentReplyPopWindow(getActivity(), mContentScrollView.getWidth(), FSMediaScreen.mHeight
                    - ((VideoPlayActivity) getActivity()).getPlayView().getHeight() - ((VideoPlayActivity) getActivity()).getToolModuleHeight() - mBottomLayout.getHeight());
            // The popup is only built here; it is shown once the first reply page loads.
            loadCommentReply(item);
        }
    };

    private void loadCommentReply(final CommentItemAdapter.CommentItem2 comment) {

        // Requests page "1" of the replies to this comment.
        VMIS.instance().getCommentResponse(comment.getComment_id(), "1", new FSSubscriber<VMISCommentResponseEntity>() {

            @Override
            public void onSuccess(VMISCommentResponseEntity entity) {
                mCommentReplyPopWindow.show(comment, entity);
                // Anchored below the activity's play view; the activity must be a
                // MediaBaseFragmentActivity.
                mCommentReplyPopWindow.showAsDropDown(((MediaBaseFragmentActivity) getActivity()).getPlayView());

            }

            @Override
            public void onFailed(Throwable e) {
                // On failure only a toast appears; the popup stays built but unshown, so
                // isReplyPopWindowShow returns false.
                ToastUtil.show(getActivity(), R.string.player_no_reply_comment);

            }
        });

    }

    public void setmCurVideoInfo(VMISVideoInfo mCurVideoInfo) {
        this.mCurVideoInfo = mCurVideoInfo;
        // Switching video restarts paging at page 2 and calls loadMoreFinish on the container
        // before any request for the new video.
        mPg = 2;
        mLoadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * 关闭评论框
     */
    public void hidePublishCommentModule() {
        if (mPublishCommentModule != null) {
            mPublishCommentModule.hide();
        }
    }

    /**
     * 显示评论框
     */
    public void showPublishCommentModule() {
        if (mPublishCommentModule != null) {
            mPublishCommentModule.showPublishComment();
        }
    }

    /**
     * 评论框是否显示
     */
    public boolean isPublihshModleShow() {

        return mPublishCommentModule != null && mPublishCommentModule.isShowComment();
    }

    /**
     * 评论详情是否显示
     */
    public boolean isReplyPopWindowShow() {

        return mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing();
    }

    public void hideReplyPopWindow() {
        if (mCommentReplyPopWindow != null && mCommentReplyPopWindow.isShowing()) {
            mCommentReplyPopWindow.dismiss();
        }

    }

    public void publishComment() {
        if (mPublishCommentModule != null) {
            mPublishCommentModule.publishComment();
        }
    }
}
