/*
 * Card for one downloaded or downloading video: a still image sized to the screen, a progress ring
 * and dimming overlay while incomplete, a play button once complete, and title, play-count and
 * status text. setDownloadData copies a progress record into the views and reattaches click
 * handlers that forward each tap to one IClickListener with an action code. The record is held
 * only weakly. Percent and state are cached as fields so the image tap can decide whether to check
 * for Wi-Fi.
 */
package com.milavia.tv.vsmart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.download.DownloadConstants;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;
import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DownLoadView extends LinearLayout {

    /**
     * Play counts at or above this are shown in ten-thousand units; DELETENUB is the divisor used
     * for that.
     */
    private int FORMATNUB = 10000;
    private int DELETENUB = 10000;
    /**
     * Copies of the last record's progress and state, read by the image click handler.
     */
    private int percent = 0;
    private int state = 0;
    TextView downloadTitle;
    TextView downloadCount;
    ImageView downloadShare;
    ImageView downloadSetting;
    private RelativeLayout infoContainer;

    public ImageView downloadPic;
    ImageView downloadPlay;
    ImageView downloadCancle;
    TextView downloadSate;
    DownloadingView downloadingView;
    View tranfBg;

    private Context mContext;
    private Fragment mFragment;
    FrameLayout downloadContainer;
    private LinearLayout.LayoutParams params;

    private IClickListener mOnClickListener;
    /**
     * URL of the still currently loaded, used to skip reloading the same image on repeated
     * progress updates.
     */
    private String currentImgUrl;

    /**
     * Only the three-argument constructor inflates the layout and finds the child views; this one
     * leaves them null.
     */
    public DownLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownLoadView(Fragment fragment, Context context,
            IClickListener onClickListener) {
        super(context);
        this.mContext = context;
        this.mOnClickListener = onClickListener;
        this.mFragment = fragment;

        LayoutInflater.from(context)
                .inflate(R.layout.download_item_layout, this);
        downloadTitle = (TextView) findViewById(R.id.download_title);
        downloadCount = (TextView) findViewById(R.id.download_count);
        downloadShare = (ImageView) findViewById(R.id.download_share);
        downloadSetting = (ImageView) findViewById(R.id.download_setting);
        infoContainer = (RelativeLayout) findViewById(R.id.info_container);

        downloadPic = (ImageView) findViewById(R.id.download_pic);
        downloadPlay = (ImageView) findViewById(R.id.download_play);
        downloadCancle = (ImageView) findViewById(R.id.download_cancle);
        downloadSate = (TextView) findViewById(R.id.download_sate);
        downloadingView = (DownloadingView) findViewById(R.id.downLoading);
        tranfBg = findViewById(R.id.download_tran_bg);

        downloadContainer = (FrameLayout) findViewById(R.id.download_container);
        // Height follows a 1.77 width-to-height ratio, so a 1080-pixel-wide screen gives a
        // 610-pixel-tall container.
        params = new LinearLayout.LayoutParams(FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77));
        downloadContainer.setLayoutParams(params);

    }

    /**
     * Weak, so this view does not keep the record alive; handlers call get() at tap time and pass
     * whatever it returns, which can be null once the record is collected.
     */
    WeakReference<VMISVideoPregressInfo> vmisVideoPregressInfoWeakReference;

    @SuppressLint("SetTextI18n")
    public void setDownloadData(final VMISVideoPregressInfo vmisVideoPregressInfo) {
        // A null record leaves the displayed data as it was but still rebinds the click handlers
        // below.
        if (vmisVideoPregressInfo != null) {

            percent = vmisVideoPregressInfo.getProgress();
            state = vmisVideoPregressInfo.getState();
            setDownloadPercent(vmisVideoPregressInfo.getProgress());
            if (!TextUtils.isEmpty(vmisVideoPregressInfo.getPlaynum())) {
                // Playnum must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                int playTime = Integer.parseInt(vmisVideoPregressInfo.getPlaynum());
                if (playTime >= FORMATNUB) {
                    DecimalFormat df = new DecimalFormat("#.0");
                    // One decimal place: 123456 plays gives 12.3456, shown as "12.3" followed by
                    // the unit text.
                    String playNum = df.format((playTime * 1.0) / DELETENUB);
                    downloadCount.setText(playNum + getResources().getString(R.string.play_num_company)
                            + getResources().getString(R.string.play_num_text) +
                            getResources().getString(R.string.play_count_hint) + " / "
                            + getResources().getString(R.string.play_count_hint)
                            + changeTime(vmisVideoPregressInfo.getDuration()));
                } else {
                    downloadCount.setText(playTime + getResources().getString(R.string.play_num_text) +
                            " / " + getResources().getString(R.string.play_count_hint) +
                            changeTime(vmisVideoPregressInfo.getDuration()));
                }
            }
            downloadTitle.setText(vmisVideoPregressInfo.getTitle());
            // 下载错误状态
            if (vmisVideoPregressInfo.getProgress() != 100
                    && vmisVideoPregressInfo.getState() == DownloadConstants.STATE_SYSTEM_PAUSE) {
                // Reached only for an unfinished record paused by the system, treated as failed;
                // the error code picks the network, no-space or generic message.
                if (vmisVideoPregressInfo.getErrorCode() == DownloadConstants.ERROR_NET_ERROR) {
                    downloadSate.setText(getResources().getString(R.string.download_item_notic_download_stop_net));
                } else if (vmisVideoPregressInfo.getErrorCode() == DownloadConstants.ERROR_NO_SPACE) {
                    downloadSate.setText(getResources().getString(R.string.download_item_notic_download_no_space));
                } else {
                    downloadSate.setText(getResources().getString(R.string.download_item_notic_download_other));
                }
            } else {
                // 判断是否正在下载
                if (vmisVideoPregressInfo.getState() == DownloadConstants.STATE_WAITING) {
                    // Reached in every other case, including a finished record: the waiting state
                    // shows the waiting text, and anything else shows the downloading text.
                    downloadSate.setText(getResources().getString(R.string.download_item_notic_download_wait));
                } else {
                    downloadSate.setText(getResources().getString(R.string.download_item_notic_downloading));
                }
            }

            // TextUtils.equals treats two nulls as equal, so while no image has been loaded, a
            // record without a still triggers no load.
            if (!TextUtils.equals(vmisVideoPregressInfo.getStill(), currentImgUrl)) {
                FSImageLoader.display(mFragment, vmisVideoPregressInfo.getStill(), downloadPic);
                currentImgUrl = vmisVideoPregressInfo.getStill();
            }
            vmisVideoPregressInfoWeakReference = new WeakReference<VMISVideoPregressInfo>(vmisVideoPregressInfo);
        }
        // Handlers are recreated on every call; the action codes are 1 for play and image, 2 for
        // share, 4 for settings and 5 for cancel.
        if (mOnClickListener != null) {
            downloadPlay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(DownLoadView.this,
                            vmisVideoPregressInfoWeakReference.get(),
                            1);
                }
            });

            downloadPic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An unfinished record in state -1 is forwarded only on Wi-Fi, per
                    // AutoDownloadCtl's current network; otherwise a toast is shown and the tap
                    // goes nowhere.
                    if (percent != 100 && state == -1) {
                        if (!AutoDownloadCtl.getInstance().getCurrentNetAction()
                                .isWifi()) {
                            ToastUtil.show(getContext(), getResources()
                                    .getString(R.string.download_toast_no_wifi));
                        } else {
                            mOnClickListener.onClick(DownLoadView.this,
                                    vmisVideoPregressInfoWeakReference.get(),
                                    1);
                        }
                    } else {
                        mOnClickListener.onClick(DownLoadView.this,
                                vmisVideoPregressInfoWeakReference.get(),
                                1);
                    }
                }
            });

            downloadShare.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(DownLoadView.this,
                            vmisVideoPregressInfoWeakReference.get(),
                            2);
                }
            });
            downloadCancle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(DownLoadView.this,
                            vmisVideoPregressInfoWeakReference.get(),
                            5);
                }
            });
            downloadSetting.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(DownLoadView.this,
                            vmisVideoPregressInfoWeakReference.get(),
                            4);
                }
            });
        }

    }

    /**
     * Switches between the finished look and the in-progress look; the parameter shadows the field
     * of the same name.
     */
    private void setDownloadPercent(int percent) {
        if (percent == 100) {
            tranfBg.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
            downloadingView.setVisibility(View.GONE);
            downloadPlay.setVisibility(View.VISIBLE);
        } else {
            tranfBg.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.VISIBLE);
            // The overlay fades as progress grows: 40 percent gives 255 - 102 = 153, and 0 percent
            // gives a fully opaque 255.
            tranfBg.getBackground().setAlpha(255 - (percent * 255 / 100));
            downloadPlay.setVisibility(View.GONE);
            downloadingView.setVisibility(View.VISIBLE);
            // DownloadingView.setPercent throws for values above 100.
            downloadingView.setPercent(percent);
        }

    }

    /**
     * Formats a duration, given as a decimal string of seconds, into minute and second marks.
     */
    public String changeTime(String time) {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // UTC keeps the epoch-based formatting a pure duration, with no local offset added.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Only minutes and seconds are formatted, so whole hours drop out: "125" gives 02:05, and
        // "3725" also gives 02:05.
        String temp = formatter.format(Long.valueOf(Long.parseLong(time) * 1000));
        temp = temp.replace(":", "\'");
        // The result looks like 02'05" for "125".
        result = temp + "\"";

        return result;
    }
}
