/*
 * Plays one video in a small player and fills four modules around it: information, a toolbar with
 * like and collect state, related videos, and comments. onCreate reads the video from the intent,
 * calls playVideo, and fetches related data once. playVideo, which setmCurVideoInfo and playNext
 * also reach, swaps the current video, starts playback, and requests detail and comments.
 * mCurPosition and mRelateData link the related list to playNext, which advances inside the block
 * whose style matches the module's current play type.
 */
package com.milavia.tv.vsmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISRelateDataEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDetailEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.playcontrol.CommentModule;
import com.milavia.tv.vsmart.playcontrol.InfomationModule;
import com.milavia.tv.vsmart.playcontrol.ToolbarModule;
import com.milavia.tv.vsmart.playcontrol.VideoRelateModule;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.utils.FSMediaScreen;

import java.util.List;

/**
 * 视频播放页: 播放器, 简介, 工具栏(赞/收藏), 相关视频, 评论
 */
public class VideoPlayActivity extends MediaBaseFragmentActivity {
    private static final String EXTRA_VIDEO_INFO = "video_info";
    /**
     * 从评论入口打开: 打开后直接定位到评论
     */
    public static boolean isComeFromComment;

    private InfomationModule mInfomationModule;
    private ToolbarModule mToolbarModule;
    private CommentModule mCommentModule;
    private VideoRelateModule mVideoRelateModule;
    private VMISVideoInfo mCurVideoInfo;
    private VMISRelateDataEntity mRelateData;
    /**
     * -1 means the current video is not in a related list; playNext then computes next = 0 and
     * starts from a block's first item.
     */
    private int mCurPosition = -1;

