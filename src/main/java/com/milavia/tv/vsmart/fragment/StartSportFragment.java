/*
 * Shows a start screen while trying to load an ad into adLayout. It moves on through AUTO_JUMP on
 * mProcessHander when either an ad callback or a timeout comes first. updateUI posts the ad
 * request after one second and a fallback after two. Each ad callback clears all pending handler
 * work, so once the ad shows, errors or completes, the fallback no longer fires. The fsAdRequest
 * field is shared by these paths and by the lifecycle methods that pause, resume and destroy it.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.tv.fsad.FSAd;
import com.milavia.tv.fsad.net.entity.FSAdSpot;
import com.milavia.tv.fsad.request.FSAdLoadAdapter;
import com.milavia.tv.fsad.request.FSAdRequest;
import com.milavia.tv.fsad.utils.FSAdConstant;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.vsmart.R;
import com.hanks.htextview.HTextView;

public class StartSportFragment extends StartBaseFragment {

    private static final String TAG = StartSportFragment.class.getSimpleName();
    private FSAdRequest fsAdRequest;

    @BindView(R.id.start_img)
    ImageView startImg;

    @BindView(R.id.start_logo)
    ImageView startLogo;

    @BindView(R.id.start_text)
    HTextView startText;

    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_start, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateUI();
    }

    private void updateUI() {
        // The request is delayed one second, so the start images are seen alone before any ad can
        // appear.
        mProcessHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        }, 1000);

        // This fallback runs one second after the request is made. If no ad callback has cleared
        // the handler by then, the request is stopped with AD_USER_CLOSE and the jump is sent at
        // once. The null check covers the field having been cleared by onDestroy.
        mProcessHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                FSLogcat.d(TAG, "广告没有返回，进主页");
                if (fsAdRequest != null) {
                    fsAdRequest.stop(FSAdConstant.AD_USER_CLOSE);
                }
                mProcessHander.sendEmptyMessage(AUTO_JUMP);
            }
        }, 2000);
    }

    private void requestAd() {

        // The request is bound to spot APE_LP and to adLayout as its container. The adapter's
        // three callbacks are what decide the timing of the jump once the ad answers.
        fsAdRequest = FSAd.getInstance().newRequest(FSAdSpot.APE_LP,
                new FSAdLoadAdapter() {
                    @Override
                    public void onShow() {
                        FSLogcat.d(TAG, "广告 show");
                        // Passing null removes every pending callback and message, which drops the
                        // two-second fallback so the screen waits for the ad. The start images are
                        // hidden so only adLayout shows.
                        mProcessHander.removeCallbacksAndMessages(null);

                        startImg.setVisibility(View.GONE);
                        startLogo.setVisibility(View.GONE);
                        startText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int state, int reason) {
                        FSLogcat.d(TAG, "广告 error" + reason);
                        mProcessHander.removeCallbacksAndMessages(null);
                        // On error the fallback is replaced by a jump one second later.
                        mProcessHander.sendEmptyMessageDelayed(AUTO_JUMP, 1000);
                    }

                    @Override
                    public void onComplete() {
                        FSLogcat.d(TAG, "广告 complete");
                        mProcessHander.removeCallbacksAndMessages(null);
                        // On completion the jump is sent at once, with nothing else left queued.
                        mProcessHander.sendEmptyMessage(AUTO_JUMP);
                    }
                }, adLayout);

        fsAdRequest.request();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (fsAdRequest != null) {
            // Only forwarded once a request exists; before the one-second delay has passed, the
            // field is still null.
            fsAdRequest.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (fsAdRequest != null) {
            fsAdRequest.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fsAdRequest != null) {
            // Nulling after destroy makes the fallback and the pause and resume checks skip this
            // request from then on.
            fsAdRequest.destroy();
            fsAdRequest = null;
        }
    }
}
