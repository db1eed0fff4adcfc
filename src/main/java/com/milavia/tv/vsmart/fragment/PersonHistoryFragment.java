/*
 * Shows the user's play history as a list on top of CommonFragment's shared list screen. getData
 * loads every play-history record from the local database and converts the records to
 * VMISVideoInfo. It then either refills mVideoInfoList and refreshes the adapter, or shows the
 * no-history state. initViews prepares the title bar and an edit control, turns pull-to-refresh
 * off and reports the page view. The constructor installs a click listener whose position argument
 * selects an action such as play, share, settings, follow or opening the player, and deleting the
 * last entry reloads the list to show the empty state.
 */
package com.milavia.tv.vsmart.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.PersonCollectionActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.SettingPopupWindow;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.obrilor.share.DataUtil;
import com.obrilor.share.ui.FSShareView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心 我的历史 界面
 */
public class PersonHistoryFragment extends CommonFragment {

    @BindView(R.id.layout_common_title)
    TextView titleText;

    @BindView(R.id.layout_common_back)
    ImageView titleBack;

    @BindView(R.id.common_edit_view)
    TextView editorText;


    @Override
    protected int getFragmentLayoutId(){
        // The history layout must hold common_edit_view as well as the two title views, since all
        // three are required at bind time.
        return R.layout.history_fragment_layout;
    }

