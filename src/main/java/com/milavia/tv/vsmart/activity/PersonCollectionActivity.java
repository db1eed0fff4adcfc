/*
 * Shows either the watch-history list or the collection list in a CommonFragment, chosen by an int
 * extra. It runs on a media activity that has a small player and a slide-to-dismiss flying view.
 */
package com.milavia.tv.vsmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.flyingview.FlyingViewSlideToDismiss;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.utils.FSMediaScreen;

/**
 * 观看历史(1) / 我的收藏(2)
 */
public class PersonCollectionActivity extends MediaBaseFragmentActivity {
    private static final String EXTRA_TYPE = "fragment_type";
    private int mFragmentType;

    /**
     * Type 1 opens history; any other value opens the collection.
     */
    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, PersonCollectionActivity.class).putExtra(EXTRA_TYPE, type));
    }

    public int getFragmentType() {
        return mFragmentType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_collection);
        // The default of 1 means a missing extra opens history.
        mFragmentType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        mPlayerView = (FSPlayView) findViewById(R.id.player_view);
        // The player area is sized to the screen width and FSMediaScreen's small height.
        mPlayRootViewWidth = FSMediaScreen.mWidth;
        mPlayRootViewHeight = FSMediaScreen.mSmallHeight;
        mSlideToDismiss = (FlyingViewSlideToDismiss) findViewById(R.id.slide_to_dismiss);
        // The player and slide-to-dismiss views are looked up first, because this call receives
        // them.
        getFlyingViewScheduler().init(this, mSlideToDismiss, mPlayerView, mSlideToDismiss, null);
        registerLocalBroadCastReceiver();
        // Adds the fragment on a fresh start only, so a recreated activity keeps its restored page
        // instead of getting a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, CommonFragment.newInstance(
                    mFragmentType == 1 ? CommonFragment.PageType.PERSON_HISTORY : CommonFragment.PageType.MY_COLLECTION,
                    null)).commit();
        }
    }
}
