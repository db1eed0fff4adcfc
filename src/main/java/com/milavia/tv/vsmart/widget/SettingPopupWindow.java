/*
 * A popup window of actions on one video: praise, collect, no interest, report and cancel. The
 * constructor inflates and binds the content, sizes it to full width and builds the icon scale
 * animations. setVideoInfo then reads the current praise and collection state from FSDB and sets
 * the labels, icons and the two flags. Each action is passed to an ISettingListener, and praise
 * and collect also flip their flag and visuals at once. Showing dims the host activity window to
 * alpha 0.5, dismissal restores 1, and dismiss also clears the flags and cancels running
 * animations.
 */
package com.milavia.tv.vsmart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.RecommendFragment;

public class SettingPopupWindow extends PopupWindow implements View.OnClickListener {

    private final int duration;
    private final Activity mContext;
    @BindView(R.id.iv_praise)
    protected ImageView mIvPraise;
    @BindView(R.id.iv_collect)
    protected ImageView mIvCollection;
    @BindView(R.id.tv_praise)
    protected TextView mTvPraise;
    @BindView(R.id.tv_collect)
    protected TextView mTvCollection;
    @BindView(R.id.iv_report)
    protected ImageView report;
    @BindView(R.id.iv_no_interest)
    protected ImageView noInterest;
    @BindView(R.id.layout_no_interest)
    protected LinearLayout noInterestLayout;
    @BindView(R.id.cancel)
    protected TextView cancel;
    protected ISettingListener mSettingListener;
    protected VMISVideoInfo videoInfo;
    private AnimatorSet mCollectLargerAnim;
    private AnimatorSet mPraiseLargerAnim;
    private AnimatorSet mCollectSmallerAnim;
    private AnimatorSet mPraiseSmallerAnim;
    private Handler mHandler;
    /**
     * These flags mirror what the popup shows. setVideoInfo only ever sets them to true, so they
     * depend on dismiss resetting them to false between videos.
     */
    private boolean isCollected;
    private boolean isPrased;

    public SettingPopupWindow(Activity context, ISettingListener settingListener) {
        super(context);
        duration = 200;
        mContext = context;
        mSettingListener = settingListener;
        initView(context);
        initListeners();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        isPrased = false;
        isCollected = false;
        // Each larger animation is cancelled before its smaller partner. Cancelling fires
        // onAnimationEnd, which starts the smaller set, so the check that follows catches that set
        // and cancels it too.
        if (mCollectLargerAnim != null && mCollectLargerAnim.isRunning()) {
            mCollectLargerAnim.cancel();
        }
        if (mCollectSmallerAnim != null && mCollectSmallerAnim.isRunning()) {
            mCollectSmallerAnim.cancel();
        }
        if (mPraiseLargerAnim != null && mPraiseLargerAnim.isRunning()) {
            mPraiseLargerAnim.cancel();
        }
        if (mPraiseSmallerAnim != null && mPraiseSmallerAnim.isRunning()) {
            mPraiseSmallerAnim.cancel();
        }
    }

    private void initView(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.layout_setting_pop, null);
        setContentView(content);
        // Binding must come before initAnims, which targets mIvPraise and mIvCollection. The
        // RecommendFragment check below reads mSettingListener, which the constructor assigns
        // before calling initView.
        ButterKnife.bind(this, content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        update();
        setFocusable(true);
        setOutsideTouchable(true);
        // 0x0000 is a fully transparent color; PopupWindow needs a non-null background for outside
        // touches to dismiss it on older platform versions.
        ColorDrawable cd = new ColorDrawable(0x0000);
        setBackgroundDrawable(cd);

        // The no-interest row is hidden, not removed, so its binding and click listener still
        // exist.
        if (mSettingListener instanceof RecommendFragment){
            noInterestLayout.setVisibility(View.GONE);
        }

        initAnims();
    }

