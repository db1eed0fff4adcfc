/*
 * Builds one feed card for a video item. The constructor inflates the layout and sizes the media
 * frame to the screen width. It also wires each clickable child to the shared IClickListener,
 * passing this view, the bound item and an action code: 1 picture, 2 share, 4 setting, 9 whole
 * item, 10 comment. setRadioData stores the item that clicks report, so until it runs the
 * callbacks get null. It shows either the tag row or a formatted play count, depending on style,
 * plus the comment count, title, duration and still. play() reuses the picture click path.
 */
package com.milavia.tv.vsmart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class OldRadioView extends LinearLayout {

    /**
     * A play count at or above FORMATNUB switches to the scaled form and is divided by DELETENUB,
     * so 25000 shows as "2.5" followed by the unit strings, while 9999 shows as is.
     */
    private int FORMATNUB = 10000;
    private int DELETENUB = 10000;

    private Context mContext;
    private IClickListener mOnClickListener;
    private Fragment mFragment;

    ImageView setting;
    TextView radioTitle;
    TextView radioCount;
    TextView radioTime;
    ImageView radioShare;
    ImageView radioPic;
    ImageView radioPlay;
    TagsContaner tagContaner;
    Button radioCommentPic;
    TextView radioCommentCount;
    FrameLayout radioContainer;

    /**
     * Item from the last non-null setRadioData call; handed to every click callback and returned
     * by getEntity.
     */
    private VMISVideoInfo mItem;
    private LinearLayout.LayoutParams params;

    public OldRadioView(Fragment fragment, Context context, IClickListener l) {
        super(context);

        this.mContext = context;
        this.mFragment = fragment;
        this.mOnClickListener = l;

        LayoutInflater.from(context).inflate(R.layout.newradio_view_layout, this);
        radioTitle = (TextView) findViewById(R.id.radio_title);
        radioCount = (TextView) findViewById(R.id.radio_count);
        radioCommentPic = (Button) findViewById(R.id.radio_comment_pic);
        radioCommentCount = (TextView) findViewById(R.id.radio_comment_count);
        radioShare = (ImageView) findViewById(R.id.radio_share);
        radioPic = (ImageView) findViewById(R.id.radio_pic);
        radioPlay = (ImageView) findViewById(R.id.radio_play);
        radioTime = (TextView) findViewById(R.id.radio_time);
        radioContainer = (FrameLayout) findViewById(R.id.radio_container);
        tagContaner = (TagsContaner) findViewById(R.id.tag_contaner);
        setting=(ImageView) findViewById(R.id.radio_setting);
        // The frame takes the full screen width with height width / 1.77, truncated to int; a 1080
        // px wide screen gives 610 px.
        params = new LayoutParams(FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77));
        radioContainer.setLayoutParams(params);

        // The tag row is handed the listener itself, so its clicks are reported by TagsContaner
        // rather than through an action code set here.
        tagContaner.setOnClickListener(mOnClickListener);
        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(OldRadioView.this, mItem, 1);

            }
        });

        radioShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(OldRadioView.this, mItem, 2);
            }
        });

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(OldRadioView.this, mItem, 4);
            }
        });

        radioCommentPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(OldRadioView.this, mItem, 10);

            }
        });

        // A tap anywhere else on the item container reports action 9; child views that have their
        // own listeners take their own taps first.
        this.findViewById(R.id.item_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(OldRadioView.this, mItem, 9);
            }
        });

    }

    /**
     * Null input is ignored and leaves the previous item and text in place. Style "TitTopTag"
     * shows tags instead of the play count. Playnum must be empty or an integer string, since
     * Integer.parseInt throws otherwise, and getDuration must parse as a long for changeTime.
     */
    @SuppressLint("SetTextI18n")
    public void setRadioData(VMISVideoInfo item) {
        if (item != null) {
            mItem = item;
            if (TextUtils.equals(item.getStyle(), "TitTopTag")) {
                radioCount.setVisibility(GONE);
                tagContaner.setVisibility(VISIBLE);
                tagContaner.setData(item);
            } else {
                radioCount.setVisibility(VISIBLE);
                tagContaner.setVisibility(GONE);
                // An empty play count counts as zero and shows "0" followed by the play text.
                int playTime = TextUtils.isEmpty(item.getPlaynum()) ? 0 : Integer.parseInt(item.getPlaynum());
                if (playTime >= FORMATNUB) {
                    DecimalFormat df = new DecimalFormat("#.0");
                    String playNum = df.format((1.0 * playTime) / DELETENUB);
                    radioCount.setText(playNum + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.play_num_text) + getResources().getString(R.string.play_count_hint));
                } else {
                    radioCount.setText(playTime + getResources().getString(R.string.play_num_text));
                }
            }

            // A missing or "0" comment count clears the label instead of showing zero.
            if (!TextUtils.isEmpty(item.getComment_num()) && !TextUtils.equals(item.getComment_num(), "0")) {
                radioCommentCount.setText(item.getComment_num());
            } else {
                radioCommentCount.setText("");
            }

            radioTitle.setText(item.getTitle());
            radioTime.setText(changeTime(item.getDuration()));
            FSImageLoader.display(mFragment, item.getStill(), radioPic);

        }
    }

    public VMISVideoInfo getEntity() {
        return mItem;
    }

    /**
     * Formats a duration in seconds as mm:ss by treating it as milliseconds since the epoch in
     * GMT; "125" becomes 125000 ms and "02:05". Hours are dropped, so "3725" also gives "02:05",
     * and null or non-numeric input throws NumberFormatException.
     */
    public String changeTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // Fixing GMT stops the device time zone from shifting the formatted fields.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String result = formatter.format(Long.parseLong(time) * 1000);
        return result;
    }

    /**
     * Simulates a tap on the picture, so the listener receives action 1 with the current item.
     */
    public void play() {
        radioPic.performClick();
    }
}
