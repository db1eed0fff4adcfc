/*
 * Shows an ad landing page. start packs a title and a URL into an Intent, and onCreate reads them
 * back, sets the title view and loads the URL in a WebView with JavaScript enabled.
 */
package com.milavia.tv.fsad.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.milavia.tv.fsad.R;
import com.milavia.tv.fsad.net.entity.FSAdEntity;

/**
 * 广告落地页: 标题 + 应用内网页
 */
public class FSAdWebActivity extends Activity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void start(Context context, FSAdEntity.OpenType openType, String title, String url) {
        Intent intent = new Intent(context, FSAdWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // A non-Activity context, such as the application context, has no task to launch into, so
        // startActivity needs FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ad_web);
        ((TextView) findViewById(R.id.ad_web_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = (WebView) findViewById(R.id.ad_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