    /**
     * Each icon runs a two-step chain. The first set scales 1 → 1.2 over 200 ms, and its end
     * listener starts a 1.2 → 1 set whose end sets the filled icon, 400 ms in all.
     */
    private void initAnims() {
        ObjectAnimator praiseAnimX2 = ObjectAnimator.ofFloat(mIvPraise, "scaleX", 1.2f, 1f);
        ObjectAnimator praiseAnimY2 = ObjectAnimator.ofFloat(mIvPraise, "scaleY", 1.2f, 1f);
        mPraiseSmallerAnim = new AnimatorSet();
        mPraiseSmallerAnim.setDuration(200);
        mPraiseSmallerAnim.setInterpolator(new LinearInterpolator());
        mPraiseSmallerAnim.playTogether(praiseAnimX2, praiseAnimY2);
        mPraiseSmallerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvPraise.setImageResource(R.drawable.ic_praised);
            }
        });

        ObjectAnimator praiseAnimX = ObjectAnimator.ofFloat(mIvPraise, "scaleX", 1f, 1.2f);
        ObjectAnimator praiseAnimY = ObjectAnimator.ofFloat(mIvPraise, "scaleY", 1f, 1.2f);
        mPraiseLargerAnim = new AnimatorSet();
        mPraiseLargerAnim.setDuration(200);
        mPraiseLargerAnim.setInterpolator(new LinearInterpolator());
        mPraiseLargerAnim.playTogether(praiseAnimX, praiseAnimY);
        mPraiseLargerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPraiseSmallerAnim.start();
            }
        });


        ObjectAnimator collectAnimX2 = ObjectAnimator.ofFloat(mIvCollection, "scaleX", 1.2f, 1f);
        ObjectAnimator collectAnimY2 = ObjectAnimator.ofFloat(mIvCollection, "scaleY", 1.2f, 1f);
        mCollectSmallerAnim = new AnimatorSet();
        mCollectSmallerAnim.setDuration(200);
        mCollectSmallerAnim.setInterpolator(new LinearInterpolator());
        mCollectSmallerAnim.playTogether(collectAnimX2, collectAnimY2);
        mCollectSmallerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvCollection.setImageResource(R.drawable.ic_collected);
            }
        });

        ObjectAnimator collectAnimX = ObjectAnimator.ofFloat(mIvCollection, "scaleX", 1f, 1.2f);
        ObjectAnimator collectAnimY = ObjectAnimator.ofFloat(mIvCollection, "scaleY", 1f, 1.2f);
        mCollectLargerAnim = new AnimatorSet();
        mCollectLargerAnim.setDuration(200);
        mCollectLargerAnim.setInterpolator(new LinearInterpolator());
        mCollectLargerAnim.playTogether(collectAnimX, collectAnimY);
        mCollectLargerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCollectSmallerAnim.start();
            }
        });
    }

    private void initListeners() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(0.5f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        backgroundAlpha(0.5f);
    }

    private void backgroundAlpha(float bgAlpha) {

        // Dims the whole host activity window by changing its alpha attribute; the popup is a
        // separate window and keeps its full opacity.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    public void setVideoInfo(VMISVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // The praise state is a PersonLike record keyed by getMis_vid, while the collection is
        // looked up by both mis_vid and title; videoInfo must be non-null here.
        PersonLike personLike = FSDB.instance().getPersonLikeAPI().getLikeById(videoInfo.getMis_vid());
        if (personLike != null) {
            // When already praised, the label takes R.string.btn_no_interest and the icon
            // ic_praised; otherwise it takes btn_interest and ic_praise, matching the toggle in
            // onClick.
            mTvPraise.setText(mContext.getResources().getString(R.string.btn_no_interest));
            mIvPraise.setImageResource(R.drawable.ic_praised);
            isPrased = true;
        } else {
            mTvPraise.setText(mContext.getResources().getString(R.string.btn_interest));
            mIvPraise.setImageResource(R.drawable.ic_praise);
        }

        MyCollection myCollection = FSDB.instance().getMyCollectionAPI().getMyCollection(videoInfo.getMis_vid(), videoInfo.getTitle());
        if (myCollection != null) {
            mTvCollection.setText(mContext.getResources().getString(R.string.btn_no_collection));
            mIvCollection.setImageResource(R.drawable.ic_collected);
            isCollected = true;
        } else {
            mTvCollection.setText(mContext.getResources().getString(R.string.btn_collection));
            mIvCollection.setImageResource(R.drawable.ic_collect);
        }


    }

    @OnClick({R.id.cancel, R.id.layout_praise, R.id.layout_collect, R.id.layout_no_interest, R.id.layout_report})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.layout_praise:
                if (mSettingListener != null) {
                    // The listener is told before the local state flips, and the flip does not
                    // wait for any result from it.
                    mSettingListener.interest(videoInfo);
                }
                // The cancel order matters here. Cancelling the larger set fires its end listener,
                // which starts the smaller set, and that set is then cancelled. Cancelling the
                // smaller set sets ic_praised, which the un-praise branch then overrides with
                // ic_praise.
                if (mPraiseLargerAnim != null && mPraiseLargerAnim.isRunning()) {
                    mPraiseLargerAnim.cancel();
                }
                if (mPraiseSmallerAnim != null && mPraiseSmallerAnim.isRunning()) {
                    mPraiseSmallerAnim.cancel();
                }
                if (isPrased) {
                    mTvPraise.setText(mContext.getResources().getString(R.string.btn_interest));
                    mIvPraise.setImageResource(R.drawable.ic_praise);
                    isPrased = false;
                } else {
                    mTvPraise.setText(mContext.getResources().getString(R.string.btn_no_interest));
                    mIvPraise.setImageResource(R.drawable.ic_praised);
                    // The icon is already ic_praised; the chain adds a pulse and sets the same
                    // icon again at its end.
                    mPraiseLargerAnim.start();
                    isPrased = true;
                }
                break;
            case R.id.layout_collect:
                if (mSettingListener != null) {
                    mSettingListener.collection(videoInfo);
                }
                // Same cancel order and reasons as for praise.
                if (mCollectLargerAnim != null && mCollectLargerAnim.isRunning()) {
                    mCollectLargerAnim.cancel();
                }
                if (mCollectSmallerAnim != null && mCollectSmallerAnim.isRunning()) {
                    mCollectSmallerAnim.cancel();
                }
                if (isCollected) {
                    mTvCollection.setText(mContext.getResources().getString(R.string.btn_collection));
                    mIvCollection.setImageResource(R.drawable.ic_collect);
                    isCollected = false;
                } else {
                    mTvCollection.setText(mContext.getResources().getString(R.string.btn_no_collection));
                    mIvCollection.setImageResource(R.drawable.ic_collected);
                    mCollectLargerAnim.start();
                    isCollected = true;
                }
                break;
            case R.id.layout_no_interest:
                if (mSettingListener != null) {
                    mSettingListener.noInterest(videoInfo);
                }
                // Dismissal is posted on the clicked view 300 ms later, rather than done at once
                // as it is for report.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },300);
                break;
            case R.id.layout_report:
                if (mSettingListener != null) {
                    mSettingListener.report(videoInfo);
                }
                dismiss();
                break;

        }
    }

    /**
     * Callbacks receive the popup's current videoInfo, which is null if setVideoInfo was never
     * called; the popup itself only checks that the listener is non-null.
     */
    public interface ISettingListener {
        void collection(VMISVideoInfo videoInfo);

        void interest(VMISVideoInfo videoInfo);

        void noInterest(VMISVideoInfo videoInfo);

        void report(VMISVideoInfo videoInfo);
    }
}
