/*
 * Shows one followed-video list item and forwards taps to an IClickListener. The three-argument
 * constructor inflates the layout, sizes the video area from the screen width and routes taps on
 * the title row, title text and picture to the listener with code 9 and the current mInfo.
 * setSTopicData stores the VMISVideoInfo and reads the title, play count, duration and still image
 * from the nested info when present, otherwise from the top level. It then fills a caption that
 * joins the optional topic name, a play count scaled above a threshold and a duration formatted by
 * changeTime. Clicks before setSTopicData pass a null mInfo.
 */
package com.milavia.tv.vsmart.widget;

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

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class SportFollowItemView extends RelativeLayout {
    private FrameLayout radioContainer;
    private LinearLayout.LayoutParams params;

    public ImageView radioPic;

    private ImageView circleImageView;

    private TextView radioTitle;
    private TextView radioCount;

    private LinearLayout radioTitleContainer;

    private Context mContext;
    private IClickListener mOnClickListener;
    private VMISVideoInfo mInfo;
    private Fragment mFragment;
    /**
     * Play counts at or above FORMATNUB are shown divided by DELETENUB; both are 10000.
     */
    private int FORMATNUB = 10000;
    private int DELETENUB = 10000;

    public SportFollowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportFollowItemView(Fragment fragment, final Context context, IClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.follow_item_view, this);
        mOnClickListener = listener;
        mFragment = fragment;
        mContext = context;
        radioContainer = (FrameLayout) this.findViewById(R.id.radio_container);
        // Full screen width by width / 1.77, so a 720 px screen gives (int) 406.78 = 406 px.
        params = new LinearLayout.LayoutParams(FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77));
        radioContainer.setLayoutParams(params);

        radioPic = (ImageView) this.findViewById(R.id.radio_pic);

        radioTitle = (TextView) this.findViewById(R.id.radio_title);
        radioCount = (TextView) this.findViewById(R.id.radio_count);
        circleImageView = (ImageView) this.findViewById(R.id.topic_pic);

        radioTitleContainer = (LinearLayout) this.findViewById(R.id.radio_title_container);

        radioTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title row, title text and picture all send code 9, so they trigger one
                // listener action.
                mOnClickListener.onClick(SportFollowItemView.this, mInfo, 9);
            }
        });
        // Swallows clicks on the container so they don't reach the parent.
        radioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportFollowItemView.this, mInfo, 9);
            }
        });
        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportFollowItemView.this, mInfo, 9);
            }
        });
    }

    public void setSTopicData(final VMISVideoInfo info) {
        // The topic name and icon come from the top-level object even when the other fields come
        // from nested info.
        String tag = info.getTopic_name();
        mInfo = info;
        String title = "";
        String imgStill = "";
        String playNum = "";
        String playDru = "";
        // The nested info takes priority; the top-level fields are used only when it is null.
        if (info.getInfo() != null) {
            title = mInfo.getInfo().getTitle();
            playNum = mInfo.getInfo().getPlaynum();
            playDru = mInfo.getInfo().getDuration();
            imgStill = mInfo.getInfo().getStill();
        } else {
            title = mInfo.getTitle();
            playNum = mInfo.getPlaynum();
            playDru = mInfo.getDuration();
            imgStill = mInfo.getStill();
        }
        if (title.length() > 18) {
            title = title.substring(0, 18) + getResources().getString(R.string.ellipsis);
        }

        // Shows the round image only when an icon URL exists, and loads it with the Context
        // overload rather than the Fragment one.
        if (!TextUtils.isEmpty(info.getIcon())) {
            circleImageView.setVisibility(VISIBLE);
            FSImageLoader.displayPhoto(mContext, info.getIcon(), circleImageView);
        } else {
            circleImageView.setVisibility(GONE);
        }

        radioTitle.setText(title);
        // playNum must be a decimal integer string; anything else, including an empty string,
        // makes parseInt throw NumberFormatException.
        int playTime = Integer.parseInt(playNum);
        if (playTime >= FORMATNUB) {
            DecimalFormat df = new DecimalFormat("#.0");
            // "#.0" keeps one decimal, so 123456 becomes 12.3456 and is shown as "12.3", followed
            // by the play_num_company string.
            playNum = df.format((playTime * 1.0) / DELETENUB);
            if (!TextUtils.isEmpty(tag)) {
                // With a topic name the caption starts with the name and separators, then the
                // scaled count, then the changeTime duration.
                radioCount.setText(tag + getResources().getString(R.string.play_count_hint) + "/" +
                        getResources().getString(R.string.play_count_hint) + playNum +
                        getResources().getString(R.string.play_num_company) +
                        getResources().getString(R.string.play_num_text) +
                        getResources().getString(R.string.play_count_hint) + " / " +
                        getResources().getString(R.string.play_count_hint) + changeTime(playDru));

            } else {
                radioCount.setText(playNum + getResources().getString(R.string.play_num_company) +
                        getResources().getString(R.string.play_num_text) +
                        getResources().getString(R.string.play_count_hint) + " / " +
                        getResources().getString(R.string.play_count_hint) + changeTime(playDru));
            }

        } else {
            if (!TextUtils.isEmpty(tag)) {
                // Below 10000 the raw integer count is shown unscaled, for example 9876, without
                // the play_num_company string.
                radioCount.setText(tag + getResources().getString(R.string.play_count_hint) + "/" +
                        getResources().getString(R.string.play_count_hint) + playTime + getResources().getString(R.string.play_num_text) +
                        " / " +
                        getResources().getString(R.string.play_count_hint) + changeTime(playDru));

            } else {
                radioCount.setText(playTime + getResources().getString(R.string.play_num_text) +
                        getResources().getString(R.string.play_count_hint) + " / " +
                        getResources().getString(R.string.play_count_hint) + changeTime(playDru));
            }
        }

        // An empty still URL hides the picture instead of loading nothing into it.
        if (!TextUtils.isEmpty(imgStill)) {
            radioPic.setVisibility(VISIBLE);
            FSImageLoader.display(mFragment, imgStill, radioPic);
        } else {
            radioPic.setVisibility(GONE);
        }

    }

    /**
     * Treats time as whole seconds; "125" becomes 125000 ms, then "02:05", then "02'05\"". Only
     * minutes and seconds are printed, so 3725 also gives "02'05\"".
     */
    public String changeTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // The seconds are formatted as a point in time, so a zero offset keeps the local time zone
        // from shifting the minutes.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String temp = formatter.format(Long.valueOf(Long.parseLong(time) * 1000));
        temp = temp.replace(":", "\'");
        temp = temp + "\"";
        return temp;
    }

    /**
     * Runs the radioPic click handler, so the listener gets code 9 as it would for a real tap.
     */
    public void play() {
        radioPic.performClick();
    }
}
