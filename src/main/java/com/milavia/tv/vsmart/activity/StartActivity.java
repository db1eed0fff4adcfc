/*
 * Picks a splash fragment by the product name from FSAppType: the life and sport names get their
 * own fragments, and every other name falls back to the smart one.
 */
package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.fragment.StartLiftFragment;
import com.milavia.tv.vsmart.fragment.StartSmartFragment;
import com.milavia.tv.vsmart.fragment.StartSportFragment;

/**
 * 启动页: 按产品显示启动画面, 结束后进入主页
 */
public class StartActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // chose before.
        if (savedInstanceState == null) {
            Fragment fragment;
            // The constant is on the left of equals, so a null name from FSAppType falls through
            // to the default fragment instead of throwing.
            if (FSAppType.APP_TYPE_LIFE.equals(FSAppType.getName())) {
                fragment = new StartLiftFragment();
            } else if (FSAppType.APP_TYPE_SPORT.equals(FSAppType.getName())) {
                fragment = new StartSportFragment();
            } else {
                fragment = new StartSmartFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
