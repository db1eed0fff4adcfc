/*
 * Moves a view from its current position and size to a target rectangle over 500 ms with
 * deceleration, running X, Y, width and height animators together in one AnimatorSet. Only the
 * latest set is tracked: a new moveToPos or a pause cancels it if it is still running. Size
 * updates, and a natural end, post FlyingViewPosUpdateEvent on the default EventBus with
 * ScreenMode.LITTLE. The callback runs only when a set ends without being cancelled.
 * resetPlayWindow is separate and slides a view's X over 100 ms.
 */
package com.milavia.tv.vsmart.flyingview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.milavia.tv.fsplayview.control.BaseViewControl;

import org.greenrobot.eventbus.EventBus;

public class FlyingViewAnimatorProcesser {

    /**
     * The most recent set; it is cancelled before a new one starts and by pause.
     */
    private AnimatorSet mLastAnimatorSet;
    /**
     * The end listener reads this field, not the parameter, so it calls whichever callback the
     * last started move stored.
     */
    private AnimationCallBack mAnimationCallBack;

    private final int DEFAULT_DURATION = 500;

    public void moveToPos(final View targetView, final float targetX, final float targetY, final int targetWidth, final int targetHeigh, AnimationCallBack animationCallBack) {

        // Cancelling first stops two sets from writing the same view properties; the old set's own
        // mCanceled flag then suppresses its finish callback.
        if (mLastAnimatorSet != null && mLastAnimatorSet.isRunning()) {
            mLastAnimatorSet.cancel();
        }

        // Already at the target: nothing starts, and neither the callback nor an event fires, so
        // callers must not wait for onAnimatorFinish here.
        if (targetView.getX() == targetX && targetView.getY() == targetY && targetView.getWidth() == targetWidth && targetView.getHeight() == targetHeigh) {
            return;
        }

        targetView.setPivotX(0);
        targetView.setPivotY(0);

        ValueAnimator animatorX = ValueAnimator.ofFloat(targetView.getX(), targetX);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.setX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator animatorY = ValueAnimator.ofFloat(targetView.getY(), targetY);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.setY((float) animation.getAnimatedValue());
            }
        });

        // Width only changes the layout params; it takes effect when the height listener requests
        // layout on the same frame.
        ValueAnimator animatorSX = ValueAnimator.ofInt(targetView.getWidth(), targetWidth);
        animatorSX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.getLayoutParams().width = (int) animation.getAnimatedValue();
            }
        });

        ValueAnimator animatorSY = ValueAnimator.ofInt(targetView.getHeight(), targetHeigh);
        animatorSY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                targetView.getLayoutParams().height = (int) animation.getAnimatedValue();
                targetView.requestLayout();
                // getWidth and getHeight report the last laid-out size, so this event can lag one
                // frame behind the params just set.
                EventBus.getDefault().post(new FlyingViewScheduler.FlyingViewPosUpdateEvent(targetView.getWidth(),targetView.getHeight(), BaseViewControl.ScreenMode.LITTLE));

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet duration overrides each child's duration, so all four animators finish
        // together.
        animatorSet.setDuration(DEFAULT_DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY).with(animatorSX).with(animatorSY);
        mLastAnimatorSet = animatorSet;

        mAnimationCallBack = animationCallBack;

        animatorSet.addListener(new Animator.AnimatorListener() {
            // Needed because Animator.cancel fires onAnimationCancel and then onAnimationEnd;
            // without it a cancelled move would still report finish.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                mAnimationCallBack.onAnimatorFinish();
                // The final event carries the requested size, not the measured one, so listeners
                // end on exact target values.
                EventBus.getDefault().post(new FlyingViewScheduler.FlyingViewPosUpdateEvent(targetWidth,targetHeigh, BaseViewControl.ScreenMode.LITTLE));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();

    }

    interface AnimationCallBack {
        void onAnimatorFinish();
    }

    /**
     * A cancel here counts as not finished: no callback and no final event.
     */
    public void pause() {
        if (mLastAnimatorSet != null && mLastAnimatorSet.isRunning()) {
            mLastAnimatorSet.cancel();
        }
    }

    public  static void resetPlayWindow(View view,int start){
        // With one value the animator runs from the view's current X to start. This animator is
        // not stored, so pause and moveToPos do not cancel it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"X",new float[]{start});
        animator.setDuration(100);
        animator.start();
    }

}
