/*
 * Turns a video's comma-separated tag string into pill-shaped TextViews appended to a parent, as
 * many as the given width allows. getTags splits the string, and insertTag measures each label
 * against a running width budget.
 */
package com.milavia.tv.vsmart.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;

public class VideoTagCreater {

    public static void insertTag(ViewGroup parentView, int width, VMISVideoInfo video,
            Context context) {
        
        String[] tags = getTags(video);
        if (tags == null) {
            return;
        }

        // Remaining width budget, filled greedily in input order: with width 300 and tags
        // measuring 120, 200 and 100, the first and third are added and 80 is left.
        int alreadyWidth = width;

        TextView tv = null;
        for (String tag : tags) {
            if (tv == null) {
                tv = new TextView(context);
                tv.setPadding(FSScreen.dip2px(context, 10), 0, FSScreen.dip2px(context, 10), 0);
                tv.setBackgroundResource(R.drawable.follow_category);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            tv.setText(tag);

            // Zero specs are UNSPECIFIED, so the measured width is the text's natural width plus
            // padding.
            tv.measure(0, 0);
            int itemWidth = tv.getMeasuredWidth();
            // a tag that does not fit keeps its view for reuse with the next tag
            if (itemWidth > alreadyWidth) {
                continue;
            }

            alreadyWidth -= itemWidth;

            parentView.addView(tv);
            // Cleared so the next tag gets a new view, since this one now belongs to the parent.
            tv = null;
        }
    }

    public static String[] getTags(VMISVideoInfo video) {
        String tagContent = video.getTag();
        // Null, not an empty array, when the tag is null or empty; parts are not trimmed, so "a,
        // b" gives "a" and " b".
        String[] tags = null;

        if (!TextUtils.isEmpty(tagContent)) {
            tags = tagContent.split(",");
        }

        return tags;
    }
}
