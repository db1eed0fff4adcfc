/*
 * Moves a floating player view between two modes: following a view inside a RecyclerView through
 * FlyingViewRecyclerAttacher, and animating to a fixed corner window through
 * FlyingViewAnimatorProcesser. A FlyingViewSlideToDismiss panel is shown on attach, and it is
 * paused or resumed as the view changes mode. init must run before attachPlay or either float
 * method, because it sets the dismiss processor and flying view that those methods dereference.
 * The constructor registers with the default EventBus, so release must be called to unregister.
 * Size-update and position-changed events arrive through the @Subscribe handlers.
 */
package com.milavia.tv.vsmart.flyingview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.vsmart.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds one attacher and one animator for its whole life; the dismiss processor, flying view and
 * container come from init.
 */
public class FlyingViewScheduler {

    /**
     * 用于管理附着的RecyclerView相关操作(滑动的时候自动换位置)
     */
    FlyingViewRecyclerAttacher mRecyclerAttacher = new FlyingViewRecyclerAttacher();

    /**
     * 控制播放器位置的状态 <br>
     * 主要是从全屏浮动切换到小窗口浮动的位置状态，和从小窗口浮动切换到全屏浮动的状态。
     */
    FlyingViewAnimatorProcesser mAnimatorProcesser = new FlyingViewAnimatorProcesser();

    /**
     * 控制上拉消失小窗口
     */
    FlyingViewSlideToDismiss mDissmisProcesser;

    private NotifySurfaceViewChange mNotifySurfaceViewChange;
    private int mMarginTop;
    private int mPadding;

    /**
     * Defaults only; initView replaces all four from screen size and dimension resources.
     */
    private int float_view_width = 400;
    private int float_view_height = 200 ;
    private int float_view_x = 380;
    private int float_view_y = 1420 ;

    /**
     * 用于飞行窗口的View
     */
    private View mFlyingView;
    private ViewGroup mFlyingViewContener;
    /**
     * Weak references let setViewToAttachView re-attach later without keeping the item view or
     * list alive.
     */
    private WeakReference<View> mAttachedView;
    //用于联动
    private WeakReference<RecyclerView> mAttachedRecyclerView;

    private FlyingViewRecyclerAttacher.FlyingStateCallBack callBack = new FlyingViewRecyclerAttacher.FlyingStateCallBack() {
        @Override
        public void onPosChange(int up, int down) {
        }

        @Override
        public void onReachBorder(int up) {
            // Codes 1 and 2 both send the view to the corner window; any other code is ignored.
            switch (up) {
                case 1:
                    setViewToFloatView();
                    break;
                case 2:
                    setViewToFloatView();
                    break;
            }
        }

        @Override
        public void onBackToAttach() {
            // Back on the attached view, the corner animation and swipe-to-dismiss are both
            // paused.
            mAnimatorProcesser.pause();
            mDissmisProcesser.pause();
        }
    };


    public FlyingViewScheduler() {
        EventBus.getDefault().register(this);
    }


    public void init(Context context, FlyingViewSlideToDismiss mDissmisProcesser, View mFlyingView, ViewGroup contener, NotifySurfaceViewChange notify) {
        // initView runs first so float_view_x already holds the computed corner x when it is
        // passed to the dismiss processor.
        initView(context);
        this.mDissmisProcesser = mDissmisProcesser;
        this.mDissmisProcesser.initValues(float_view_x, float_view_x);
        this.mFlyingView = mFlyingView;
        this.mFlyingViewContener = contener;
        mRecyclerAttacher.setViewToFly(mFlyingView, contener);
        mRecyclerAttacher.setFlyingStateCallBack(callBack);
        // The attacher is left stopped here; startControle is the call that starts it.
        mRecyclerAttacher.stop();
        mNotifySurfaceViewChange = notify;
    }


    /**
     * 初始化播放器坐标
     *
     * @param context
     */
    public void initView(Context context) {
        this.float_view_width = context.getResources().getDimensionPixelSize(R.dimen.floating_player_width);
        this.float_view_height = context.getResources().getDimensionPixelSize(R.dimen.floating_player_height);
        // Corner position is screen size minus view size minus margin, e.g. width 1920, view 400,
        // margin 40 gives x = 1480; height 1080, view 200, margin 40 gives y = 840.
        this.float_view_x = FSScreen.getScreenWidth(context)
                - float_view_width - context.getResources().getDimensionPixelOffset(R.dimen.floating_player_margin_right);
        this.float_view_y = FSScreen.getScreenHeight(context)
                - float_view_height - context.getResources().getDimensionPixelOffset(R.dimen.floating_player_margin_bottom);
    }

    public void noticeOnFlyingViewSizeChange() {
    }

    public void setTopBorderOffset(int top) {
        mRecyclerAttacher.setTopBorderOffset(top);
    }

    public void setBottomBorderOffset(int bottom) {
        mRecyclerAttacher.setBottomBorderOffset(bottom);
    }

    public void onViewPosChanged() {
        // Re-attaches only when the attacher reports state 1; every other state leaves the view
        // where it is.
        if (mRecyclerAttacher.getState() == 1) {
            mRecyclerAttacher.reAttach();
        }
    }

