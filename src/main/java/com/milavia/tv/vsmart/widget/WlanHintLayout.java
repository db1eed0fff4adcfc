/*
 * A strip that shows a "no network" hint when the network goes down. It inflates layout_no_net
 * into itself and binds mWlanLayout. It then registers an FSNetObserver with the FSNetMonitor
 * singleton, which flips the hint into view when the network is unavailable and hides it when the
 * network is back. The observer is added in the constructor, removed on detach and added again on
 * re-attach. Clicking the hint opens the system wireless settings.
 */
package com.milavia.tv.vsmart.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.vsmart.R;

public class WlanHintLayout extends LinearLayout {
    private Context mContext;
    @BindView(R.id.no_wlan_layout)
    View mWlanLayout;
    private FSNetObserver mFsNetObserver;

    public WlanHintLayout(Context context) {
        this(context, null);
    }

    public WlanHintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WlanHintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are bound first because the observer callback uses mWlanLayout.
        initViews();
        initLiseners();
    }

    private void initLiseners() {
        mFsNetObserver = new FSNetObserver() {
            @Override
            public void notify(NetAction aAction) {
                if (!aAction.isAvailable()) {
                    showWlanHint();
                } else {
                    mWlanLayout.clearAnimation();
                    mWlanLayout.setVisibility(View.GONE);
                }
            }
        };
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);
    }

    private void initViews() {
        mContext = getContext();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_no_net, this);
        // inflate with a non-null root and attach on returns the root, so inflate is this view and
        // the binder searches this layout's children.
        ButterKnife.bind(inflate, this);
    }

    private void showWlanHint() {
        mWlanLayout.setVisibility(View.VISIBLE);
        // Rotates the hint about its X axis from 180 to 0 degrees over 500 ms. The pivot is the
        // top edge at half this layout's measured width, so it flips down from the top; before the
        // first measure that width is 0.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(mWlanLayout, "rotationX", 180.0F, 0.0F);
        mWlanLayout.setPivotX(getMeasuredWidth() / 2);
        mWlanLayout.setPivotY(0.0F);
        hideAnimator.setDuration(500);
        hideAnimator.start();
    }

    @OnClick(R.id.no_wlan_layout)
    public void setWlan(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        mContext.startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mContext = getContext();
        // onDetachedFromWindow sets the observer to null, so a re-attached view registers again;
        // the first attach finds the constructor's observer and does not add it twice.
        if (mFsNetObserver == null) {
            initLiseners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFsNetObserver != null) {
            // Unregistering lets the singleton monitor drop its reference to this view and stop
            // sending it callbacks once the view is detached.
            FSNetMonitor.getInstance().delObserver(mFsNetObserver);
        }
        mContext = null;
        mFsNetObserver = null;
    }
}
