/*
 * Builds a card for one VMISVideoInfo: a title, three still images and a background image, all
 * sized from the screen width. Clicks are reported to an IClickListener with the item and an int
 * type code. Use the three-argument constructor, because the XML constructor inflates nothing and
 * leaves every child view null. Then call setFeatureData to store the item that every click hands
 * to the listener. A praise tap sets the item's praised flag before notifying, so each item is
 * reported as praised at most once.
 */
package com.milavia.tv.vsmart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

public class FeatureView extends LinearLayout {


    private int FORMATNUB = 100000;
    private int DELETENUB = 10000;

    private Context mContext;
    private VMISVideoInfo mItem;
    private Fragment mFragment;
    private IClickListener mOnClickListener;
    /**
     * Reused on every container click so getLocationInWindow does not allocate each time.
     */
    private int[] location = new int[2];

    ImageView featureBlur;
    TextView featureTitle;
    LinearLayout featureList;
    TextView featureGood;
    RadioButton featureGoodPic;
    ImageView featureShare;
    ImageView featureSetting;
    ImageView featureImageOne;
    ImageView featureImageTwo;
    ImageView featureImageThree;
    private RelativeLayout featureContainer;
    /**
     * Looks up the same id as featureSetting, so both fields refer to one view.
     */
    ImageView setting;

    private LayoutParams params;
    private RelativeLayout.LayoutParams imageParams;

    public FeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureView(Fragment fragment, Context context, IClickListener listener) {
        super(context);
        mFragment = fragment;
        mContext = context;
        mOnClickListener = listener;
        LayoutInflater.from(context).inflate(R.layout.feature_view_layout, this);
        featureBlur = (ImageView) this.findViewById(R.id.feature_blur);
        featureTitle = (TextView) this.findViewById(R.id.feature_title);
        featureList = (LinearLayout) this.findViewById(R.id.feature_list);
        featureGood = (TextView) this.findViewById(R.id.feature_good);
        featureGoodPic = (RadioButton) this.findViewById(R.id.feature_good_pic);
        featureShare = (ImageView) this.findViewById(R.id.feature_share);
        featureSetting = (ImageView) this.findViewById(R.id.feature_setting);
        featureImageOne = (ImageView) this.findViewById(R.id.feature_one);
        featureImageTwo = (ImageView) this.findViewById(R.id.feature_two);
        featureImageThree = (ImageView) this.findViewById(R.id.feature_three);
        featureContainer = (RelativeLayout) this.findViewById(R.id.feature_container);
        setting = (ImageView) this.findViewById(R.id.feature_setting);
        // Full screen width, with a height of width/1.77. For example, a width of 1080 px gives a
        // height of 610 px.
        params = new LayoutParams(FSScreen.getScreenWidth(mContext), (int) (FSScreen.getScreenWidth(mContext) / 1.77));
        featureContainer.setLayoutParams(params);
        // Screen width minus two right margins and six item left margins, divided by three. For
        // example, a width of 1080 with margins of 20 and 10 gives (1080−40−60)/3 = 326.
        int itemWidth = (int) ((FSScreen.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.feature_list_margin_right) * 2 - mContext.getResources().getDimension(R.dimen.feature_list_item_margin_left) * 6) / 3);
        // Keeps a 222:164 aspect using integer division. For example, 326×164/222 = 240.
        int itemHeight = itemWidth * 164 / 222;
        // One LayoutParams instance is shared by all three stills.
        imageParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        featureImageOne.setLayoutParams(imageParams);
        featureImageTwo.setLayoutParams(imageParams);
        featureImageThree.setLayoutParams(imageParams);

        // click types passed to the listener: 1 item, 2 share, 3 praise, 4 settings
        featureGoodPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the item is praised, further taps do nothing. mItem must already be set by
                // setFeatureData.
                if (!mItem.isPraised()) {
                    mItem.setPraised(true);
                    mOnClickListener.onClick(FeatureView.this, mItem, 3);
                }
            }
        });
        featureContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container's window position and measured size are stored as tags on this
                // card before the type-1 callback, so the listener can read them with getTag.
                featureContainer.getLocationInWindow(location);
                setTag(R.id.view_x, location[0]);
                setTag(R.id.view_y, location[1]);
                setTag(R.id.view_w, featureContainer.getMeasuredWidth());
                setTag(R.id.view_h, featureContainer.getMeasuredHeight());
                mOnClickListener.onClick(FeatureView.this, mItem, 1);
            }
        });
        featureShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(FeatureView.this, mItem, 2);
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClick(FeatureView.this, mItem, 4);
            }
        });

    }

    public void setFeatureBackground(String url) {
        // The image is loaded into the background view, with the fragment passed to FSImageLoader.
        FSImageLoader.displayTopic(mFragment, url, featureBlur);
    }

    @SuppressLint("SetTextI18n")
    public void setFeatureData(VMISVideoInfo item) {
        // A null item is ignored, so the previous item and its views stay as they were.
        if (item != null) {
            mItem = item;
            featureTitle.setText(item.getTitle());
            // With fewer than three stills, the images and background keep whatever they last
            // showed, while the title still updates.
            if(item.getStills().size()>=3){
                FSImageLoader.displayTopic(mFragment, item.getStills().get(0), featureImageOne);
                FSImageLoader.displayTopic(mFragment, item.getStills().get(1), featureImageTwo);
                FSImageLoader.displayTopic(mFragment, item.getStills().get(2), featureImageThree);
                // The second still is also used as the background.
                setFeatureBackground(item.getStills().get(1));
            }
        }
    }

    public VMISVideoInfo getEntity() {
        return mItem;
    }

    public void setPraised() {
        // Marks the item praised without calling the listener. setFeatureData must have been
        // called first.
        mItem.setPraised(true);
    }

}
