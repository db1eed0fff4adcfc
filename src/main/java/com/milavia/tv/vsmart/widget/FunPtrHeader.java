/*
 * A pull-to-refresh header whose one view rotates as the user pulls and spins without stopping
 * while a refresh runs. PtrFrameLayout calls the PtrUIHandler methods. Position changes set the
 * rotation in proportion to the pull, refresh begin starts the endless animator, and complete,
 * reset or detach cancel it. Every position change also posts an event on the default EventBus.
 */
package com.milavia.tv.vsmart.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.flyingview.FlyingViewScheduler;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import org.greenrobot.eventbus.EventBus;

public class FunPtrHeader extends FrameLayout implements PtrUIHandler {
    private static final String TAG = FunPtrHeader.class.getSimpleName();

    private View mRotateView;
    private ObjectAnimator mInfiniteAnimation;
    /**
     * One full 360° turn takes this many milliseconds.
     */
    private int mRotateAniTime = 2000;

    public FunPtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public FunPtrHeader(Context context) {
        this(context, null);
    }

    public FunPtrHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initViews() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.ptr_fun_header, this);
        mRotateView = header.findViewById(R.id.fun_progressbar);
        buildAnimation();
        resetView();
    }

    @Override
    protected void onDetachedFromWindow() {
        hideRotateView();
        super.onDetachedFromWindow();
    }

    private void buildAnimation() {
        // It animates the view's rotation property from 0 to 360 and repeats without end, until it
        // is cancelled.
        mInfiniteAnimation = ObjectAnimator.ofFloat(mRotateView,"rotation",0,360);
        mInfiniteAnimation.setDuration(mRotateAniTime);
        mInfiniteAnimation.setRepeatCount(ObjectAnimator.INFINITE);
    }

    private void resetView() {
        hideRotateView();
    }

    private void hideRotateView() {
        // Cancel leaves the view at whatever angle it had reached. clearAnimation only affects
        // view Animations, not this animator.
        if (mInfiniteAnimation != null) {
            mInfiniteAnimation.cancel();
        }
        if (mRotateView != null) {
            mRotateView.clearAnimation();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Cancelling first means each refresh starts a fresh spin from 0°.
        hideRotateView();
        mInfiniteAnimation.start();
    }

    public void startAnimation(){
        // Starts the same spin as a refresh begin, but without a pull.
        hideRotateView();
        mInfiniteAnimation.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hideRotateView();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        float rotation;
        // Handles a pull moving back below the refresh threshold while still touched. For example,
        // with a threshold of 200, moving from 210 to 190 sets −342°.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                if (mRotateView != null) {
                    rotation = ((float)currentPos) / ((float)mOffsetToRefresh) * 360f;
                    mRotateView.setRotation(-rotation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                if (mRotateView != null) {
                    rotation  = ((float)currentPos) / ((float)mOffsetToRefresh) * 360f;
                    mRotateView.setRotation(rotation);
                }
            }
        } else {
            // Otherwise, rotation follows the pull only while touched. For example, position 100
            // with a threshold of 200 gives 180°.
            if (isUnderTouch) {
                rotation  = ((float)currentPos) / ((float)mOffsetToRefresh) * 360f;
                if (mRotateView != null) {
                    mRotateView.setRotation(rotation);
                }
            }
        }
        // Posted on every position change, including changes not caused by touch, so listeners can
        // reposition their flying views.
        EventBus.getDefault().post(new FlyingViewScheduler.OnViewPosChangedEvent());
    }
}
