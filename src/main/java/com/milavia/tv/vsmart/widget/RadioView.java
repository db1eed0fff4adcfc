/*
 * Builds one feed card for a video item. The constructor inflates the card, sizes the media frame
 * from the screen width and routes taps to the IClickListener with the bound item: picture 1,
 * share 2, setting 4, title and bottom bar 9, comment button 10. setRadioData stores the item. For
 * style "TitBonTag" it shows the tag row with a separate duration; otherwise it builds one line
 * with play count and duration. It then fills title, comment count and still. play() reuses the
 * picture click.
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

public class RadioView extends LinearLayout {

    /**
     * At or above FORMATNUB the play count is divided by DELETENUB and shown with one decimal:
     * 25000 becomes "2.5".
     */
    private int FORMATNUB = 10000;
    private int DELETENUB = 10000;

    private Context mContext;
    private IClickListener mOnClickListener;
    private Fragment mFragment;

    TextView radioTitle;
    TextView radioCount;
    TextView radioTime;
    ImageView radioShare;
    /**
     * Public; play() taps this view to raise action 1.
     */
    public ImageView radioPic;
    ImageView radioPlay;

    TagsContaner tagContaner;

    Button radioCommentPic;
    TextView radioCommentCount;
    private RelativeLayout radioBottomContainer;
    FrameLayout radioContainer;

    ImageView setting;
    /**
     * Item from the last non-null setRadioData call; every click callback and getEntity hand it
     * out, null before the first bind.
     */
    private VMISVideoInfo mItem;

    private LinearLayout.LayoutParams params;

    public RadioView(Fragment fragment, Context context, IClickListener l) {
        super(context);
        this.mContext = context;
        this.mFragment = fragment;
        this.mOnClickListener = l;
        LayoutInflater.from(context).inflate(R.layout.radio_view_layout, this);
        radioTitle = (TextView) findViewById(R.id.radio_title);
        radioCount = (TextView) findViewById(R.id.radio_count);
        radioTime = (TextView) findViewById(R.id.radio_time);
        radioShare = (ImageView) findViewById(R.id.radio_share);

        radioPic = (ImageView) findViewById(R.id.radio_pic);
        radioPlay = (ImageView) findViewById(R.id.radio_play);

        tagContaner = (TagsContaner) findViewById(R.id.tag_contaner);
        // The tag row gets the listener itself, so its clicks come through TagsContaner instead of
        // an action code set here.
        tagContaner.setOnClickListener(mOnClickListener);

        radioCommentPic = (Button) findViewById(R.id.radio_comment_pic) ;
        radioCommentCount = (TextView)findViewById(R.id.radio_comment_count);
        radioBottomContainer = (RelativeLayout)findViewById(R.id.radio_bottom_container);

        radioContainer = (FrameLayout) findViewById(R.id.radio_container);
        setting = (ImageView) findViewById(R.id.radio_setting);

        //容器宽度为屏幕宽度，高度按1.77的宽高比计算
        params = new LayoutParams(FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77));
        radioContainer.setLayoutParams(params);

        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(RadioView.this, mItem, 1);

            }
        });

        radioCommentPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(RadioView.this, mItem, 10);

            }
        });

        // The title and the bottom bar both report action 9.
        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(RadioView.this, mItem, 9);
            }
        });

        radioBottomContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioView.this, mItem, 9);
            }
        });

        radioShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioView.this, mItem, 2);
            }
        });

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioView.this, mItem, 4);
            }
        });
    }

    /**
     * Null input is ignored. Playnum is parsed before the style check, so a non-numeric count
     * throws even for the tag style, and getDuration must parse as a long in both branches.
     */
    @SuppressLint("SetTextI18n")
    public void setRadioData(VMISVideoInfo item) {
        if (item != null) {
            mItem = item;
            int playTime = TextUtils.isEmpty(item.getPlaynum()) ? 0 : Integer.parseInt(item.getPlaynum());
            // The tag style shows the duration in its own label; the other style hides that label
            // and puts the duration into the count line.
            if (TextUtils.equals(item.getStyle(), "TitBonTag")) {
                radioCount.setVisibility(GONE);
                tagContaner.setVisibility(VISIBLE);
                radioTime.setVisibility(VISIBLE);
                radioTime.setText(changeTime(item.getDuration()));
                tagContaner.setData(item);
            } else {
                radioCount.setVisibility(VISIBLE);
                radioTime.setVisibility(GONE);
                tagContaner.setVisibility(GONE);
                // 25000 plays gives "2.5", the unit, play text and hint strings, then " / ", the
                // hint again and the duration; below 10000 the raw count starts the same line.
                if (playTime >= FORMATNUB) {
                    DecimalFormat df = new DecimalFormat("#.0");
                    String playNum = df.format((1.0 * playTime) / DELETENUB);
                    radioCount.setText(playNum + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.play_num_text) + getResources().getString(R.string.play_count_hint) + " / " + getResources().getString(R.string.play_count_hint) + changeTime(item.getDuration()));
                } else {
                    radioCount.setText(playTime + getResources().getString(R.string.play_num_text) + " / " + getResources().getString(R.string.play_count_hint) + changeTime(item.getDuration()));
                }
            }

            radioTitle.setText(item.getTitle());

            // A missing or "0" comment count clears the label instead of showing zero.
            if(!TextUtils.isEmpty(item.getComment_num())&& !TextUtils.equals(item.getComment_num(),"0")){
                radioCommentCount.setText(item.getComment_num());
            }else{
                radioCommentCount.setText("");
            }
            FSImageLoader.display(mFragment, item.getStill(), radioPic);
        }
    }

    public void setPraised() {
    }

    public VMISVideoInfo getEntity() {
        return mItem;
    }

    /**
     * Formats seconds as minutes and seconds in GMT, replacing the colon with ' and appending ";
     * "125" becomes 02'05". Hours are dropped, and null or non-numeric input throws
     * NumberFormatException.
     */
    public  String changeTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String result = formatter.format(Long.parseLong(time) * 1000).replace(":", "\'");

        result = result + "\"";
        return result;

    }

    /**
     * Simulates a tap on the picture, sending action 1 with the current item.
     */
    public void play(){
        radioPic.performClick();
    }

}
