/*
 * Renders one feed card for a video: a topic header, a picture area, a title row with play count,
 * tag and duration, and an optional footer, all filled from one VMISVideoInfo. The constructor
 * inflates the layout and wires each clickable child to the shared IClickListener with its own
 * integer action code, passing this view and the current mInfo. setSTopicData stores the item in
 * mInfo and rebinds every field. Header fields and header and footer visibility come from the
 * nested getInfo() object when it exists; the card fields fall back to the item's own getters
 * otherwise. setSTopicData must run before any click, because every handler reads mInfo.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class SportTopicView extends RelativeLayout{
    private Context mContext;
    private TextView topicTopTitle;
    private RelativeLayout topicTitleContainer;
    private LinearLayout bottomMoreContainer;
    private FrameLayout radioContainer;
    private ImageView circleImageView;
    public ImageView radioPic;
    private TextView radioTitle;
    private ImageView radioShare;
    private TextView addFollowBt;
    private ImageView radioSetting;
    private TextView radioCount;
    private Button radioComment;
    private TextView radioCommentText;
    private LinearLayout radioTitleContainer;
    private LinearLayout.LayoutParams params;
    /**
     * Item bound by the last setSTopicData call and forwarded by every click handler, so it is
     * null until the first bind.
     */
    private VMISVideoInfo mInfo;
    /**
     * Block style values that select the header layout in setSTopicData; the string switch
     * compares them exactly and is case-sensitive.
     */
    private static final String TOPIC_TYPE_CP = "cp";
    private static final String TOPIC_TYPE_TAG = "tag";
    private static final String TOPIC_TYPE_COM = "common";
    private IClickListener mOnClickListener;
    private Fragment mFragment;
    /**
     * Threshold and divisor for the play count: counts of at least FORMATNUB are divided by
     * DELETENUB and shown with one decimal, and smaller counts are shown as the plain integer.
     */
    private int FORMATNUB = 10000;
    private int DELETENUB = 10000;
    /**
     * Only calls the superclass, so no layout is inflated and every view field stays null; the
     * Fragment-taking constructor is the one that inflates and binds the views.
     */
    public SportTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fragment is passed to FSImageLoader for the avatar and picture loads, and onClickListener
     * receives every action from this card.
     */
    public SportTopicView(Fragment fragment, Context context, IClickListener onClickListener) {
        super(context);
        // Inflating with this view as the root attaches the layout's children directly, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.sport_topic_view, this);
        mOnClickListener = onClickListener;
        mFragment = fragment;
        mContext = context;
        topicTopTitle = (TextView) findViewById(R.id.topic_top_title);
        topicTitleContainer = (RelativeLayout) findViewById(R.id.topic_title_container);
        bottomMoreContainer = (LinearLayout) findViewById(R.id.bottom_more_container);
        radioContainer = (FrameLayout) findViewById(R.id.radio_container);
        // Sizes the picture area to the full screen width and width/1.77 high; on a
        // 1080-pixel-wide screen that is 1080 by 610, because the int cast truncates 610.17.
        params = new LinearLayout.LayoutParams((int) FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77));
        radioContainer.setLayoutParams(params);
        radioPic = (ImageView) findViewById(R.id.radio_pic);
        radioTitle = (TextView) findViewById(R.id.radio_title);
        radioShare = (ImageView) findViewById(R.id.radio_share);
        radioSetting = (ImageView) findViewById(R.id.radio_setting);
        radioComment = (Button) findViewById(R.id.radio_comment_pic);
        radioCommentText = (TextView) findViewById(R.id.radio_comment_count);
        radioCount = (TextView) findViewById(R.id.radio_count);
        addFollowBt = (TextView) findViewById(R.id.add_follow_button);
        circleImageView = (ImageView) findViewById(R.id.profile_image);
        radioTitleContainer = (LinearLayout) findViewById(R.id.radio_title_container);

        // The title container, the picture and the title text all report action 9, which is also
        // the code that play() triggers.
        radioTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportTopicView.this, mInfo, 9);
            }
        });

        // Header taps go through title2TopicFragment, which drops them when the item has no usable
        // topic id.
        topicTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                title2TopicFragment(SportTopicView.this);
            }
        });

        // The follow button reports action 7; its text comes from the subscribe flag in
        // setSTopicData and is not changed here.
        addFollowBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportTopicView.this, mInfo, 7);
            }
        });
        radioComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportTopicView.this, mInfo, 10);
            }
        });
        radioSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportTopicView.this, mInfo, 4);
            }
        });
        radioShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportTopicView.this, mInfo, 2);
            }
        });
        radioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Footer taps go through more2TopicFragment and are subject to the same topic id check as
        // the header.
        bottomMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                more2TopicFragment(bottomMoreContainer);
            }
        });

        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportTopicView.this, mInfo, 9);
            }
        });
        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportTopicView.this, mInfo, 9);
            }
        });
    }

    /**
     * info must be non-null, the chosen title must be non-null and the play count must parse as a
     * decimal int; otherwise this throws before the picture and comment count are set.
     */
    public void setSTopicData(VMISVideoInfo info) {
        String topicType = "";
        String topicTitle = "";
        // Without the nested info the type stays empty, so the switch is skipped and the header
        // keeps whatever this view showed for its previous item.
        if(info.getInfo() != null){
            topicType = info.getInfo().getBlock_style();
            topicTitle = info.getInfo().getName();
        }
        mInfo = info;
        if(!TextUtils.isEmpty(topicType)){
            switch (topicType){
                // cp shows both the avatar and the follow button with the plain name; the avatar
                // is loaded only when an icon URL is present, otherwise the image view keeps its
                // previous drawable.
                case TOPIC_TYPE_CP:
                    addFollowBt.setVisibility(VISIBLE);
                    circleImageView.setVisibility(VISIBLE);
                    topicTopTitle.setText(topicTitle);
                    if(!TextUtils.isEmpty(info.getInfo().getIcon())){
                        FSImageLoader.displayPhoto(mFragment, info.getInfo().getIcon(), circleImageView);
                    }
                    // A subscribe flag of exactly 0 shows the add-follow text; any other value
                    // shows the followed text.
                    if(info.getInfo().getIs_subscribe() == 0){
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    }else{
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;
                // tag hides the avatar and wraps the name in hash marks, so a name of Football is
                // shown as # Football #.
                case TOPIC_TYPE_TAG:
                    circleImageView.setVisibility(GONE);
                    addFollowBt.setVisibility(VISIBLE);
                    topicTopTitle.setText("# " + topicTitle + " #");
                    if(info.getInfo().getIs_subscribe() == 0){
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    }else{
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;
                // common hides both the follow button and the avatar and shows the name as it is;
                // any other non-empty type matches no case and leaves the header untouched.
                case TOPIC_TYPE_COM:
                    addFollowBt.setVisibility(GONE);
                    circleImageView.setVisibility(GONE);
                    topicTopTitle.setText(topicTitle);
                    break;
            }
        }
        String playNum;
        String title;
        String playDru;
        String commCount;
        String imgStill;
        boolean isTopShow = false;
        boolean isBottomShow = false;
        // Card fields come from the nested info when it exists; in the fallback branch the top and
        // bottom flags stay false, so the header and the footer both end up hidden.
        if(info.getInfo() != null){
            title = mInfo.getInfo().getTitle();
            playNum = mInfo.getInfo().getPlaynum();
            playDru = mInfo.getInfo().getDuration();
            commCount = mInfo.getInfo().getComment_num();
            isTopShow = mInfo.getInfo().is_top_show();
            isBottomShow = mInfo.getInfo().is_bottom_show();
            imgStill = mInfo.getInfo().getStill();
        }else{
            title = mInfo.getTitle();
            playNum = mInfo.getPlaynum();
            playDru = mInfo.getDuration();
            commCount = mInfo.getComment_num();
            imgStill = mInfo.getStill();
        }

        // A title longer than 18 chars is cut to its first 18 and followed by the ellipsis string;
        // a 20-char title keeps chars 0 to 17.
        if(title.length() > 18){
            title = title.substring(0,18) + getResources().getString(R.string.ellipsis);
        }
        // Only the first comma-separated tag is shown, cut to 6 chars plus the ellipsis string, so
        // football,nba shows footba followed by the ellipsis. A tag string made only of commas
        // splits into an empty array and leaves tag empty.
        String tag = "";
        if(!TextUtils.isEmpty(info.getTag())){
            String[] tagArr = info.getTag().split(",");
            if(tagArr.length > 0){
                tag = tagArr[0];
                if(tag.length() > 6){
                    tag = tag.substring(0,6) + getResources().getString(R.string.ellipsis);
                }
            }
        }

        radioTitle.setText(title);
        // Throws NumberFormatException when playNum is null or is not an integer string.
        int playTime = Integer.parseInt(playNum);
        // For 123456 plays the value is 123456 / 10000 = 12.3456, which #.0 formats as 12.3,
        // followed by the play_num_company string; 9999 plays stay 9999 with no unit string.
        if(playTime >= FORMATNUB){
            DecimalFormat df = new DecimalFormat("#.0");
            playNum = df.format(playTime * 1.0 / DELETENUB);
            // With a tag the line starts with the tag and a separator; all four branches end with
            // the duration from changeTime.
            if(!TextUtils.isEmpty(tag)){
                radioCount.setText(tag + getResources().getString(R.string.play_count_hint) + "/" + getResources().getString(R.string.play_count_hint)
                        + playNum + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.play_num_text)
                        + getResources().getString(R.string.play_count_hint) + " / " + getResources().getString(R.string.play_count_hint)
                        + changeTime(playDru));
            }else{
                radioCount.setText(playNum + getResources().getString(R.string.play_num_company)
                        + getResources().getString(R.string.play_num_text) + getResources().getString(R.string.play_count_hint) + " / "
                        + getResources().getString(R.string.play_count_hint) + changeTime(playDru));
            }
        }else{
            if(!TextUtils.isEmpty(tag)){
                radioCount.setText(tag + getResources().getString(R.string.play_count_hint) + "/" + getResources().getString(R.string.play_count_hint)
                        + playTime + getResources().getString(R.string.play_num_text)
                        + " / " + getResources().getString(R.string.play_count_hint) + changeTime(playDru));
            }else {
                radioCount.setText(playTime + getResources().getString(R.string.play_num_text) + getResources().getString(R.string.play_count_hint) + " / "
                        + getResources().getString(R.string.play_count_hint) + changeTime(playDru));
            }
        }
        FSImageLoader.display(mFragment, imgStill, radioPic);
        // A missing or zero comment count clears the text instead of showing 0; any other string
        // is shown as it is.
        if(TextUtils.isEmpty(commCount) || TextUtils.equals(commCount, "0")){
            radioCommentText.setText("");
        }else{
            radioCommentText.setText(commCount);
        }
        // Header and footer visibility are applied last, from the flags read above.
        setTitleHide(isTopShow);
        setBottomHide(isBottomShow);
    }

    /**
     * Treats time as whole seconds and shows minutes and seconds with ' and " as separators: 125
     * becomes 125000 ms, is formatted as 02:05 and is returned as 02'05". GMT keeps the local zone
     * offset out of the result. The mm field holds only minutes within the hour, so 3725 seconds
     * also gives 02'05". Throws NumberFormatException on a null or non-numeric time.
     */
    public String changeTime(String time){
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String timeStr = formatter.format(Long.parseLong(time) * 1000);
        String timeFormat = timeStr.replace(":", "'");
        String timeNub = timeFormat + '"';
        return timeNub;
    }

    /**
     * Simulates a tap on the picture, so the listener receives action 9 with the current mInfo,
     * just as it does for a user tap.
     */
    public void play(){
        radioPic.performClick();
    }

    /**
     * true shows the topic header; false uses GONE, so the header takes no space instead of
     * leaving a blank gap.
     */
    public void setTitleHide(boolean isTop){
        if(isTop){
            topicTitleContainer.setVisibility(VISIBLE);
        }else{
            topicTitleContainer.setVisibility(GONE);
        }
    }

    public void setBottomHide(boolean isBottom){

        if(isBottom){
            bottomMoreContainer.setVisibility(VISIBLE);
        }else{
            bottomMoreContainer.setVisibility(GONE);
        }
    }

    /**
     * Forwards action 11 only when the bound item has a topic id that is neither empty nor the
     * string 0; otherwise the tap does nothing.
     */
    public void title2TopicFragment(View view){
        if(!(TextUtils.isEmpty(mInfo.getTopic_id())) && !(mInfo.getTopic_id().equals("0")) ){
            mOnClickListener.onClick(this, mInfo, 11);
        }
    }

    /**
     * Uses the same topic id check as title2TopicFragment but reports action 6.
     */
    public void more2TopicFragment(View view){
        if(!(TextUtils.isEmpty(mInfo.getTopic_id())) && !(mInfo.getTopic_id().equals("0")) ){
            mOnClickListener.onClick(this, mInfo, 6);
        }
    }
}
