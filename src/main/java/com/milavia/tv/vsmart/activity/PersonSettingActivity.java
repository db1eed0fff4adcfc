/*
 * Hosts SettingsFragment in the generic container layout; start opens the page from any activity
 * with no extras.
 */
package com.milavia.tv.vsmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.fragment.SettingsFragment;

/**
 * 设置页
 */
public class PersonSettingActivity extends BaseFragmentActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PersonSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Adds the fragment on a fresh start only, so a recreated activity keeps its restored
        // fragment instead of getting a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new SettingsFragment()).commit();
        }
    }
}