    public static void start(Context context, VMISVideoInfo info, CommonFragment.FragmentType type) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO_INFO, info);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // activity context keeps the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        mIsPlayerActivity = true;
        // Copied before the static is cleared, so the value still reaches playVideo.
        boolean fromComment = isComeFromComment;
        isComeFromComment = false;
        mPlayerView = (FSPlayView) findViewById(R.id.player_view);
        // The player is sized before the modules are built and playback starts.
        setPlayerSmallScreen();
        registerLocalBroadCastReceiver();
        mInfomationModule = new InfomationModule(this);
        mToolbarModule = new ToolbarModule(this);
        mCommentModule = new CommentModule(this);
        mVideoRelateModule = new VideoRelateModule(this);

        // Precondition: the intent must carry a video info, as start puts in; every call below
        // dereferences it.
        VMISVideoInfo info = (VMISVideoInfo) getIntent().getSerializableExtra(EXTRA_VIDEO_INFO);
        playVideo(info, fromComment);
        // Related data is fetched once per page, not once per played video, so later switches
        // within the page keep this first list.
        VMIS.instance().getRelateData(getUid(), info.getVideo_id(), info.getMis_vid(), info.getTopic_id(),
                new FSSubscriber<VMISRelateDataEntity>() {
                    @Override
                    public void onSuccess(VMISRelateDataEntity entity) {
                        mRelateData = entity;
                        mVideoRelateModule.show(entity);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // On failure the module is shown with null and mRelateData stays null,
                        // which turns playNext into a no-op.
                        mVideoRelateModule.show(null);
                    }
                });
    }

    /**
     * 相关视频里当前播放的位置: 0 横滑块第一条, -1 不在列表里
     */
    public void initCurPosition(int position) {
        // Only records the index; unlike setmCurVideoInfo, it starts no playback.
        mCurPosition = position;
    }

    /**
     * 在本页切换播放相关视频
     */
    public void setmCurVideoInfo(VMISVideoInfo info, int position) {
        // The position is set first, so a later playNext continues from this item.
        mCurPosition = position;
        playVideo(info, false);
    }

    public int getToolModuleHeight() {
        return mToolbarModule.getHeight();
    }

    private void playVideo(final VMISVideoInfo info, final boolean fromComment) {
        // Stored before the async requests, so onActivityResult replays the latest choice.
        mCurVideoInfo = info;
        mToolbarModule.setmCurVideoInfo(info);
        mCommentModule.setmCurVideoInfo(info);
        // Playback starts at once; detail and comments arrive later and fill their modules when
        // they do.
        playData(info, null);
        VMIS.instance().getVideoDetail(info.getMis_vid(), new FSSubscriber<VMISVideoDetailEntity>() {
            @Override
            public void onSuccess(VMISVideoDetailEntity detail) {
                mInfomationModule.show(detail.getTitle(), detail.getDesc(), detail.getTag());
                mToolbarModule.show(FSDataUtil.toInt(detail.getPlaynum()), FSDataUtil.toInt(detail.getLikenum()));
                // Like and collect states come from the local database, keyed by mis_vid
                // (collection also by title), not from the server reply.
                mToolbarModule.setPraiseState(FSDB.instance().getPersonLikeAPI().getLikeById(info.getMis_vid()) != null);
                mToolbarModule.setCollectState(
                        FSDB.instance().getMyCollectionAPI().getMyCollection(info.getMis_vid(), info.getTitle()) != null);
                mCommentModule.setCommentNumView(detail.getComment_num());
            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
        // Comments are requested with the user id, which is empty when logged out; fromComment
        // tells the module whether to jump straight to them.
        VMIS.instance().getCommentData(getUid(), "1", info.getMis_vid(), new FSSubscriber<VMISCommentEntity>() {
            @Override
            public void onSuccess(VMISCommentEntity entity) {
                mCommentModule.show(entity, fromComment);
            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
    }

    /**
     * 播完一条: 接着播当前相关块的下一条
     */
    @Override
    protected void playNext() {
        String type = mVideoRelateModule.getmCurrentPlayType();
        if (mRelateData == null || mRelateData.getData() == null) {
            return;
        }
        // Walks the blocks in order and advances in the first one whose style equals the current
        // play type and that has a next item. E.g. with mCurPosition 2 and a matching block of 5
        // videos it plays index 3; at index 4 that block is skipped and the loop tries the next
        // matching block.
        for (VMISRelateDataEntity.Block block : mRelateData.getData()) {
            List<VMISVideoInfo> videos = block.getVideos();
            int next = mCurPosition + 1;
            if (type.equals(block.getBlock_style()) && videos != null && next < videos.size()) {
                // Moves the related list's slide or still layout to the new item before switching
                // the video.
                if (VideoRelateModule.SLIDE.equals(type)) {
                    mVideoRelateModule.slideToPlayPostion(next);
                } else {
                    mVideoRelateModule.stillToPlayPosition(next);
                }
                setmCurVideoInfo(videos.get(next), next);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // 从话题页返回: 重新播放当前视频
            mIsTopicReturn = true;
            playData(mCurVideoInfo, null);
        }
    }

    /**
     * 竖屏: 播放器为屏宽 16:9
     */
    @Override
    protected void setPlayerSmallScreen() {
        super.setPlayerSmallScreen();
        // Width comes from FSMediaScreen's screen width and height from its small height.
        mPlayRootViewWidth = FSMediaScreen.mWidth;
        mPlayRootViewHeight = FSMediaScreen.mSmallHeight;
        ViewGroup.LayoutParams params = mPlayerView.getLayoutParams();
        params.width = mPlayRootViewWidth;
        params.height = mPlayRootViewHeight;
        mPlayerView.setLayoutParams(params);
        // The surface is given the same size in SMALL mode, so the video fills the resized player.
        mPlayerView.setSurfaceViewSize(BaseViewControl.ScreenMode.SMALL, mPlayRootViewWidth, mPlayRootViewHeight);
        isFullScreen = false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: the publish panel, then the reply popup, then full
        // screen. A locked full-screen player ignores back entirely, and the page closes only when
        // none of these applies.
        if (mCommentModule.isPublihshModleShow()) {
            mCommentModule.hidePublishCommentModule();
        } else if (mCommentModule.isReplyPopWindowShow()) {
            mCommentModule.hideReplyPopWindow();
        } else if (mPlayerView.getCurMode() == BaseViewControl.ScreenMode.FULL) {
            if (!mPlayerView.isLockedScreen()) {
                setPortraitMode();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Each module built in onCreate gets its onDestroy call here.
        super.onDestroy();
        mInfomationModule.onDestroy();
        mToolbarModule.onDestroy();
        mCommentModule.onDestroy();
        mVideoRelateModule.onDestroy();
    }

    /**
     * An empty string stands for a logged-out user in the VMIS requests.
     */
    private static String getUid() {
        return FSUser.getInstance().isLogin() ? FSUser.getInstance().getUserInfo().getUser_id() : "";
    }
}
