/*
 * Shows fixed agreement text from resources in the same text-page layout that AboutActivity uses;
 * start opens it from any activity, and the header's left image closes it.
 */
package com.milavia.tv.vsmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;

/**
 * 用户协议(注册页"用户协议"打开)
 */
public class DisclaimerActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DisclaimerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.title_view)).setText(R.string.disclaimer_title);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.disclaimer_text);
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
