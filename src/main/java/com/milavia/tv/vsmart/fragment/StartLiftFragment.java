/*
 * Plays the opening animation of a start screen and then asks mProcessHander for the next step.
 * Once the activity is created, updateUI slides and fades the logo in. Only when that set ends
 * does it widen the line image, show it and type out the text. The end of the line's widening
 * posts AUTO_JUMP after 500 ms. The views come from ButterKnife.bind in onCreateView, so updateUI
 * depends on that having run first.
 */
package com.milavia.tv.vsmart.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.vsmart.R;
import com.hanks.htextview.HTextView;

public class StartLiftFragment extends StartBaseFragment {

    @BindView(R.id.start_img)
    ImageView startImg;

    @BindView(R.id.start_logo)
    ImageView startLogo;

    @BindView(R.id.start_logo_line)
    ImageView startLine;

    @BindView(R.id.start_text)
    HTextView startText;

    private ObjectAnimator scaleXAnim;
    private ObjectAnimator scaleYAnim;
    private AnimatorSet animatorFSet;
    private ObjectAnimator transYAnim;
    private ObjectAnimator alphaAnim;
    /**
     * Message code sent to mProcessHander once the whole animation chain has finished.
     */
    private final int AUTO_JUMP = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lift_start, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity-created callback, so a recreated fragment rebuilds its animators
        // and replays the chain from the start.
        updateUI();
    }

    /**
     * UI展示
     */
    private void updateUI() {
        // Stretches the line horizontally from its own width to 19 times it over one second. For
        // example, a 10 px line ends about 190 px wide, and the decelerating interpolator puts
        // most of that growth early.
        scaleXAnim = ObjectAnimator.ofFloat(startLine, "scaleX", 1.0f, 19.0f);
        scaleXAnim.setDuration(1000);
        scaleXAnim.setInterpolator(new DecelerateInterpolator());
        scaleXAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Waiting 500 ms after the line finishes keeps the completed line and text on
                // screen for half a second before the jump message arrives.
                mProcessHander.sendEmptyMessageDelayed(AUTO_JUMP, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorFSet = new AnimatorSet();
        // Moves the logo's y from the value dip2px returns for 200 to the one for 50, while
        // alphaAnim fades it from invisible to opaque. play().with() runs both together for the
        // same second, so the logo arrives and becomes fully visible at once.
        transYAnim = ObjectAnimator.ofFloat(startLogo, "y", FSScreen.dip2px(getActivity(), 200), FSScreen.dip2px(getActivity(), 50));
        transYAnim.setDuration(1000);
        transYAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim = ObjectAnimator.ofFloat(startLogo, "alpha", 0.0f, 1.0f);
        alphaAnim.setDuration(1000);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        animatorFSet.play(transYAnim).with(alphaAnim);
        animatorFSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starting here chains the line after the logo. The line becomes visible in the
                // same step its scale starts, and the text begins typing alongside it rather than
                // after it.
                scaleXAnim.start();
                startLine.setVisibility(View.VISIBLE);
                startText.animateText("体验生活之趣");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorFSet.start();
    }

}
