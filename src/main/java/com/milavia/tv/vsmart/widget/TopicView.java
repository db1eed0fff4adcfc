/*
 * Builds one feed card for a video inside a topic: a header with the topic name, an optional
 * avatar and follow button, a picture area sized from the screen width, a title, a play-count and
 * duration line, a comment count and a footer. The three-argument constructor inflates the layout,
 * caches the child views and sends every tap to the shared IClickListener as onClick(this, mInfo,
 * code). setTopicData then fills the views and stores the item in mInfo, which the listeners read
 * only when a tap happens. Header and footer taps go through title2TopicFragment and
 * more2TopicFragment, which forward only when the item has a real topic id.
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

public class TopicView extends RelativeLayout {

    private LinearLayout.LayoutParams params;
    private FrameLayout radioContainer;
    public ImageView radioPic;
    private TextView radioTitle;
    private RelativeLayout radioBottomContainer;
    private Button radioComment;
    private ImageView radioSetting;
    private ImageView radioShare;
    private TextView radioCount;
    private TextView radioCommentText;
    private TextView topicTopTitle;
    private ImageView circleImageView;
    private TextView addFollowBt;
    private RelativeLayout topicTitleContainer;
    private LinearLayout bottomMoreContainer;
    private Fragment mFragment;
    private IClickListener mOnClickListener;
    private Context mContext;
    private VMISVideoInfo mInfo;

    /**
     * Threshold and divisor for the play count: at 10000 plays or more the count is divided by
     * 10000 and shown with one decimal and a unit string; below that the raw number is shown.
     */
    private int FORMATNUB = 10000;
    private int DELETENUB = 10000;
    private static final String TOPIC_TYPE_CP = "cp";
    private static final String TOPIC_TYPE_TAG = "tag";
    private static final String TOPIC_TYPE_COM = "common";
    private int[] location = new int[2];

    /**
     * Only calls super: no layout is inflated and no child field is set, so setTopicData and the
     * click helpers need an instance built with the three-argument constructor.
     */
    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicView(Fragment fragment, Context context, final IClickListener onClickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.topic_view_layout, this);
        mOnClickListener = onClickListener;
        mFragment = fragment;
        mContext = context;
        topicTopTitle = (TextView) findViewById(R.id.topic_top_title);
        topicTitleContainer = (RelativeLayout) findViewById(R.id.topic_title_container);
        bottomMoreContainer = (LinearLayout) findViewById(R.id.bottom_more_container);
        radioContainer = (FrameLayout) findViewById(R.id.radio_container);
        // The picture area is as wide as the screen and its height is that width divided by 1.77,
        // truncated to int; a 1080-pixel screen gives 1080 / 1.77 = 610.17, so 610 pixels.
        params = new LinearLayout.LayoutParams(FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77));
        radioContainer.setLayoutParams(params);
        radioPic = (ImageView) findViewById(R.id.radio_pic);
        radioTitle = (TextView) findViewById(R.id.radio_title);
        radioBottomContainer = (RelativeLayout) findViewById(R.id.radio_bottom_container);
        radioShare = (ImageView) findViewById(R.id.radio_share);
        radioSetting = (ImageView) findViewById(R.id.radio_setting);
        radioComment = (Button) findViewById(R.id.radio_comment_pic);
        radioCommentText = (TextView) findViewById(R.id.radio_comment_count);
        radioCount = (TextView) findViewById(R.id.radio_count);
        addFollowBt = (TextView) findViewById(R.id.add_follow_button);
        circleImageView = (ImageView) findViewById(R.id.profile_image);


        // A header tap goes through title2TopicFragment, which drops the tap when the item has no
        // usable topic id.
        topicTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                title2TopicFragment(topicTitleContainer);
            }
        });

        // The listeners read mInfo when the tap happens, not when they are attached, so a tap
        // before setTopicData passes a null item to the listener.
        addFollowBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, 7);
            }
        });

        radioComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, 10);
            }
        });

        radioSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, 4);
            }
        });

        radioShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, 2);
            }
        });

        radioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bottomMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                more2TopicFragment(bottomMoreContainer);
            }
        });

        // The bottom bar and the title send the same code 9, so the receiver cannot tell these two
        // taps apart.
        radioBottomContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, 9);
            }
        });

        // play() triggers this same listener through performClick, so a programmatic play and a
        // real tap on the picture both send code 1.
        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, 1);
            }
        });

        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(TopicView.this, mInfo, 9);
            }
        });


    }

    /**
     * Stores the item before touching any view, so the click handlers see the new item at once.
     * info and info.getInfo() are dereferenced without checks, so neither may be null.
     */
    public void setTopicData(VMISVideoInfo info, String topicType) {
        mInfo = info;

        // A null, empty or unmatched type skips the whole switch, and the header keeps the text,
        // icon and visibility it had from an earlier call.
        if (!TextUtils.isEmpty(topicType)) {
            switch (topicType) {
                // The cp header shows both the avatar and the follow button; the button reads
                // followed for any is_subscribe value other than 0.
                case TOPIC_TYPE_CP:
                    addFollowBt.setVisibility(View.VISIBLE);
                    circleImageView.setVisibility(View.VISIBLE);

                    topicTopTitle.setText(info.getInfo().getName());

                    // With an empty icon URL nothing is loaded, so the avatar keeps whatever image
                    // it showed before.
                    if (!TextUtils.isEmpty(info.getInfo().getIcon())) {
                        FSImageLoader.displayPhoto(mFragment, info.getInfo().getIcon(), circleImageView);
                    }
                    if (info.getInfo().getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }

                    break;

                case TOPIC_TYPE_TAG:
                    circleImageView.setVisibility(View.GONE);
                    addFollowBt.setVisibility(View.VISIBLE);
                    // The tag header hides the avatar and wraps the name in hash marks: the name
                    // music is shown as "# music #".
                    topicTopTitle.setText("# " + info.getInfo().getName() + " #");
                    if (info.getInfo().getIs_subscribe() == 0) {
                        // 0 未关注 1 已关注
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;

                // The common header hides both the follow button and the avatar and shows the name
                // as is.
                case TOPIC_TYPE_COM:
                    addFollowBt.setVisibility(View.GONE);
                    circleImageView.setVisibility(View.GONE);
                    topicTopTitle.setText(info.getInfo().getName());
                    break;
            }
        }


        radioTitle.setText(info.getInfo().getTitle());

        // An empty or null play count counts as 0; any other text goes through Integer.parseInt,
        // and text that is not an integer makes it throw out of this method.
        int playTime = TextUtils.isEmpty(info.getInfo().getPlaynum()) ? 0 : Integer.parseInt(info.getInfo().getPlaynum());
        if (playTime >= FORMATNUB) {
            DecimalFormat df = new DecimalFormat("#.0");
            // 123456 plays gives 123456 / 10000 = 12.3456, which the "#.0" pattern formats as
            // 12.3; 10000 plays gives 1.0.
            String playNum = df.format(playTime * 1.0 / DELETENUB);
            radioCount.setText(playNum + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.play_num_text) + " / " + getResources().getString(R.string.play_count_hint) + changeTime(info.getInfo().getDuration()));
        } else {
            // Below the threshold the raw count is used, so 9876 plays shows as 9876 followed by
            // the play text.
            radioCount.setText(playTime + getResources().getString(R.string.play_num_text) + " / " + getResources().getString(R.string.play_count_hint) + changeTime(info.getInfo().getDuration()));
        }

        FSImageLoader.display(mFragment, mInfo.getInfo().getStill(), radioPic);

        // A missing comment count and a count of exactly "0" both clear the text, so the badge
        // shows nothing rather than a zero.
        if (TextUtils.isEmpty(mInfo.getInfo().getComment_num()) || TextUtils.equals(mInfo.getInfo().getComment_num(), "0")) {
            radioCommentText.setText("");
        } else {
            radioCommentText.setText(mInfo.getInfo().getComment_num());
        }
        // Both flags come from the item, so the same card can show or hide its header and footer
        // as each item requires.
        setTitleHide(mInfo.getInfo().is_top_show());
        setBottomHide(mInfo.getInfo().is_bottom_show());

    }


    /**
     * Takes a duration in whole seconds as text, turns it into milliseconds and formats it as
     * minutes and seconds. Text that is not a long makes Long.parseLong throw.
     */
    public String changeTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // GMT keeps the time zone offset out of the result; in a zone such as +05:30, 0 seconds
        // would format as 30:00.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        // 125 seconds becomes 125000 ms, formatted as 02:05, then 02'05 with a double quote
        // appended. mm is the minute within the hour, so 3725 seconds also yields 02'05 followed
        // by a double quote.
        String temp = formatter.format(Long.parseLong(time) * 1000L).replace(":", "\'");
        String result = temp + "\"";
        return result;
    }

    public void play() {
        radioPic.performClick();
    }
    /**
     * true shows the header and false removes it from layout; GONE frees its space, unlike
     * INVISIBLE.
     */
    public void setTitleHide(boolean isTop) {
        if(isTop){
            topicTitleContainer.setVisibility(View.VISIBLE);
        }else{
            topicTitleContainer.setVisibility(View.GONE);
        }
    }

    public void setBottomHide(boolean isBottom) {
        if(isBottom){
            bottomMoreContainer.setVisibility(View.VISIBLE);
        }else{
            bottomMoreContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sends code 11 only when the item has a topic id that is neither empty nor "0". mInfo must
     * already be set by setTopicData, since it is read without a null check.
     */
    public void title2TopicFragment(View view) {
       if (TextUtils.isEmpty(mInfo.getTopic_id()) || mInfo.getTopic_id().equals("0")) {
            return;
        }
       mOnClickListener.onClick(TopicView.this, mInfo, 11);
    }

    /**
     * Same topic id check as the header tap, but sends code 6 for the footer.
     */
    public void more2TopicFragment(View view) {
        if (TextUtils.isEmpty(mInfo.getTopic_id()) || mInfo.getTopic_id().equals("0")) {
            return;
        }
       mOnClickListener.onClick(TopicView.this, mInfo, 6);
    }
}