    /**
     * Dereferences titleText, titleBack and editorText, so the view binding must already have run;
     * the header padding is the tab indicator bar height in pixels.
     */
    @Override
    protected void initViews(){
        //初始化一些与Header或Footer通用UI
        mPtrLayout.setmHeaderPandding(mContext.getResources().getDimensionPixelSize(R.dimen.navigation_tab_page_indicator_bar_height));

        // The adapter is told to count one header item alongside the history entries.
        mCommonAdapter.setHeaderCount(1);      //头部的显示

        mPtrLayout.setPullToRefresh(false);    //下拉刷新的控制


        //titlebar的title设置
        titleText.setText(R.string.history_title_text);

        //titlebar的返回操作
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back ends the host activity rather than only this fragment.
                getActivity().finish();
            }
        });

        editorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        //STAT打点
        STAT.instance().reportPage("", "history", "", mContext);
    }


    @Override
    protected void getParams(Bundle bundle) {
    }

    /**
     * 获取数据
     */
    @Override
    protected void getData(String cacheKey,boolean fromStore){
        // All play-history rows are read with the flag true and mapped to list items; cacheKey and
        // fromStore play no part, so the getData(null, false) call in onDeleteData reloads from
        // the same source.
        List<VMISVideoInfo> tempList = FSDataUtil.historyToVMISVideoInfo(FSDB.instance().getPlayHistoryAPI().getAllPlayHistory(true));
        // Clearing comes before the size test, so a history with no rows leaves the list empty
        // beneath the NO_HISTORY_DATA view.
        mVideoInfoList.clear();
        mLoadingView.show(VPlusLoadingView.Type.GONE);
        if(tempList.size() != 0){
            mVideoInfoList.addAll(tempList);
            mCommonAdapter.notifyDataSetChanged();
        }else {
            //进入无播放记录界面
            mLoadingView.show(VPlusLoadingView.Type.NO_HISTORY_DATA);
        }

    }

    @Override
    protected void initListener() {
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false refuses every pull, matching setPullToRefresh(false) in
                // initViews.
                return false;
            }
        });
    }

    @Override
    public void setFragmentTag() {
        // HISTORY is the tag passed to VideoPlayActivity.start by actions 9 and 10.
        mFragmentTag = CommonFragment.FragmentType.HISTORY;
    }

    @Override
    protected void onDestroyFragment() {
        // Removes this fragment from the default EventBus as the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDeleteData(int position , VMISVideoInfo deletedEntity) {
        super.onDeleteData(position, deletedEntity);
        //删除后列表为空 进入空界面
        if (mVideoInfoList.isEmpty()) {
            // Once the last entry is deleted, the reload switches the screen to the no-history
            // state.
            getData(null, false);
        }
    }


    public PersonHistoryFragment() {
        // The position argument is an action code; a null entity or an unlisted code is ignored.
        mSPClickListener = new IClickListener() {
            @Override
            public void onClick(View view, VMISVideoInfo entity, int position) {
                if (entity != null) {
                    switch (position) {
                        case 1:
                            // Nothing happens if isPlayingItemClick returns true for this entity.
                            if (!isPlayingItemClick(entity))
                            {
                                // The rank is recomputed from mVideoInfoList: the third item
                                // reports 3, and an absent entity reports 0.
                                STAT.instance().reportTopicClick("history", "0", entity.getReportId(),
                                        String.valueOf(mVideoInfoList.indexOf(entity) + 1),
                                        entity.getTemplate(), entity.getStp(), "", "", mContext);
                                int offset =0;
                                // With top-show set, 52dp in pixels is taken off the status bar
                                // height before negating. Example at density 2: a 50px status bar
                                // and a 104px offset give -(50 - 104) = 54.
                                if (entity.getInfo()!=null && entity.getInfo().is_top_show()){
                                    offset = FSScreen.dip2px(getContext(),52);
                                }
                                //设置飞屏动画
                                MediaBaseFragmentActivity mediaBaseFragmentActivity = (MediaBaseFragmentActivity) getActivity();
                                // getActivity() is cast to MediaBaseFragmentActivity to reach the
                                // flying-view scheduler; any other host type throws
                                // ClassCastException.
                                mediaBaseFragmentActivity.getFlyingViewScheduler().attachPlay(view,
                                        mRecyclerView,
                                        -( FSScreen.getStatusBarHeight(getContext())-offset),
                                        getResources().getDimensionPixelSize(R.dimen.feature_bottom_height));

                                Drawable mToImgDrawable = null;
                                if (view instanceof RadioView) {
                                    // For a RadioView, the cover drawable is cloned from its
                                    // constant state and mutated, so the playback side can alter
                                    // it without touching the list's copy; other views send null.
                                    mToImgDrawable = ((RadioView) view).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                                }
                                FSLogcat.d("xuxj", " CommonFragment playData");
                                mActivity.playData(entity,mToImgDrawable);
                            }
                            break;
                        case 2:
                            //share
                            String shareUrl = DataUtil.getShareUrl(entity);
                            // The share URL is written onto the entity, which the popup then
                            // receives.
                            entity.setShare(shareUrl);
                            mSharePopupWindow = new SharePopupWindow(mContext, FSScreen.getScreenWidth(mContext), mRecyclerView.getHeight(), entity,
                                    FSShareView.ShareViewPlaceType.MEDIA_INNER);
                            mSharePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                            mSharePopupWindow.showAtLocation(root, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                            break;
                        case 4:
                            // An open settings popup is closed and cleared before a replacement is
                            // built.
                            if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
                                mSettingPopupWindow.dismiss();
                                mSettingPopupWindow = null;
                            }
                            if (mContext instanceof MainActivity) {
                                mSettingPopupWindow = new SettingPopupWindow((MainActivity) mContext, PersonHistoryFragment.this);
                            } else {
                                // A host that is not MainActivity is cast to
                                // PersonCollectionActivity, so this screen must be hosted by one
                                // of those two.
                                mSettingPopupWindow = new SettingPopupWindow((PersonCollectionActivity) mContext, PersonHistoryFragment.this);
                            }
                            mSettingPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                            mSettingPopupWindow.setVideoInfo(entity);
                            mSettingPopupWindow.showAtLocation(root, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
                            break;
                        case 7:
                            // Follow and topic-follow toggles are left to CommonFragment.
                            changeFollowState(entity);
                            break;
                        case 8:
                            changeTopicFollowState(entity);
                            break;
                        case 9:
                            //STAT
                            STAT.instance().reportTopicClick("history", "0", entity.getReportId(),
                                    String.valueOf(mVideoInfoList.indexOf(entity) + 1),
                                    entity.getTemplate(), entity.getStp(), "", "",mContext);
                            // Sends the same report as action 1, but always opens the full player.
                            VideoPlayActivity.start(mContext, entity,mFragmentTag);
                            break;

                        case 10:      //跳转到播放
                            // Logs a homevideo comment event, with no topic-click report, before
                            // opening the player.
                            STAT.instance().reportEvent("homevideo", "comment", "", "", "", mContext);
                            VideoPlayActivity.start(mContext, entity,mFragmentTag);
                            break;


                        default:
                            break;
                    }
                }
            }
        };
    }
}
