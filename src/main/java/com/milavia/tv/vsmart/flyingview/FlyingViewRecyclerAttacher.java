/*
 * Keeps a floating view lined up with an item of a RecyclerView. attachTo sizes the view to the
 * item's width at a 1.77 width-to-height ratio, places it at the item's window position and marks
 * it attached. From then on the scroll listener moves it by each scroll delta. When it crosses a
 * border the callback is told and the state becomes out-of-border, and later scrolls look for the
 * remembered adapter position to show again completely so it can reattach. setViewToFly and
 * setAttachedRecyclerView must be called before attachTo; pause, resume, stop and tmpPause gate
 * the listener.
 */
package com.milavia.tv.vsmart.flyingview;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsplayview.control.BaseViewControl;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class FlyingViewRecyclerAttacher {

    /**
     * The scroll listener moves the view only in STATE_ATTACHED and does nothing in STATE_STOPED
     * or STATE_PAUSED. In any other state it tries to find the item again.
     */
    public static final int STATE_UNATTACHED = 0;
    public static final int STATE_ATTACHED = 1;
    public static final int STATE_OUT_OF_BORDER = 2;
    public static final int STATE_STOPED = 3;
    public static final int STATE_PAUSED = 4;

    /**
     * Returned by checkIsOutsideBorder and passed unchanged to onReachBorder.
     */
    public static final int BORDER_NONE = 0;
    public static final int BORDER_TOP = 1;
    public static final int BORDER_BOTTOM = 2;
    public static final int BORDER_LEFT = 3;
    public static final int BORDER_RIGHT = 4;

    private View mFlyingView;
    private ViewGroup mParentOfFlyingView;
    /**
     * Weak, so this object does not keep a recycled item view from being collected; reAttach does
     * nothing once it is cleared.
     */
    private WeakReference<View> mAttachedView;
    private RecyclerView mAttachedRecyclerView;
    private int mAttachedViewPos;
    /**
     * Tag captured at attach. findAttachedView compares it by reference to tell whether the row at
     * mAttachedViewPos still shows the same data.
     */
    private Object mAttachedData;

    private FlyingStateCallBack mFlyingStateCallBack;
    private int mState = STATE_UNATTACHED;
    /**
     * Positive offsets move the matching border inward, so the view reports crossing it sooner.
     */
    private int mTopBorderOffset = 0;
    private int mBottomBorderOffset = 0;
    private int mLeftBorderOffset = 0;
    private int mRightBorderOffset = 0;
    /**
     * The last margin and padding, reused by reAttach.
     */
    private int mMarginTop = 0;
    private int mPadding = 0;
    /**
     * True for 200 ms after tmpPause; scroll events are ignored meanwhile.
     */
    private boolean mPause = false;

    /**
     * State saved by pause and restored by resume; it starts at 0, so a resume without an earlier
     * pause leaves STATE_UNATTACHED.
     */
    private int tmpState;

    public void setViewToFly(View view, ViewGroup parent) {
        mFlyingView = view;
        mParentOfFlyingView = parent;
    }

    /**
     * The argument must be non-null. Removing the old listener first keeps this attacher listening
     * to one list at a time.
     */
    public void setAttachedRecyclerView(RecyclerView recyclerView) {

        if (mAttachedRecyclerView != null) {
            mAttachedRecyclerView.removeOnScrollListener(mOnScrollListener);
        }

        mAttachedRecyclerView = recyclerView;
        mAttachedRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void reAttach() {
        if (mAttachedView != null && mAttachedView.get() != null) {
            attachTo(mAttachedView.get(), mMarginTop, mPadding);
        }
    }

    //挂载浮动窗口到挂载View上，寻找挂载View需要调用findAttachedView
    public boolean attachTo(View view, int marginTop, int padding) {

        //寻找挂载view的viewholder
        RecyclerView.ViewHolder vh = mAttachedRecyclerView.findContainingViewHolder(view);

        // A view outside any RecyclerView item returns false, and the state and stored fields stay
        // unchanged.
        if (vh == null) {
            return false;
        } else {
            mAttachedViewPos = vh.getAdapterPosition();
            mAttachedData = view.getTag();
        }
        mMarginTop = marginTop;
        mPadding = padding;
        mAttachedView = new WeakReference<>(view);
        int[] mAttachedViewLoc = new int[2];

        view.getLocationInWindow(mAttachedViewLoc);
        // These are window coordinates but are applied with setX and setY, which are
        // parent-relative, so the two match only when the parent sits at the window origin.
        int t = mAttachedViewLoc[1] + marginTop;
        int l = mAttachedViewLoc[0];
        int b = t + view.getHeight() - mPadding;
        int r = l + view.getWidth();

        if (mFlyingView == null) {
            throw new NullPointerException("FlyingViewRecyclerAttacher attach 之前必须设置好浮动窗口");
        }

        //根据view的宽度设置浮动窗口大小
        ViewGroup.LayoutParams viewParams = mFlyingView.getLayoutParams();
        viewParams.width = r - l;
        // Example: an item 354 px wide gives a height of (int)(354 / 1.77) = 200.
        viewParams.height = (int) ((double) viewParams.width / 1.77);
        mFlyingView.setLayoutParams(viewParams);

        EventBus.getDefault().post(new FlyingViewScheduler.FlyingViewPosUpdateEvent(viewParams.width, viewParams.height, BaseViewControl.ScreenMode.SMALL));

        //设置位置和大小
        ViewCompat.setScaleX(mFlyingView, 1);
        ViewCompat.setScaleY(mFlyingView, 1);
        ViewCompat.setX(mFlyingView, l);
        ViewCompat.setY(mFlyingView, t);

        // b is used only for this invalidate rectangle; the floating view must already have a
        // parent.
        mFlyingView.getParent().invalidateChild(mFlyingView, new Rect(l, t, r, b));
        mState = STATE_ATTACHED;

        return true;
    }

    public void stop() {
        // Sets PAUSED, not STOPED, and saves no state, so a later resume restores whatever the
        // last pause saved.
        mState = STATE_PAUSED;
    }

    public void pause() {
        // A second pause sees PAUSED and leaves tmpState alone, so the first saved state survives.
        if (mState == STATE_ATTACHED || mState == STATE_OUT_OF_BORDER) {
            tmpState = mState;
            mState = STATE_PAUSED;
        }
    }

    public void resume() {
        mState = tmpState;
    }

    public void tmpPause() {
        mPause = true;
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one. Overlapping calls each post a reset, and the earliest one clears the flag.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPause = false;
            }
        }, 200);
    }

    public void setBorderState() {
        mState = STATE_OUT_OF_BORDER;
    }

    public void start() {
        mState = STATE_ATTACHED;
    }

    public void setTopBorderOffset(int offset) {
        // Example: offset 100 is stored as 80, so the view may sit 20 px above the given top
        // before BORDER_TOP is reported.
        mTopBorderOffset = offset-20;
    }

    public void setBottomBorderOffset(int offset) {
        mBottomBorderOffset = offset;
    }

    public void setLeftBorderOffset(int offset) {
        mLeftBorderOffset = offset;
    }

    public void setRightBorderOffset(int offset) {
        mRightBorderOffset = offset;
    }

    public void setFlyingStateCallBack(FlyingStateCallBack callBack) {
        mFlyingStateCallBack = callBack;
    }

    /**
     * The flying view and attached item stay set; setAttachedRecyclerView must be called again
     * before the next attachTo.
     */
    public void release() {
        if (mAttachedRecyclerView != null) {
            mAttachedRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mAttachedRecyclerView = null;
        mState = STATE_UNATTACHED;
    }

    public void destroy() {
        mFlyingView = null;
    }

    /**
     * Checks left, top, right and bottom in that order and returns the first one crossed. Example:
     * x 900, width 400, right offset 0, parent width 1280 gives 1300 > 1280, so BORDER_RIGHT. The
     * right and bottom checks are skipped when no parent is set.
     */
    private int checkIsOutsideBorder() {
        if (mFlyingView.getX() - mLeftBorderOffset < 0) {
            return BORDER_LEFT;
        }
        if (mFlyingView.getY() - mTopBorderOffset < 0) {
            return BORDER_TOP;
        }
        if (mParentOfFlyingView != null && (mFlyingView.getX() + mFlyingView.getWidth() - mRightBorderOffset) > mParentOfFlyingView.getWidth()) {
            return BORDER_RIGHT;
        }
        if (mParentOfFlyingView != null && (mFlyingView.getY() + mFlyingView.getHeight() - mBottomBorderOffset) > mParentOfFlyingView.getHeight()) {
            return BORDER_BOTTOM;
        }
        return BORDER_NONE;
    }

    /**
     * Returns true when a border is crossed, and the out-of-border state sends the next scrolls to
     * findAttachedView.
     */
    private boolean dellWithOutsideBorder() {
        int result = checkIsOutsideBorder();
        if (result != BORDER_NONE) {
            if (mFlyingStateCallBack != null) {
                mFlyingStateCallBack.onReachBorder(result);
            }
            mState = STATE_OUT_OF_BORDER;
            return true;
        }
        return false;
    }

    private void findAttachedView() {

        int pos = mAttachedViewPos;
        // Assumes a LinearLayoutManager; any other manager fails this cast.
        LinearLayoutManager manager = (LinearLayoutManager) mAttachedRecyclerView.getLayoutManager();
        //判断挂载位置是否完整可见
        int firstVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
        if ((firstVisibleItemPosition <= pos && mAttachedViewPos <= lastVisibleItemPosition)) {
            View view = manager.findViewByPosition(pos);
            // If the row now holds different data, only the row just before it is tried, and only
            // when that row is at or above the first completely visible one.
            if (view != null && mAttachedData != view.getTag()) {
                pos--;
                if (pos > firstVisibleItemPosition) {
                    return;
                }
                view = manager.findViewByPosition(pos);
                if (view == null) {
                    return;
                }
            }
            // Reattaches only when the row lies between the top and bottom borders; row Y is
            // relative to the list but is compared with the parent's height.
            if (view != null && view.getY() - mTopBorderOffset >= 0 && view.getY() + view.getHeight() - mBottomBorderOffset - mPadding < mParentOfFlyingView.getHeight()) {
                if (mFlyingStateCallBack != null) {
                    mFlyingStateCallBack.onBackToAttach();
                }
                mAttachedView = new WeakReference<>(view);
                // attachTo stores the new row's position and tag, so after falling back one row
                // the remembered position moves with it.
                reAttach();
                mState = STATE_ATTACHED;
            }
        }

    }

    public int getState() {
        return mState;
    }

    public RecyclerView getAttachedRecyclerView() {
        return mAttachedRecyclerView;
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            FSLogcat.d("player touch event", "onScrolled");

            if (mPause) {
                return;
            }
            // Moving against the scroll delta keeps the view on its item: dy = 30 moves it up 30
            // px.
            if (mState == STATE_ATTACHED) {
                mFlyingView.setX(mFlyingView.getX() - dx);
                mFlyingView.setY(mFlyingView.getY() - dy);

                dellWithOutsideBorder();
            } else if (mState != STATE_STOPED && mState != STATE_PAUSED) {
                findAttachedView();
            }
        }
    };

    /**
     * onReachBorder receives a BORDER_* code, and onBackToAttach fires just before reattaching.
     */
    public interface FlyingStateCallBack {
        void onPosChange(int changeX, int changeY);

        void onReachBorder(int border);

        void onBackToAttach();

    }

}
