/*
 * Shows one video as a list row. It inflates its layout, sizes the picture container to the screen
 * width at a 1.77 width-to-height ratio, and reports taps on its parts to an IClickListener along
 * with the bound item and an integer code. setRadioData binds a VMISVideoInfo: it shortens the
 * title and topic name, loads the still and any topic icon, and gives the topic views a
 * TopicOnClickListener that opens a topic list in the host activity. The click callbacks read
 * mItem when tapped, so they pass null until setRadioData has received a non-null item.
 */
package com.milavia.tv.vsmart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;

public class RadioViewWithTopic extends LinearLayout {
    private Fragment mFragment;

    ImageView radioShare;
    private Context mContext;
    private IClickListener mOnClickListener;
    private VMISVideoInfo mItem;
    private LinearLayout.LayoutParams params;

    ImageView setting;

    public RadioViewWithTopic(Fragment fragment, Context c, IClickListener listener) {
        super(c);

        mContext = c;
        mFragment = fragment;
        mOnClickListener = listener;
        LayoutInflater.from(c).inflate(R.layout.radio_view_with_topic_layout, this);

        radioTitle = (TextView) findViewById(R.id.radio_title);
        radioShare = (ImageView) findViewById(R.id.radio_share);

        radioPic = (ImageView) findViewById(R.id.radio_pic);
        radioPlay = (ImageView) findViewById(R.id.radio_play);
        topicTitle = (TextView) findViewById(R.id.topic_title);
        topicIcon = (ImageView) findViewById(R.id.topic_icon);
        radioCommentPic = (Button) findViewById(R.id.radio_comment_pic);
        radioBottomContainer = (RelativeLayout) findViewById(R.id.radio_bottom_container);
        radioContainer = (FrameLayout) findViewById(R.id.radio_container);
        setting = (ImageView) findViewById(R.id.radio_setting);

        // On a 1080-pixel-wide screen the height is 1080 / 1.77 ≈ 610.2, which the int cast
        // truncates to 610, close to a 16:9 frame.
        params = new LinearLayout.LayoutParams(FSScreen.getScreenWidth(mContext), (int)(FSScreen.getScreenWidth(mContext)/1.77));
        radioContainer.setLayoutParams(params);

        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 is the picture tap; play() reaches this same path by simulating the
                // click.
                mOnClickListener.onClick(RadioViewWithTopic.this, mItem, 1);
            }
        });

        // findViewById returns null when the inflated layout has no view with that id, so this
        // listener is attached only when the button exists; the bottom container below is handled
        // the same way.
        if (radioCommentPic != null) {
            radioCommentPic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(RadioViewWithTopic.this, mItem, 10);
                }
            });
        }

        // The title and the bottom container both report code 9, so the listener receives the same
        // code for either.
        radioTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(RadioViewWithTopic.this, mItem, 9);
            }
        });
        if (radioBottomContainer != null) {
            radioBottomContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(RadioViewWithTopic.this, mItem, 9);
                }
            });
        }

        radioShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onClick(RadioViewWithTopic.this, mItem, 2);
            }
        });

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(RadioViewWithTopic.this, mItem, 4);
            }
        });
    }

    public ImageView radioPic;

    TextView radioTitle;
    Button radioCommentPic;
    ImageView radioPlay;
    TextView topicTitle;
    ImageView topicIcon;

    FrameLayout radioContainer;
    private RelativeLayout radioBottomContainer;

    @SuppressLint("SetTextI18n")
    public void setRadioData(VMISVideoInfo item) {

        if (item != null) {
            mItem = item;

            String itemTitle = item.getTitle();
            // getTitle and getTopic_name must be non-null here because length() is called on them.
            // A 20-character title becomes its first 18 characters plus "...", and topic names are
            // cut the same way at 10.
            if (itemTitle.length() > 18) {
                itemTitle = itemTitle.substring(0, 18) + "...";
            }
            radioTitle.setText(itemTitle);

            FSImageLoader.display(mFragment, item.getStill(), radioPic);

            String title = item.getTopic_name();
            if (title.length() > 10)
                title = title.substring(0, 10) + "...";
            // topic
            if (topicIcon == null || topicTitle == null) {
                // Returning here leaves the title, picture and mItem already set, so a layout
                // without topic views still shows and reports the item.
                return;
            }
            // Without an icon URL, the icon is hidden and the topic name is framed as "# name #";
            // with one, the icon is loaded and the plain name is shown.
            if (TextUtils.isEmpty(item.getIcon())) {
                topicIcon.setVisibility(GONE);
                topicTitle.setText("# " + title + " #");
            } else {
                topicIcon.setVisibility(VISIBLE);
                FSImageLoader.displayPhoto(mFragment, item.getIcon(), topicIcon);
                topicTitle.setText(title);
            }
            // A new listener is made on each bind so that it captures this item; a reused row
            // therefore opens the topic of the item bound last.
            TopicOnClickListener topicOnClickListener = new TopicOnClickListener(item);
            topicTitle.setOnClickListener(topicOnClickListener);
            topicIcon.setOnClickListener(topicOnClickListener);
        }
    }

    public void setPraised() {

    }

    /**
     * Opens the topic list for the captured item. mContext must be both a MainActivity and a
     * MediaBaseFragmentActivity, or the casts in onClick throw ClassCastException.
     */
    public class TopicOnClickListener implements OnClickListener {

        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View view) {
            // The bundle carries the item under "video_entity" and the TOPIC_LIST page type under
            // "page_type". After showFragment, the activity's flying-view scheduler is switched to
            // its float view.
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_entity", vmisVideoInfo);
            bundle.putSerializable("page_type", CommonFragment.PageType.TOPIC_LIST);
            ((MainActivity)mContext).showFragment(bundle);
            ((MediaBaseFragmentActivity) mContext).getFlyingViewScheduler().setViewToFloatView();
        }
    }

    public VMISVideoInfo getEntity() {
        return mItem;
    }

    public void play() {
        radioPic.performClick();
    }
}
