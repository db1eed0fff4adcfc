/*
 * Tracks horizontal drags of a target view inside a root ViewGroup. On release, it either slides
 * the view off to the left and reports a dismiss, or snaps it back to its resting x.
 * shoudlInterceptTouchEvent decides whether to take over a gesture, and processTouchEvent moves
 * the view; both share the drag flag, the last touch position, the drag offset and one lazily
 * obtained VelocityTracker. initValues supplies the resting x and the drag range used to turn the
 * view's x into a dismiss offset.
 */
package com.milavia.tv.vsmart.flyingview;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SimpleDragHelper {


    private FlyingViewSlideToDismiss.DismissCallBack mDismissCallBack;
    private boolean isDraging;
    private VelocityTracker mVelocityTracker;
    private float mTouchSlop;
    private float mInitialPosX;
    /**
     * Offset runs from 0 at x = mDragRange to 1 at x = 0 or further left; it is compared against
     * 0.5 on release.
     */
    private float mDragRange;
    private float mDragOffset = 0;
    private View mTargetView;
    private ViewGroup mRootViewGroup;


    private float mInitialMotionX;
    private float mInitialMotionY;

    private float mLastMotionX;
    private float mLastMotionY;

    public SimpleDragHelper(ViewGroup rootViewGroup, View targetView) {
        isDraging = false;
        mRootViewGroup = rootViewGroup;
        final ViewConfiguration vc = ViewConfiguration.get(rootViewGroup.getContext());
        mTouchSlop = vc.getScaledTouchSlop();
        mTargetView = targetView;
    }

    public void initValues(int initialPosx, int drageRange) {
        this.mInitialPosX = initialPosx;
        this.mDragRange = drageRange;
    }

    public void setDragRange(float dragRange) {
        this.mDragRange = dragRange;
    }

    public boolean shoudlInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTap = false;
        final int action = MotionEventCompat.getActionMasked(ev);
        final float x = ev.getX();
        final float y = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture clears the drag flag and offset, so state from an earlier
                // gesture does not carry over.
                isDraging = false;
                mDragOffset = 0;
                mVelocityTracker.addMovement(ev);
                mInitialMotionX = x;
                mInitialMotionY = y;
                mLastMotionX = x;
                mLastMotionY = y;
                boolean touchView = isViewHit(mTargetView, (int) x, (int) y);
                // Parents are told not to intercept only when the press lands on the target, which
                // keeps later moves coming here.
                if (touchView) {
                    //控制父View 不要拦截
                    mRootViewGroup.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float adx = Math.abs(x - mInitialMotionX);
                float ady = Math.abs(y - mInitialMotionY);
                // With a slop of 8, moving 20 across and 10 down returns false here without
                // changing isDraging; moving 20 across and 5 down passes on and intercepts.
                if (ady > mTouchSlop && adx > ady) {
                    mVelocityTracker.clear();
                    return false;
                }
                //横向的滑动距离大于Slop的时候，认为是在做拖动处理，避免误触发点击事件
                if (adx > mTouchSlop) {
                    interceptTap = true;
                }
                break;
        }
        // For actions other than DOWN and MOVE, interceptTap stays false, so the drag flag is
        // cleared.
        isDraging = interceptTap;
        return interceptTap;
    }

    public boolean processTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only if the press falls inside the target's screen bounds.
                isDraging = isViewHit(mTargetView, (int) x, (int) y);
                mDragOffset = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDraging) {
                    // Velocity is in pixels per second; a negative value means movement toward the
                    // left.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = mVelocityTracker.getXVelocity();
                    Log.e("FE", "xVelocity" + xVelocity + "  mDragRange" + mDragRange);
                    // A fast left fling below -3000 always dismisses; a slower left or still
                    // release dismisses only past half the range. For example, -1000 with offset
                    // 0.6 dismisses, while any rightward velocity snaps back.
                    if (xVelocity < -3000 || (xVelocity <= 0 && xVelocity >= -3000 && mDragOffset > 0.5)) {
                        // Moving the view to minus its width places it just off the left edge
                        // before listeners are told.
                        FlyingViewAnimatorProcesser.resetPlayWindow(mTargetView, -mTargetView.getWidth());
                        if (mDismissCallBack != null) {
                            mDismissCallBack.onDismiss();
                        }
                    } else {
                        FlyingViewAnimatorProcesser.resetPlayWindow(mTargetView, (int) mInitialPosX);
                    }
                    isDraging = false;
                    mVelocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDraging) {
                    float dx = x - mLastMotionX;
                    float dy = y - mLastMotionY;
                    //消除上下左右乱滑的先
                    if (dy > dx && dy > mTouchSlop) {
                        isDraging = false;
                        return isDraging;
                    }
                    //小于0 向左滑动
                    if (mTargetView.getX() + dx > mInitialPosX) {
                        //不能超过最右边
                        dx = mInitialPosX - mTargetView.getX();
                    }
                    ViewCompat.setX(mTargetView, mTargetView.getX() + dx);
                    if (mTargetView.getX() < 0) {
                        mDragOffset = 1;
                    } else {
                        // With a range of 1480, a view at x = 740 gives an offset of (1480 - 740)
                        // / 1480 = 0.5.
                        mDragOffset = (mDragRange - mTargetView.getX()) / (float) mDragRange;
                    }

                    Log.e("FE", "mDragOffset"+mDragOffset+ "  mTargetView.getX()"+mTargetView.getX()+ "  mDragRange"+mDragRange);
                }
                break;
        }

        // The last position is updated for every action, so the next MOVE measures only the step
        // since this event.
        mLastMotionX = x;
        mLastMotionY = y;
        return isDraging;
    }

    private boolean isViewHit(View view, int x, int y) {
        //视图View在Screen的坐标
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        //ViewGroup在放置在Screen的坐标
        int[] parentLocation = new int[2];
        mRootViewGroup.getLocationOnScreen(parentLocation);

        // Root-relative touch coordinates are shifted by the root's screen origin, so they can be
        // compared with the target's screen rectangle.
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        // The bounds are half-open: the left and top edges count as a hit, but the right and
        // bottom edges do not.
        return screenX >= viewLocation[0] && screenX < viewLocation[0] +
                view.getWidth() && screenY >= viewLocation[1] && screenY <
                viewLocation[1] + view.getHeight();
    }

    public void cancle() {
        // Aborts an active drag without snapping or dismissing; the view stays wherever it was
        // dragged.
        if (isDraging) {
            isDraging = false;
            mVelocityTracker.clear();
        }
    }

    public void setDissmisCallBack(FlyingViewSlideToDismiss.DismissCallBack mDismissCallBack1) {
        this.mDismissCallBack = mDismissCallBack1;
    }


}
