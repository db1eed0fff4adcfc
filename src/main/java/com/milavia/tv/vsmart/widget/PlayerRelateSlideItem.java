/*
 * Shows one entry of a related-video slider: a still, a title and a "playing" label. initView
 * inflates these and works out a still size from FSMediaScreen.mWidth and two dimension resources.
 * It also loads both title colors once, so setData only has to swap them when it binds a video and
 * marks whether it is the current one.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.utils.FSMediaScreen;

public class PlayerRelateSlideItem extends RelativeLayout {
    private Context mContext;
    private ImageView videoStill;
    private TextView videoTitle;
    private TextView playingView;
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;
    private int mNormalTextColor;
    private int mSelectTextColor;

    public PlayerRelateSlideItem(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PlayerRelateSlideItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_player_relate_slide_item, this);
        playingView = (TextView) convertView.findViewById(R.id.topic_video_playing);
        videoStill = (ImageView) convertView.findViewById(R.id.topic_video_still);
        videoTitle = (TextView) convertView.findViewById(R.id.video_title);

        int space = (int) mContext.getResources().getDimension(R.dimen.relate_slide_space);
        int paddingSpace = (int) mContext.getResources().getDimension(R.dimen.play_layout_margin_left);
        // Read when the view is built, so the size follows whatever FSMediaScreen.mWidth holds at
        // that moment.
        int width = FSMediaScreen.mWidth;
        //屏幕宽度去除左右两边的margin和中间的间隔后，取其2/3作为展示图片的宽度
        mStillRowItemWidth = (width - 2 * paddingSpace - space) * 2 / 3;
        // Height is 0.56 of the width. A 1080 px screen with 40 px padding per side and a 20 px
        // gap gives (1080 - 80 - 20) * 2 / 3 = 653 wide and 365 high.
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.56);

        mNormalTextColor = mContext.getResources().getColor(R.color.player_topic_video_title_text_color);
        mSelectTextColor = mContext.getResources().getColor(R.color.player_selected_text_color);
    }

    /**
     * video must not be null. An empty title clears the label, so no text from an earlier bind is
     * left behind.
     */
    public void setData(VMISVideoInfo video, boolean isCurrent) {
        FSImageLoader.display(mContext, video.getStill(), videoStill);
        if (!TextUtils.isEmpty(video.getTitle())) {
            videoTitle.setText(video.getTitle());
        } else {
            videoTitle.setText("");
        }

        // Only the current entry gets the selected title color and the visible playing label; the
        // others revert, so rebinding a view resets both.
        if (isCurrent) {
            videoTitle.setTextColor(mSelectTextColor);
            playingView.setVisibility(VISIBLE);
        } else {
            videoTitle.setTextColor(mNormalTextColor);
            playingView.setVisibility(GONE);
        }
    }
}
