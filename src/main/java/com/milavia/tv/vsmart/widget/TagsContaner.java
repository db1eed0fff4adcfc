/*
 * Shows a video's topics as a single row of tag chips and reports taps on them. setData rebuilds
 * one TextView per topic, and each chip carries its TagTopic as the view tag. onLayout places the
 * children left to right with a fixed gap, centres them vertically, and collapses any child that
 * does not fit the remaining width. A tap copies the chip's topic id into the bound VMISVideoInfo
 * and forwards that object with action 11, so setOnClickListener must be called before any chip is
 * tapped.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.util.List;

public class TagsContaner extends FrameLayout implements View.OnClickListener {
    private final String TAG = "TagsContaner";
    private List<VMISVideoInfo.TagTopic> tagTopics;
    private IClickListener mOnClickListener;


    /**
     * Gap between chips in raw pixels; the same amount is kept clear at the right edge when
     * testing whether a chip fits.
     */
    private int padding = 10;

    /**
     * Fixed chip height, read from the tag_height dimension in every constructor.
     */
    private int tagHeight;

    public TagsContaner(Context context) {
        super(context);
        initViewHeight(context);
    }

    public TagsContaner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewHeight(context);
    }

    public TagsContaner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewHeight(context);

    }

    private void initViewHeight(Context context) {
        tagHeight = context.getResources().getDimensionPixelOffset(R.dimen.tag_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * For a width of 300 and chips 120, 120 and 50 wide: the first is placed at 0 to 120 because
     * 290 > 120, the second at 130 to 250 because 160 > 120, and the third is collapsed because 30
     * is not above 50. A collapsed chip does not advance xpos, so a later, narrower chip can still
     * fit.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int xpos = 0; //下一个childView的起始横坐标

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if ((width - xpos - padding) > childWidth) {
                int cl = xpos;

                int ct;
                int cb;
                if (childHeight < b - t) { // 如果childHeight小于整体的高度  那么就居中
                    ct = (b - t - childHeight) / 2;
                    cb = ct + childHeight;
                } else { //如果childheight大于 整体的高度，那么久填充满 整个的空间
                    ct = 0;
                    cb = b - t;
                }
                int cr = cl + childWidth;

                child.layout(cl, ct, cr, cb);
                xpos += childWidth + padding; //向后让一个的位置
            } else {
                child.layout(0, 0, 0, 0); //放不下的childView不显示
            }
        }
    }


    public void setData(VMISVideoInfo vmisVideoInfo) {
        reAddTags(vmisVideoInfo);
    }

    VMISVideoInfo vmisVideoInfo;

    /**
     * Removes the previous chips before adding new ones; a null topic list leaves the container
     * empty but still stores the item for later clicks.
     */
    private void reAddTags(VMISVideoInfo vmisVideoInfo) {
        this.vmisVideoInfo = vmisVideoInfo;
        removeAllViews();
        tagTopics = vmisVideoInfo.getTopics();
        if (tagTopics != null) {
            for (VMISVideoInfo.TagTopic tag : tagTopics) {
                TextView textView = new TextView(getContext());
                textView.setPadding(FSScreen.dip2px(getContext(), 10), 0, FSScreen.dip2px(getContext(), 10), 0);
                textView.setBackgroundResource(R.drawable.follow_category);
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.tag_text_size));
                textView.setTextColor(getContext().getResources().getColor(R.color.nav_text_select));
                textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight));
                textView.setText(tag.getTopic_name());
                textView.setTag(tag);
                textView.setOnClickListener(this);
                addView(textView);
            }
        }
    }

    public void setOnClickListener(IClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Changes the shared item's topic id before forwarding it, so the receiver sees the tapped
     * topic; the id keeps that value afterwards.
     */
    @Override
    public void onClick(View v) {
        VMISVideoInfo.TagTopic tagTopic = (VMISVideoInfo.TagTopic) v.getTag();
        vmisVideoInfo.setTopic_id(tagTopic.getTopic_id());
        mOnClickListener.onClick(v, vmisVideoInfo, 11);
    }
}
