/*
 * Shows one row of a related-video list. initView reads three colors, inflates the row, bolds the
 * title and sizes the still from FSMediaScreen.mWidth. setData binds one video: still image,
 * title, an optional formatted play count, and, for the current item, the selected color on both
 * texts plus a visible playing label.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.utils.FSMediaScreen;
import com.milavia.tv.vsmart.utils.StringUtil;

public class PlayerRelateVideoItem extends RelativeLayout {

    private Context mContext;
    private ImageView videoStill;
    private TextView videoTitle;
    private TextView videoPlayNum;
    private TextView videoPlaying;
    private int mNormalTitleTextColor;
    private int mNormalNumTextColor;
    private int mSelectTextColor;

    public PlayerRelateVideoItem(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PlayerRelateVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        int width = FSMediaScreen.mWidth;
        int stillWidth = width* 2 / 5; // 占屏幕宽度的2/5
        // Width is two fifths of FSMediaScreen.mWidth and height is 0.56 of that; 1080 px gives a
        // 432 by 241 px still.
        int stillHeight = (int) (stillWidth * 0.56);


        mNormalTitleTextColor = mContext.getResources().getColor(R.color.player_topic_video_title_text_color);
        mNormalNumTextColor = mContext.getResources().getColor(R.color.player_relate_video_playnum_text_color);
        mSelectTextColor = mContext.getResources().getColor(R.color.player_selected_text_color);

        // 填充代码
        View convertView = (View) LayoutInflater.from(mContext).inflate(R.layout.view_player_relate_still_item, this);
        videoPlayNum = (TextView) convertView.findViewById(R.id.relate_list_item_play_num);
        videoStill = (ImageView) convertView.findViewById(R.id.relate_still_icon);
        videoTitle = (TextView) convertView.findViewById(R.id.relate_list_item_title);
        videoTitle.setTypeface(null, Typeface.BOLD);
        videoPlaying = (TextView) convertView.findViewById(R.id.relate_video_playing);

        // Edits the params object the still already holds from the inflated layout, replacing only
        // its width and height.
        ViewGroup.LayoutParams params = videoStill.getLayoutParams();
        params.width = stillWidth;
        params.height = stillHeight;

    }

    /**
     * Null info is ignored, leaving the previous bind on screen.
     */
    public void setData(VMISVideoInfo info, boolean isCurPosition) {
        if (info==null) {
            return;
        }
        FSImageLoader.display(mContext, info.getStill(), videoStill);
        if (!TextUtils.isEmpty(info.getTitle())) {
            videoTitle.setText(info.getTitle());
        } else {
            videoTitle.setText("");
        }

        // Playnum must be empty or an integer string, since parseInt throws otherwise. The count
        // is formatted by StringUtil.getCommentNum and shown before the "次播放" ("plays") suffix; an
        // empty count hides the line.
        if (!TextUtils.isEmpty(info.getPlaynum())) {
            int vv = Integer.parseInt(info.getPlaynum());
            videoPlayNum.setVisibility(VISIBLE);
            videoPlayNum.setText(String.format("%s次播放", StringUtil.getCommentNum(vv)));
        } else {
            videoPlayNum.setVisibility(GONE);
        }

        // The current item recolors both title and count with the selected color; other items get
        // their own normal colors back.
        if (isCurPosition) {
            videoTitle.setTextColor(mSelectTextColor);
            videoPlayNum.setTextColor(mSelectTextColor);
            videoPlaying.setVisibility(VISIBLE);
        } else {
            videoTitle.setTextColor(mNormalTitleTextColor);
            videoPlayNum.setTextColor(mNormalNumTextColor);
            videoPlaying.setVisibility(GONE);
        }

    }
}
