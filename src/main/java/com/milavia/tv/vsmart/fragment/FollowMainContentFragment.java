/*
 * Builds the two-page follow screen: a ViewPager fed by FollowAdapter and a TabPageIndicator that
 * is styled and then bound to it.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.adapter.FollowAdapter;
import com.milavia.tv.vsmart.fragment.base.BaseFragment;
import com.milavia.tv.vsmart.widget.TabPageIndicator;

/**
 * 关注页: "我的关注" / "发现更多" 两页
 */
public class FollowMainContentFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_main_content, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.follow_viewpager);
        // The child fragment manager makes this fragment the owner of the page fragments.
        viewPager.setAdapter(new FollowAdapter(getContext(), getChildFragmentManager()));
        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.follow_indicator);
        indicator.setStyle(R.style.Widget_MainTabPageIndicator_Main);
        // The adapter is set first, so the pager already has its pages when the indicator is
        // attached.
        indicator.setViewPager(viewPager);
        return view;
    }
}