    public void attachPlay(View viewBeenAttached, RecyclerView recyclerView, int marginTop, int padding) {
        this.mMarginTop = marginTop;
        this.mPadding = padding;

        // Margin, padding and both references are saved so setViewToAttachView can repeat this
        // call with the same arguments.
        mAttachedRecyclerView = new WeakReference(recyclerView);
        mAttachedView = new WeakReference(viewBeenAttached);

        //attach 的时候显示上拉移除小窗口
        mDissmisProcesser.setVisibility(View.VISIBLE);
        mRecyclerAttacher.setAttachedRecyclerView(recyclerView);
        // When attachTo returns true, the dismiss panel stays visible but paused; on false it is
        // left in its current state.
        if (mRecyclerAttacher.attachTo(viewBeenAttached, marginTop, padding)) {
            mDissmisProcesser.pause();
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        mRecyclerAttacher.release();
    }

    public void startControle() {
        mRecyclerAttacher.start();
    }

    public void setViewToFloatViewClearAttach() {
        // Stopping the attacher first means list scrolling no longer moves the view once it is in
        // the corner.
        mRecyclerAttacher.stop();
        mAnimatorProcesser.moveToPos(mFlyingView, float_view_x, float_view_y, float_view_width, float_view_height,
                new FlyingViewAnimatorProcesser.AnimationCallBack() {
                    @Override
                    public void onAnimatorFinish() {
                        mDissmisProcesser.resume();
                    }
                });
    }


    public void setViewToFloatView() {
        // Unlike setViewToFloatViewClearAttach, the attacher is not stopped; it is only put into
        // its border state.
        mRecyclerAttacher.setBorderState();
        mAnimatorProcesser.moveToPos(mFlyingView, float_view_x, float_view_y, float_view_width, float_view_height,
                new FlyingViewAnimatorProcesser.AnimationCallBack() {
                    @Override
                    public void onAnimatorFinish() {
                        // Swipe-to-dismiss resumes only after the move animation finishes, not
                        // when it starts.
                        mDissmisProcesser.resume();
                    }
                });
    }

    public void tmpPauseAttacher(){
        mRecyclerAttacher.tmpPause();
    }

    public void pauseAttacher(){
        mRecyclerAttacher.pause();
    }

    public void resumeAttacher(){
        mRecyclerAttacher.resume();
    }

    /**
     * 重新附着到之前的 View，若已不可用则切换到小窗口
     */
    public void setViewToAttachView() {
        // Both references and both referents are checked, since either object may have been
        // collected; if any is gone the view floats instead.
        if(mAttachedView!=null&&mAttachedRecyclerView!=null&&mAttachedView.get()!=null&&mAttachedRecyclerView.get()!=null){
            // The attacher is paused briefly before attachPlay runs again with the saved margin
            // and padding.
            mRecyclerAttacher.tmpPause();
            attachPlay(mAttachedView.get(),mAttachedRecyclerView.get(),mMarginTop,mPadding);
        }else{
            setViewToFloatView();
        }
    }

    @Subscribe
    public void handlerPlayerSizeChange(FlyingViewPosUpdateEvent event) {
        ((FSPlayView)mFlyingView).setSurfaceViewSize(event.screenMode, (int) event.width, (int) event.height);
        if (mNotifySurfaceViewChange != null) {
            mNotifySurfaceViewChange.change(event.screenMode);
        }
    }

    @Subscribe
    public void handleronViewPosChanged(OnViewPosChangedEvent event) {
        onViewPosChanged();
    }


    /**
     * Posted by mDismissCallBack after the attacher is stopped and the dismiss panel is paused.
     */
    public static class FlyingViewDismissEvent {

    }

    /**
     * Each event received triggers onViewPosChanged, so it only has an effect while the attacher
     * is in state 1.
     */
    public static class OnViewPosChangedEvent {

    }

    public static class FlyingViewPosUpdateEvent {
        public FlyingViewPosUpdateEvent(float wid, float hei, BaseViewControl.ScreenMode screenMode) {
            this.width = wid;
            this.height = hei;
            this.screenMode = screenMode;
        }

        public float width;
        public float height;
        /**
         * Package-private, so only code in this package can read the mode directly.
         */
        BaseViewControl.ScreenMode screenMode;
    }

    /**
     * 当播放器surfaceView 尺寸改变时候，使用这个方法告诉。
     */
    public interface NotifySurfaceViewChange {
        public void change(BaseViewControl.ScreenMode screenMode);
    }

    public View getmFlyingView() {
        return mFlyingView;
    }
    public FlyingViewSlideToDismiss getDissmisProcesser() {
        return mDissmisProcesser;
    }

    public ViewGroup getmFlyingViewContener() {
        return mFlyingViewContener;
    }

    public RecyclerView getAttachedRecyclerView() {
        // Returns the attacher's current list, which can differ from the weakly held one saved by
        // attachPlay.
        return mRecyclerAttacher.getAttachedRecyclerView();
    }

    private FlyingViewSlideToDismiss.DismissCallBack mDismissCallBack = new FlyingViewSlideToDismiss.DismissCallBack() {
        @Override
        public void onDismiss() {
            // Stops list tracking and pauses dismissal before announcing the dismiss, so
            // subscribers see the view already detached.
            mRecyclerAttacher.stop();
            mDissmisProcesser.pause();
            EventBus.getDefault().post(new FlyingViewDismissEvent());
        }
    };

}
