/*
 * A layout view that shows one ad from a request. setAdRequest validates the request, hands its
 * ads to FSAdShowController, sizes an FSAdTimerHelper on the summed ad durations and queues the
 * ads with FSAdDownloader. Download results arrive as EventBus events in show(), which displays
 * the first queued ad as a video or an image once its material is cached, then starts the
 * countdown. Timer ticks drive the close-label text and the exposure reports, and the zero tick
 * stops the request. pause and resume act only while an ad is showing, and detaching from the
 * window tears everything down.
 */
package com.milavia.tv.fsad.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavia.tv.fsad.FSAdOpen;
import com.milavia.tv.fsad.R;
import com.milavia.tv.fsad.download.FSAdDownloader;
import com.milavia.tv.fsad.net.entity.FSAdDownloadEntity;
import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fsad.net.entity.FSAdMaterialFormat;
import com.milavia.tv.fsad.net.entity.FSAdSpot;
import com.milavia.tv.fsad.player.FSAdPlayer;
import com.milavia.tv.fsad.player.FSAdPlayerListener;
import com.milavia.tv.fsad.request.FSAdRequest;
import com.milavia.tv.fsad.utils.FSAdConstant;
import com.milavia.tv.fsad.utils.FSAdOxeyeReport;
import com.milavia.tv.fsad.utils.FSAdReport;
import com.milavia.tv.fsad.utils.FSAdShowController;
import com.milavia.tv.fsad.utils.FSAdTimerHelper;
import com.milavia.tv.fsad.utils.FSAdUtils;
import com.milavia.tv.fscommon.log.FSLogcat;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FSAdLp extends RelativeLayout implements FSAdView, View.OnClickListener {

    private static final String TAG = FSAdLp.class.getSimpleName();

    private FSAdPlayerListener mAdPlayerListener;
    private FSAdTimerHelper.AdTimeListener mTimerListener;

    private FSAdPlayer mAdPlayer;
    private TextView mTimerText;
    private ImageView mVoiceImage;
    private View mCoverView;
    private ImageView mAdImage;
    private TextView mDescText;

    private List<FSAdEntity.AD> mAds;
    private FSAdSpot mAdSpot;

    private FSAdTimerHelper mTimerHelper;
    private FSAdRequest mFsAdRequest;
    private FSAdShowController mShowController;

    /**
     * Holds the voice icon that is shown. It stays 0 until the player is prepared, so a voice
     * click before then takes the unmute branch.
     */
    private int currentIcon;

    public FSAdLp(Context context) {
        this(context,  null);
    }

    public FSAdLp(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSAdLp(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must be inflated before listeners are attached to them, and initData registers for
        // download events last.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_lp, this, true);
        mAdPlayer = findViewById(R.id.player_videoview);
        mTimerText = findViewById(R.id.timer);
        mDescText = findViewById(R.id.desc);
        mVoiceImage = findViewById(R.id.voice);
        mCoverView = findViewById(R.id.cover);
        mAdImage = findViewById(R.id.image);
    }

    private void initListeners() {
        mTimerText.setOnClickListener(this);
        mDescText.setOnClickListener(this);
        mVoiceImage.setOnClickListener(this);
        mAdPlayer.setOnClickListener(this);
        mAdImage.setOnClickListener(this);

        // Ticks are ignored until shouldShow has popped an ad, because the exposure reports need
        // the showing ad.
        mTimerListener = new FSAdTimerHelper.AdTimeListener() {
            @Override
            public void tick(int current) {
                FSLogcat.i(TAG, "time:" + current);
                if (mShowController.getShowingAd() != null) {
                    checkAdTime(current);
                }
            }
        };

        mAdPlayerListener = new FSAdPlayerListener() {
            @Override
            public void onPrepared() {
                // The cover is hidden only once the video is ready, and playback starts muted to
                // match the mute icon recorded here.
                mCoverView.setVisibility(GONE);
                mAdPlayer.mute();
                currentIcon = R.drawable.ic_ad_voice_mute;
            }

            @Override
            public void onSound(int current) {
            }

            @Override
            public void onError(String msg) {
                FSAdOxeyeReport.report(FSAdOxeyeReport.Code.SHOW, mAdSpot.getAdSpotName(), "0", -1, false, msg);
                // A player error ends the whole request.
                mFsAdRequest.stop(FSAdConstant.AD_PLAYER_ERROR);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onPause() {
                // Pausing the timer whenever playback pauses keeps the countdown from running
                // ahead of the video.
                mTimerHelper.pause();
            }
        };
    }

    private void checkAdTime(int current) {
        updateTimerText(current);
        // The first tick equals the total, so it marks the request as showing and reports exposure
        // once. The zero tick is the last one delivered: it reports the exposure end with the full
        // duration and stops the request with code 0.
        if (current == mTimerHelper.getTotal()) {
            mFsAdRequest.setState(FSAdConstant.STATE_SHOWING);
            FSAdReport.instance().reportExpose(mShowController.getShowingAd(), this);
        } else if (current == 0) {
            mFsAdRequest.setState(FSAdConstant.STATE_SHOW_COMPLETE);
            FSAdReport.instance().reportExposeEnd(mShowController.getShowingAd(), mTimerHelper.getTotal());
            mFsAdRequest.stop(0);
        }
    }

    private void initData() {
        mShowController = new FSAdShowController();
        EventBus.getDefault().register(this);
    }

    private void updateTimerText(int time) {
        String timeText = String.format(getContext().getString(R.string.ad_time_hint), String.valueOf(time));
        String closeText = getContext().getString(R.string.ad_close);
        SpannableString spannableString = new SpannableString(timeText + closeText);
        int timerHintColor = getContext().getResources().getColor(R.color.ad_timer_hint);
        int start = 0;
        // end is the length of the time text, so only the countdown part is coloured and italic.
        // For example, a four-character time text and a two-character close text give a span from
        // 0 to 4.
        int end = spannableString.length() - closeText.length();
        if (mTimerText != null) {
            spannableString.setSpan(new ForegroundColorSpan(timerHintColor), start, end, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTimerText.setText(spannableString);
        }
    }

    @Override
    public void onClick(View view) {
        // The description, video and image all report a click and open the showing ad, and the
        // timer label doubles as the close button.
        if (view.getId() == R.id.desc
                || view.getId() == R.id.player_videoview
                || view.getId() == R.id.image) {
            FSAdEntity.AD ad = mShowController.getShowingAd();
            FSAdReport.instance().reportClick(ad, this);
            FSAdOpen.open(getContext(), ad);
        }

        if (view.getId() == R.id.timer) {
            getAdRequest().stop(FSAdConstant.AD_USER_CLOSE);
        }

        if (view.getId() == R.id.voice) {
            // The voice button toggles between muted and restored volume, choosing by the icon
            // last set.
            if (currentIcon == R.drawable.ic_ad_voice) {
                mAdPlayer.mute();
                currentIcon = R.drawable.ic_ad_voice_mute;
            } else {
                mAdPlayer.resumeVolume();
                currentIcon = R.drawable.ic_ad_voice;
            }
            mVoiceImage.setImageResource(currentIcon);
        }
    }

    @Override
    public FSAdRequest getAdRequest() {
        return mFsAdRequest;
    }

    @Override
    public void setAdRequest(FSAdRequest fsAdRequest) {
        // An unusable request is logged and ignored, leaving any earlier request in place.
        if (!FSAdUtils.check(fsAdRequest)) {
            FSLogcat.e("FSAd", "mAds is null || mAdSpot is null");
            return;
        }

        mFsAdRequest = fsAdRequest;
        mAds = fsAdRequest.getAds();
        mAdSpot = fsAdRequest.getAdSpot();
        // The controller keeps the same list object as mAds, so popping the shown ad also removes
        // it from mAds.
        mShowController.setTasks(mAds);
        initTimer();
        download();
    }

    @Override
    public void pause() {
        if (mShowController.getShowingAd() != null) {
            if (mAdPlayer != null) {
                mAdPlayer.pause();
            }
            if (mTimerHelper != null) {
                mTimerHelper.pause();
            }
        }
    }

    @Override
    public void resume() {
        if (mShowController.getShowingAd() != null) {
            if (mAdPlayer != null) {
                mAdPlayer.resume();
            }
            if (mTimerHelper != null) {
                mTimerHelper.resume();
            }
        }
    }

    /**
     * The countdown length is the sum of every queued ad's time, fixed when the request is set.
     */
    private void initTimer() {
        List<FSAdEntity.AD> tasks = mShowController.getRemainTask();
        int time = 0;
        for (FSAdEntity.AD task : tasks) {
            time += task.getTime();
        }
        mTimerHelper = new FSAdTimerHelper(time, mTimerListener);
    }

    private void download() {
        mFsAdRequest.setState(FSAdConstant.STATE_DOWNLOADING);
        FSAdDownloader.instance().addTasks(mAds);
    }

    /**
     * Runs on the main thread for each download result posted on the EventBus, and ignores results
     * for materials not in mAds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void show(FSAdDownloadEntity downloadEntity) {
        if (!FSAdUtils.contains(mAds, downloadEntity)) {
            return;
        }
        // A failed download, or one that was not cached, stops the request with its own code
        // before anything is shown.
        if (downloadEntity.getState() != FSAdConstant.AD_DOWNLOAD_SUCCESS) {
            mFsAdRequest.stop(FSAdConstant.AD_DOWNLOAD_FAIL);
        } else if (!downloadEntity.isCache()) {
            FSLogcat.i(TAG, "download finish,no need to show");
            mFsAdRequest.stop(FSAdConstant.AD_DOWNLOAD_NOT_CACHE);
        } else {
            if (mShowController.shouldShow(downloadEntity)) {
                // The parent container is made visible only now that the ad's material is on disk.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).setVisibility(VISIBLE);
                }
                mFsAdRequest.onShow();
                mTimerHelper.start();   // should show first , then start timer

                FSAdEntity.AD ad = mShowController.getShowingAd();
                String desc = ad.getLink();
                // The description label appears only when the ad carries a link.
                if (!TextUtils.isEmpty(desc)) {
                    mDescText.setVisibility(VISIBLE);
                }
                String format = ad.getFormat();
                // A video keeps the cover until onPrepared hides it, and an image hides it at
                // once. Any other format is reported and stops the request.
                if (FSAdMaterialFormat.VIDEO == FSAdEntity.getFormat(format)) {
                    mAdPlayer.setVisibility(VISIBLE);
                    mVoiceImage.setVisibility(VISIBLE);
                    mAdImage.setVisibility(GONE);
                    mAdPlayer.play(downloadEntity.getFile().getAbsolutePath(), mAdPlayerListener);
                } else if (FSAdMaterialFormat.IMG == FSAdEntity.getFormat(format)) {
                    mAdPlayer.setVisibility(GONE);
                    mVoiceImage.setVisibility(GONE);
                    mAdImage.setVisibility(VISIBLE);
                    mCoverView.setVisibility(GONE);
                    Glide.with(getContext()).load(downloadEntity.getFile()).into(mAdImage);
                } else {
                    FSAdOxeyeReport.report(FSAdOxeyeReport.Code.SHOW, mAdSpot.getAdSpotName(), ad.getAdId(), -1, false,
                            "show ad failed : error format");
                    mFsAdRequest.stop(FSAdConstant.AD_DOWNLOAD_MATERIAL_FROMAT);
                }
            }
        }
    }


    @Override
    public void destroy() {
        // Also runs on detach. Unregistering stops further download events, and clearing the
        // controller empties the shared ad list and forgets the showing ad.
        FSAdReport.instance().destroy();
        if (mAdPlayer != null) {
            mAdPlayer.destroy();
        }
        EventBus.getDefault().unregister(this);
        mShowController.clear();
        if (mTimerHelper != null) {
            mTimerHelper.clear();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

}
