/*
 * Hosts FollowMyFollowListFragment in the generic container layout.
 */
package com.milavia.tv.vsmart.activity;

import android.os.Bundle;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.fragment.FollowMyFollowListFragment;

/**
 * 我的关注列表
 */
public class MyFollowListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Adds the fragment only on a fresh start: after recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FollowMyFollowListFragment()).commit();
        }
    }
}
