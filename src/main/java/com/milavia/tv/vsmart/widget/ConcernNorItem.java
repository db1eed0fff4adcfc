/*
 * Card showing one video's still image and title inside a concern list. The fragment constructor
 * inflates the layout and caches its three child views, and setConcernNorData later binds a video
 * to them. Image loading goes through FSImageLoader, tied to the given fragment.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;

public class ConcernNorItem extends RelativeLayout {

    private Context mContext;
    private Fragment mFragment;
    private ImageView concernViewPic;
    private TextView concernTextDesc;
    private LinearLayout concernContainer;

    /**
     * Inflates nothing and leaves the child fields null, so setConcernNorData needs an instance
     * built with the fragment constructor.
     */
    public ConcernNorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConcernNorItem(Context context, Fragment fragment) {
        super(context);
        this.mContext = context;
        this.mFragment = fragment;
        LayoutInflater.from(mContext).inflate(
                R.layout.concern_view_item_layout, this);

        concernViewPic = (ImageView) findViewById(R.id.concern_view_pic);
        concernTextDesc = (TextView) findViewById(R.id.concern_text_desc);
        concernContainer = (LinearLayout) findViewById(R.id.concern_container);
    }

    public void setConcernNorData(VMISVideoInfo vmisVideoInfo,
            OnClickListener onClickListener) {
        concernTextDesc.setText(vmisVideoInfo.getTitle());
        FSImageLoader.display(mFragment, vmisVideoInfo.getStill(), concernViewPic);

        // The listener goes on the inner container, not on the whole item.
        concernContainer.setOnClickListener(onClickListener);
    }

}
