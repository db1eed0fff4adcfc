/*
 * Shows one featured video card inside a topic block and forwards taps to an IClickListener. The
 * three-argument constructor inflates the layout, sizes the video area from the screen width and
 * wires each tappable child to call the listener with this view, the current mInfo and an integer
 * code. setSFeatureData stores the VMISVideoInfo, styles the header from the nested block_style,
 * fills the title and still image and shows or hides the header and footer. Click handlers read
 * mInfo, so it is null until setSFeatureData has run; the two-argument constructor binds no views.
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

public class SportFeatureView extends RelativeLayout {
    private Context mContext;

    private LinearLayout radioTitleContainer;
    private RelativeLayout topicTitleContainer;
    private LinearLayout bottomMoreContainer;

    private TextView addFollowBt;

    private ImageView circleImageView;

    private FrameLayout radioContainer;
    /**
     * Width is the full screen width and height is width / 1.77, cast down; a 1080 px wide screen
     * gives (int) 610.17 = 610 px.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Public so callers can reach the picture; play() taps it programmatically.
     */
    public ImageView radioPic;
    private TextView radioTitle;
    private TextView radioFollow;

    private TextView topicTopTitle;

    private IClickListener mOnClickListener;
    private VMISVideoInfo mInfo;
    private Fragment mFragment;

    /**
     * Values compared against the nested block_style in setSFeatureData; each one selects which
     * header views are shown.
     */
    private static final String TOPIC_TYPE_COM = "common";
    private static final String TOPIC_TYPE_CP = "cp";
    private static final String TOPIC_TYPE_TAG = "tag";

    public SportFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportFeatureView(final Fragment fragment, final Context context, IClickListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sport_feature_view, this);
        mOnClickListener = listener;
        mFragment = fragment;
        mContext = context;
        topicTopTitle = (TextView) this.findViewById(R.id.topic_top_title);

        topicTitleContainer = (RelativeLayout) this.findViewById(R.id.topic_title_container);
        radioTitleContainer = (LinearLayout) this.findViewById(R.id.radio_title_container);
        bottomMoreContainer = (LinearLayout) this.findViewById(R.id.bottom_more_container);

        radioContainer = (FrameLayout) this.findViewById(R.id.radio_container);
        params = new LinearLayout.LayoutParams(FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77));
        radioContainer.setLayoutParams(params);

        radioPic = (ImageView) this.findViewById(R.id.radio_pic);
        radioTitle = (TextView) this.findViewById(R.id.radio_title);
        radioFollow = (TextView) this.findViewById(R.id.radio_follow);
        addFollowBt = (TextView) this.findViewById(R.id.add_follow_button);

        circleImageView = (ImageView) this.findViewById(R.id.profile_image);

        radioFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 12 is shared by the follow text, the title row and the picture, so all
                // three lead to the same listener action.
                mOnClickListener.onClick(SportFeatureView.this, mInfo, 12);
            }
        });
        radioTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportFeatureView.this, mInfo, 12);
            }
        });

        topicTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through title2TopicFragment, which forwards only when the item has a usable
                // topic id.
                title2TopicFragment(SportFeatureView.this);
            }
        });

        addFollowBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 7 is used only by the follow button, which is made visible only for the cp
                // and tag styles.
                mOnClickListener.onClick(SportFeatureView.this, mInfo, 7);
            }
        });

        // Swallows clicks on the container so they don't reach the parent.
        radioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bottomMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through more2TopicFragment, which applies the same topic id check as the
                // header.
                more2TopicFragment(bottomMoreContainer);
            }
        });

        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(SportFeatureView.this, mInfo, 12);
            }
        });
    }

    public void setSFeatureData(final VMISVideoInfo info) {
        mInfo = info;
        // Empty defaults mean that without nested info the style switch below is skipped and the
        // header keeps its previous look.
        String topicType = "";
        String topicTitle = "";
        if (info.getInfo() != null) {
            topicType = info.getInfo().getBlock_style();
            topicTitle = info.getInfo().getName();
        }

        String title = "";
        String imgStill = "";
        boolean isTopShow = false;
        boolean isBottomShow = false;

        // Switching on a null String throws NullPointerException, so null and empty styles are
        // filtered out here.
        if (!TextUtils.isEmpty(topicType)) {
            switch (topicType) {
                case TOPIC_TYPE_CP:
                    addFollowBt.setVisibility(VISIBLE);
                    circleImageView.setVisibility(VISIBLE);
                    topicTopTitle.setText(topicTitle);
                    // With no icon URL, nothing is loaded and the circle view stays visible with
                    // whatever it already held.
                    if (!TextUtils.isEmpty(info.getInfo().getIcon())) {
                        FSImageLoader.displayPhoto(mFragment, info.getInfo().getIcon(), circleImageView);
                    }
                    // 0 selects the add_follow text; any other value selects followed.
                    if (info.getInfo().getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;
                // Tag topics hide the round icon and wrap the name, so "Football" is shown as "#
                // Football #".
                case TOPIC_TYPE_TAG:
                    circleImageView.setVisibility(GONE);
                    addFollowBt.setVisibility(VISIBLE);
                    topicTopTitle.setText("# " + topicTitle + " #");
                    if (info.getInfo().getIs_subscribe() == 0) {
                        addFollowBt.setText(mContext.getResources().getString(R.string.add_follow));
                    } else {
                        addFollowBt.setText(mContext.getResources().getString(R.string.followed));
                    }
                    break;
                // A block_style other than these three matches no case, so the header views keep
                // their earlier state.
                case TOPIC_TYPE_COM:
                    addFollowBt.setVisibility(GONE);
                    circleImageView.setVisibility(GONE);
                    topicTopTitle.setText(topicTitle);
                    break;
            }
        }

        // Top and bottom flags come only from nested info; without it both stay false and the
        // header and footer are hidden.
        if (info.getInfo() != null) {
            title = mInfo.getInfo().getTitle();
            isTopShow = mInfo.getInfo().is_top_show();
            isBottomShow = mInfo.getInfo().is_bottom_show();
            imgStill = mInfo.getInfo().getStill();
        } else {
            title = mInfo.getTitle();

            imgStill = mInfo.getStill();
        }

        // Keeps the first 18 characters and appends the ellipsis string, so a 25-character title
        // shows 18 characters plus the ellipsis.
        if (title.length() > 18) {
            title = title.substring(0, 18) + getResources().getString(R.string.ellipsis);
        }
        radioTitle.setText(title);
        FSImageLoader.display(mFragment, imgStill, radioPic);

        setTitleHide(isTopShow);
        setBottomHide(isBottomShow);
    }

    /**
     * Runs the radioPic click handler, which forwards code 12 exactly as a real tap on the picture
     * would.
     */
    public void play() {
        radioPic.performClick();
    }

    /**
     * true shows the topic header and false removes it from layout with GONE.
     */
    public void setTitleHide(boolean isTop) {
        if (isTop) {
            topicTitleContainer.setVisibility(VISIBLE);
        } else {
            topicTitleContainer.setVisibility(GONE);
        }
    }

    /**
     * true shows the bottom "more" row and false removes it from layout with GONE.
     */
    public void setBottomHide(boolean isBottom) {
        if (isBottom) {
            bottomMoreContainer.setVisibility(VISIBLE);
        } else {
            bottomMoreContainer.setVisibility(GONE);
        }
    }

    public void title2TopicFragment(View view) {
        // An empty topic id or the literal "0" means no topic is attached, so the tap is dropped
        // and the listener is not called.
        if (!TextUtils.isEmpty(mInfo.getTopic_id()) && !mInfo.getTopic_id().equals("0")) {
            mOnClickListener.onClick(SportFeatureView.this, mInfo, 11);
        }
    }

    public void more2TopicFragment(View view) {
        // Same guard as the header tap, but forwards code 6 instead of 11.
        if (!TextUtils.isEmpty(mInfo.getTopic_id()) && !mInfo.getTopic_id().equals("0")) {
            mOnClickListener.onClick(SportFeatureView.this, mInfo, 6);
        }
    }
}
