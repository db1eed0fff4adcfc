/*
 * Feeds a two-page ViewPager: page 0 is FollowRecentUpdateFragment and page 1 is
 * FollowFindMoreFragment, each titled from a string resource read through the stored context. As a
 * FragmentStatePagerAdapter it builds a fresh fragment on every getItem call.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.FollowFindMoreFragment;
import com.milavia.tv.vsmart.fragment.FollowRecentUpdateFragment;

public class FollowAdapter extends FragmentStatePagerAdapter {

    private final int VIEWPAGER_COUNT = 2;
    private Context mCtx;

    public FollowAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mCtx = ctx;
    }

    @Override
    public Fragment getItem(int i) {
        if (0 == i) {
            return new FollowRecentUpdateFragment();
        } else if (1 == i) {
            return new FollowFindMoreFragment();
        }
        // getCount caps the pager at two pages, so only indices 0 and 1 are requested here.
        return null;
    }


    @Override
    public int getCount() {
        return VIEWPAGER_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 and 1 keep this empty title.
        String title = "";

        if (0 == position) {
            title = mCtx.getResources().getString(R.string.my_follow_list_title);
        } else if (1 == position) {
            title = mCtx.getResources().getString(R.string.find_more_title);

        }

        return title;
    }
}
