/*
 * Shows a list of videos passed in through fragment arguments, reusing CommonFragment's list,
 * adapter and layout manager, with no network request. getParams reads the list and getData copies
 * it into mVideoInfoList for the adapter. Pull-to-refresh is turned off, and a tap on the title
 * bar removes the fragment from its activity. EventBus praise events mark the matching video and
 * any visible row that shows it as praised.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.widget.RadioView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryListFragment extends CommonFragment {

    private ArrayList<VMISVideoInfo> mHistoryList;

    public HistoryListFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        // Refresh is also refused in checkCanDoRefresh, so the pull gesture never starts a
        // refresh.
        mPtrLayout.setPullToRefresh(false);
    }

    @Override
    protected void initListener() {
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // If a refresh begins anyway, it ends at once, since there is nothing to reload.
                mPtrLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

    }

    @Override
    @OnClick(R.id.history_title_bar)
    public void finish() {
        mActivity.removeFragment(this);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_history_fragment;
    }

    @Override
    protected void getParams(Bundle bundle) {
        if (bundle != null) {
            // The "video_list" argument must hold an ArrayList of VMISVideoInfo, or this cast
            // fails.
            mHistoryList = (ArrayList<VMISVideoInfo>) bundle.getSerializable("video_list");
        }

        // Missing arguments or a missing key leave an empty list, so getData never sees null.
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<VMISVideoInfo>();
        }
    }

    @Override
    protected void onDeleteData(int pos, VMISVideoInfo deletedEntity) {
        super.onDeleteData(pos, deletedEntity);
        if (mVideoInfoList.size() == 0) {
        }
    }

    @Subscribe
    public void handleEvent(EntityEvent event) {
        if (event == null || event.entity == null) {
            return;
        }
        VMISVideoInfo entity = event.entity;
        // Only type 2 is handled: it sets the praised flag on the matching stored video and on its
        // row.
        switch (event.type) {
            case 2: {
                // The lookup uses VMISVideoInfo.equals, so the event's entity can be a separate
                // instance that compares equal.
                int index = mVideoInfoList.indexOf(entity);
                if (index >= 0) {
                    VMISVideoInfo video = mVideoInfoList.get(index);
                    video.setPraised(true);

                    int startPos = mLayoutManager.findFirstVisibleItemPosition();
                    int endPos = mLayoutManager.findLastVisibleItemPosition();
                    // Only rows in the visible range are updated. Each one is matched by equals on
                    // its entity before setPraised is called.
                    for (int i = startPos; i <= endPos; i++) {
                        View view = mLayoutManager.findViewByPosition(i);
                        if (view instanceof RadioView) {
                            RadioView v = (RadioView) view;
                            if (video.equals(v.getEntity())) {
                                v.setPraised();
                            }
                        }
                    }
                }
            }
            break;
        }
    }


    @Override
    protected void clearDataViews() {
        mVideoInfoList.clear();
        if (mCommonAdapter != null) {
            mCommonAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void getData(String requestType, boolean useCache) {
        // Each call appends the whole history, so it relies on clearDataViews emptying
        // mVideoInfoList first to avoid duplicates.
        mVideoInfoList.addAll(mHistoryList);

        if (mVideoInfoList.size() == 0) {
        }
        mCommonAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroyFragment() {
        ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().setViewToFloatView();

        // Matches the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setFragmentTag() {
        mFragmentTag = FragmentType.HISTORY;
    }
}
