/*
 * Shows a start screen whose logo grows by a tenth over two seconds, then hands over at once by
 * sending AUTO_JUMP to mProcessHander. updateUI runs once the activity is created, after
 * onCreateView has bound startLogo and img through ButterKnife. The jump depends only on the end
 * of the scale set, so the animation length fixes how long this screen lasts.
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

import com.milavia.tv.vsmart.R;

public class StartSmartFragment extends StartBaseFragment {
    /**
     * Message code posted to mProcessHander when the logo animation ends.
     */
    private final int AUTO_JUMP = 0;

    @BindView(R.id.start_logo)
    ImageView startLogo;

    @BindView(R.id.text)
    ImageView img;

    private ObjectAnimator scaleXAnim;
    private ObjectAnimator scaleYAnim;
    private AnimatorSet animatorFSet;
    private ObjectAnimator alphaAnim;
    private ObjectAnimator alphaBgAnim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_start, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rebuilds and restarts the animators each time the activity is created, so a recreated
        // fragment plays the scale again from 1.0.
        updateUI();
    }

    /**
     * UI展示
     */
    private void updateUI() {
        alphaAnim = ObjectAnimator.ofFloat(img, "alpha", 1.0f, 0.0f);
        alphaAnim.setDuration(1000);
        alphaAnim.setInterpolator(new DecelerateInterpolator());

        alphaBgAnim = ObjectAnimator.ofFloat(startLogo, "alpha", 1.0f, 0.0f);
        alphaBgAnim.setDuration(1000);
        alphaBgAnim.setInterpolator(new DecelerateInterpolator());

        animatorFSet = new AnimatorSet();
        // X and Y scale run together from 1.0 to 1.1 over 2000 ms, so the logo grows evenly
        // without changing shape. For example, a logo 200 px wide ends 220 px wide.
        scaleXAnim = ObjectAnimator.ofFloat(startLogo, "scaleX", 1.0f, 1.1f);
        scaleYAnim = ObjectAnimator.ofFloat(startLogo, "scaleY", 1.0f, 1.1f);
        scaleXAnim.setDuration(2000);
        scaleYAnim.setDuration(2000);
        scaleXAnim.setInterpolator(new DecelerateInterpolator());
        scaleYAnim.setInterpolator(new DecelerateInterpolator());
        animatorFSet.play(scaleXAnim).with(scaleYAnim);
        animatorFSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Even with zero delay the message goes through the handler's queue, so the jump
                // is handled on a later pass rather than inside this end callback.
                mProcessHander.sendEmptyMessageDelayed(AUTO_JUMP, 0);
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
