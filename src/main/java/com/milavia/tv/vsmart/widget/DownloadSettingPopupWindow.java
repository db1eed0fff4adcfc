/*
 * Settings popup for downloads that reuses SettingPopupWindow but hides its inherited no-interest
 * view and layout.
 */
package com.milavia.tv.vsmart.widget;

import android.app.Activity;
import android.view.View;

public class DownloadSettingPopupWindow extends SettingPopupWindow {
    
    public DownloadSettingPopupWindow(Activity context, ISettingListener settingListener) {
        super(context, settingListener);
        noInterest.setVisibility(View.GONE);
        noInterestLayout.setVisibility(View.GONE);
    }
}
