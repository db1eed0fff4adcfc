/*
 * Shows the about page in the shared text-page layout, with FSApp's version formatted into a
 * string resource; the header's left image closes the page.
 */
package com.milavia.tv.vsmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;

/**
 * 关于: 应用名与版本
 */
public class AboutActivity extends BaseActivity {

    /**
     * Opens the page from the given activity with no extras, so onCreate needs no intent data.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.title_view)).setText(R.string.about_title);
        ((TextView) findViewById(R.id.page_text)).setText(getString(R.string.about_version, FSApp.getInstance().getVersion()));
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
