/*
 * Shows either a loading indicator or one of several error and empty-state panels in place of
 * content, chosen by show(Type). Construction inflates the layout into this FrameLayout and binds
 * the child views through Butter Knife. Taps on the retry and option buttons arrive in onClick and
 * are passed to an optional ILoadingListener. Each show call rewrites only the views its case
 * touches, so text and visibility it does not set carry over from earlier calls. destory releases
 * the bindings, after which the bound fields are null.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;

public class VPlusLoadingView extends FrameLayout {
    @BindView(R.id.loading_root)
    LinearLayout mLoadingRoot;
    @BindView(R.id.loading_indicator)
    ProgressBar mLoadingIndicator;
    @BindView(R.id.loading_text)
    TextView mLoadingText;
    @BindView(R.id.error_root)
    ViewGroup mErrorRoot;
    @BindView(R.id.error_image)
    ImageView mErrorImage;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.error_retry)
    public TextView mErrorRetry;
    @BindView(R.id.error_hint)
    TextView mErrorHint;
    @BindView(R.id.option)
    public TextView mOption;

    private Context mContext;

    /**
     * ERROR_DATA_FORMAT has no case in show, so that type only makes the view and the hint visible
     * and leaves every other child as it was.
     */
    public enum Type {
        ERROR_DATA_FORMAT,
        ERROR_NO_NET,                //有离线视频可以点击按钮进入到离线页面
        ERROR_NO_DATA,
        ERROR_NO_DATA_DOWNLOAD,
        ERROR_NO_NET_DOWNLOAD,
        ERROR_NO_NET_NO_OPTION,     //无网络无按钮
        ERROR_NO_DATA_NO_OPTION,    //无数据无按钮
        NO_HISTORY_DATA,    //无播放历史
        NO_COLLECTION_DATA,//无收藏记录
        LOADING,
        GONE
    }

    /**
     * Optional; with no listener set, taps on retry and option are ignored.
     */
    private ILoadingListener mILoadingListener;
    private Unbinder mUbinder;

    /**
     * Reached through the listeners set up by the generated binder, which pass the tapped view;
     * the id decides whether retry or option is sent to the listener.
     */
    @OnClick({R.id.error_retry, R.id.option})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_retry:
                if (mILoadingListener != null) {
                    mILoadingListener.retry();
                }
                break;
            case R.id.option:
                if (mILoadingListener != null) {
                    mILoadingListener.option();
                }
                break;
        }
    }

    public VPlusLoadingView(Context context) {
        this(context, null);
    }

    public VPlusLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and bound however the view is
     * created, from code or from XML.
     */
    public VPlusLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * With attachToRoot set to true the inflater returns this view itself, so the bind call binds
     * children found under this view.
     */
    private void initView(Context ctx) {
        mContext = ctx;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_error_view, this, true);
        mUbinder = ButterKnife.bind(this, view);
    }

    public void setLoadingListener(ILoadingListener loadingListener) {
        mILoadingListener = loadingListener;
    }

    /**
     * Checks for null because destory clears the bound fields; after that this call does nothing.
     */
    public void setLoadingText(String text) {
        if (mLoadingText != null) {
            mLoadingText.setText(text);
        }
    }

    /**
     * Receives the two button actions: retry for the retry button, option for the option button,
     * which the error cases label as a way to the download page.
     */
    public interface ILoadingListener {
        void retry();

        void option();
    }

    /**
     * A null type does nothing. Every non-null type first makes the view and the error hint
     * visible; the cases then set the rest. show dereferences bound fields without checks, so it
     * must not run after destory.
     */
    public void show(Type type) {
        if (type != null) {
            setVisibility(VISIBLE);
            mErrorHint.setVisibility(VISIBLE);
            switch (type) {
                // No-data state: error panel with retry, no option button, and the no-data image
                // and texts.
                case ERROR_NO_DATA:
                    mErrorRoot.setVisibility(VISIBLE);
                    mLoadingRoot.setVisibility(GONE);
                    mOption.setVisibility(GONE);
                    mErrorRetry.setVisibility(VISIBLE);
                    mErrorRetry.setText(mContext.getResources().getString(R.string.widget_retry));
                    mErrorImage.setVisibility(VISIBLE);
                    mErrorHint.setText(mContext.getResources().getString(R.string.data_error));
                    mErrorImage.setImageResource(R.drawable.icon_no_data);
                    mErrorText.setText(mContext.getResources().getString(R.string.error_no_data));
                    break;
                // Without network, the option button to the download page appears only when
                // AutoDownloadCtl reports a successful download; otherwise it is hidden and the
                // text changes to a message without that offer.
                case ERROR_NO_NET:
                    mErrorRoot.setVisibility(VISIBLE);
                    mLoadingRoot.setVisibility(GONE);
                    if (AutoDownloadCtl.getInstance().hasDownloadedSuccessed()) {
                        mOption.setVisibility(VISIBLE);
                        mOption.setText(mContext.getResources().getString(R.string.go_download_page));
                        mErrorText.setText(mContext.getResources().getString(R.string.error_no_net));

                    } else {
                        mOption.setVisibility(GONE);
                        mErrorText.setText(mContext.getResources().getString(R.string.error_no_net_not_download));
                    }
                    mErrorRetry.setVisibility(VISIBLE);
                    mErrorRetry.setText(mContext.getResources().getString(R.string.widget_retry));
                    mErrorImage.setVisibility(VISIBLE);
                    mErrorImage.setImageResource(R.drawable.icon_no_wlan);
                    mErrorHint.setText(mContext.getResources().getString(R.string.net_error));
                    break;
                // Download-not-enabled state: the option button leads to the download page and
                // retry is hidden, because retrying would not change this state.
                case ERROR_NO_DATA_DOWNLOAD:
                    mErrorRoot.setVisibility(VISIBLE);
                    mLoadingRoot.setVisibility(GONE);
                    mOption.setVisibility(VISIBLE);
                    mOption.setText(mContext.getResources().getString(R.string.go_download_page));
                    mErrorRetry.setVisibility(GONE);
                    mErrorImage.setVisibility(VISIBLE);
                    mErrorImage.setImageResource(R.drawable.icon_download_not_open);
                    mErrorHint.setText(mContext.getResources().getString(R.string.download_not_open_error_title));
                    mErrorText.setText(mContext.getResources().getString(R.string.download_not_open_error));
                    break;
                // No network on the download screen: neither retry nor option is offered, so the
                // panel is only informational.
                case ERROR_NO_NET_DOWNLOAD:
                    mErrorRoot.setVisibility(VISIBLE);
                    mLoadingRoot.setVisibility(GONE);
                    mOption.setVisibility(GONE);
                    mErrorRetry.setVisibility(GONE);

                    mErrorImage.setVisibility(VISIBLE);
                    mErrorImage.setImageResource(R.drawable.no_wifi_no_download);

                    mErrorHint.setText(mContext.getResources().getString(R.string.net_error));
                    mErrorText.setText(mContext.getResources().getString(R.string.download_notice_no_net));
                    break;
                // Sets the same views, texts and image as ERROR_NO_DATA.
                case ERROR_NO_DATA_NO_OPTION:
                    mErrorRoot.setVisibility(VISIBLE);
                    mLoadingRoot.setVisibility(GONE);
                    mOption.setVisibility(GONE);
                    mErrorRetry.setVisibility(VISIBLE);
                    mErrorRetry.setText(mContext.getResources().getString(R.string.widget_retry));
                    mErrorImage.setVisibility(VISIBLE);
                    mErrorHint.setText(mContext.getResources().getString(R.string.data_error));
                    mErrorImage.setImageResource(R.drawable.icon_no_data);
                    mErrorText.setText(mContext.getResources().getString(R.string.error_no_data));
                    break;
                // Same result as ERROR_NO_NET when nothing has been downloaded: retry shown,
                // option hidden, no AutoDownloadCtl check.
                case ERROR_NO_NET_NO_OPTION:
                    mErrorRoot.setVisibility(VISIBLE);
                    mLoadingRoot.setVisibility(GONE);
                    mOption.setVisibility(GONE);
                    mErrorText.setText(mContext.getResources().getString(R.string.error_no_net_not_download));
                    mErrorRetry.setVisibility(VISIBLE);
                    mErrorRetry.setText(mContext.getResources().getString(R.string.widget_retry));
                    mErrorImage.setVisibility(VISIBLE);
                    mErrorImage.setImageResource(R.drawable.icon_no_wlan);
                    mErrorHint.setText(mContext.getResources().getString(R.string.net_error));
                    break;
                // Empty history shows only the message: retry, option, hint and image are all
                // hidden, undoing the hint made visible above.
                case NO_HISTORY_DATA:
                    mErrorRoot.setVisibility(VISIBLE);
                    mLoadingRoot.setVisibility(GONE);
                    mErrorText.setText(mContext.getResources().getString(R.string.no_play_history_data));
                    mErrorRetry.setVisibility(GONE);
                    mOption.setVisibility(GONE);
                    mErrorHint.setVisibility(GONE);
                    mErrorImage.setVisibility(GONE);
                    break;
                case NO_COLLECTION_DATA:
                    mErrorRoot.setVisibility(VISIBLE);
                    mLoadingRoot.setVisibility(GONE);
                    mErrorText.setText(mContext.getResources().getString(R.string.no_collection_data));
                    mErrorRetry.setVisibility(GONE);
                    mOption.setVisibility(GONE);
                    mErrorHint.setVisibility(GONE);
                    mErrorImage.setVisibility(GONE);
                    break;
                // Shows the spinner and hides the error panel, hint and image; the loading text
                // keeps whatever setLoadingText last set.
                case LOADING:
                    mErrorRoot.setVisibility(GONE);
                    mLoadingRoot.setVisibility(VISIBLE);
                    mLoadingIndicator.setVisibility(VISIBLE);
                    mErrorHint.setVisibility(GONE);
                    mErrorImage.setVisibility(GONE);
                    break;
                // Hides the whole view; the children keep their state for the next show call.
                case GONE:
                    setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Unbinds once and clears the reference, so a second call skips the unbinder, which would
     * throw if called twice.
     */
    public void destory() {
        if (mUbinder != null) {
            mUbinder.unbind();
            mUbinder = null;
        }
    }
}
