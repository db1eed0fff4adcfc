/*
 * Header for a topic page: it shows the topic's icon, name, description and background, and turns
 * the follow, share and back buttons into actions. Only the constructor taking a fragment inflates
 * the layout and finds the child views; the other two leave every field null. setHeaderData stores
 * the topic and fills the views by block style. The follow and share handlers read that stored
 * topic, so setHeaderData must run before those buttons are pressed. Actions reach the supplied
 * IClickListener as a VMISVideoInfo plus an action code.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.image.ImageLoaderListener;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.login.FSUser;

/**
 * 话题页头部布局
 *
 */
public class TopicHeaderView extends RelativeLayout {
    @SuppressWarnings("unused")
    private static final String TAG = TopicHeaderView.class.getSimpleName();

    private Context mContext;
    private Topic mTopic;
    private TextView followText;
    private ImageView topicPhotoImg;
    private FsBlurView mTransferView;
    private TextView textSubtitle;
    private TextView topicTitleDesc;
    private ImageView topicBackgroundPic;
    private Button topicShareBt;
    private LinearLayout mTopicLayout;
    private Fragment mFragment;
    private IClickListener mOnClickListener;
    /**
     * Used only by the cp branch: for the one app type checked here, the blur view hidden in the
     * constructor is shown once the background image has loaded; load errors are ignored and leave
     * it hidden.
     */
    ImageLoaderListener mImageLoaderListener = new ImageLoaderListener() {

        @Override
        public void onSuccess() {
            if (TextUtils.equals(FSAppType.getName(), "aphone_v_popular")) {
                mTransferView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError() {

        }
    };

    /**
     * Inflates nothing and sets no fields, so setHeaderData on an instance made this way would
     * fail on the null views.
     */
    public TopicHeaderView(Context context) {
        super(context);
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicHeaderView(final CommonFragment fragment, Context context, IClickListener listener) {
        super(context);
        mContext = context;
        mFragment = fragment;
        mOnClickListener = listener;
        LayoutInflater.from(context).inflate(R.layout.layout_topic_header, this);
        mTransferView = (FsBlurView) findViewById(R.id.transfer_view);

        // Hidden until the background loads; mImageLoaderListener shows it again for the same app
        // type.
        if (TextUtils.equals(FSAppType.getName(), "aphone_v_popular")) {
            mTransferView.setVisibility(View.GONE);
        }
        followText = (TextView) findViewById(R.id.tv_follow);
        followText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no action reaches the listener.
                if (FSUser.getInstance().isLogin()) {
                    VMISVideoInfo info = new VMISVideoInfo();
                    info.setTopic_id(mTopic.getId());
                    VMISVideoInfo.VMISRecVideoInfo recVideoInfo = new VMISVideoInfo.VMISRecVideoInfo();
                    // Carries the topic's current subscribe flag rather than a target state.
                    recVideoInfo.setIs_subscribe(mTopic.getIs_subscribe());
                    info.setInfo(recVideoInfo);
                    // 8: subscribe action
                    mOnClickListener.onClick(TopicHeaderView.this, info, 8);
                } else {
                    LoginActivity.start(mFragment.getActivity());
                }
            }
        });
        topicShareBt = (Button) findViewById(R.id.topic_share_bt);
        topicShareBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same payload as follow plus the topic name as title, and no login check.
                VMISVideoInfo info = new VMISVideoInfo();
                info.setTopic_id(mTopic.getId());
                info.setTitle(mTopic.getName());
                VMISVideoInfo.VMISRecVideoInfo recVideoInfo = new VMISVideoInfo.VMISRecVideoInfo();
                recVideoInfo.setIs_subscribe(mTopic.getIs_subscribe());
                info.setInfo(recVideoInfo);
                // 2: share action
                mOnClickListener.onClick(TopicHeaderView.this, info, 2);

            }
        });
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // fragment is the final constructor parameter captured here; mFragment holds the
                // same object.
                fragment.finish();
            }
        });
        topicPhotoImg = (ImageView) findViewById(R.id.topic_photo_img);
        textSubtitle = (TextView) findViewById(R.id.topic_title_text);
        topicTitleDesc = (TextView) findViewById(R.id.topic_title_desc);
        topicBackgroundPic = (ImageView) findViewById(R.id.topic_background_pic);
        mTopicLayout = (LinearLayout) findViewById(R.id.topic_title_container);
    }

    public void setHeaderData(Topic topic) {
        mTopic = topic;
        // Switching on a String throws NullPointerException if the block style is null; any style
        // other than cp or tag only stores the topic and changes no view.
        switch (topic.getBlock_style()) {
            case "cp":
                followText.setVisibility(View.VISIBLE);
                topicPhotoImg.setVisibility(View.VISIBLE);
                // The same icon URL serves as both the photo and, if non-empty, the background.
                FSImageLoader.displayPhoto(mContext, mTopic.getIcon(), topicPhotoImg);
                textSubtitle.setText(mTopic.getName());
                topicTitleDesc.setText(mTopic.getDesc());
                // A flag of 1 means followed; every other value shows the add-follow text.
                if (mTopic.getIs_subscribe() == 1){
                    followText.setText(mContext.getResources().getString(R.string.followed));
                } else {
                    followText.setText(mContext.getResources().getString(R.string.add_follow));
                }
                if (!TextUtils.isEmpty(mTopic.getIcon()))
                    FSImageLoader.displayTopic(mContext, mTopic.getIcon(), topicBackgroundPic, mImageLoaderListener);
                break;
            case "tag":
                topicPhotoImg.setVisibility(View.GONE);
                // E.g. a topic named Cats is shown as "# Cats #".
                textSubtitle.setText("# " + mTopic.getName() + " #");
                // The cp branch never sets this view back to visible, so after a tag topic the
                // description stays hidden if the header is reused.
                topicTitleDesc.setVisibility(View.GONE);
                if (mTopic.getIs_subscribe() == 1){
                    followText.setText(mContext.getResources().getString(R.string.followed));
                } else {
                    followText.setText(mContext.getResources().getString(R.string.add_follow));
                }
                if (!TextUtils.isEmpty(mTopic.getIcon()))
                    FSImageLoader.displayTopic(mContext, mTopic.getIcon(), topicBackgroundPic);
                // Copies this header's own left, right and bottom padding onto the title container
                // and drops its top padding, then centres the container's contents.
                mTopicLayout.setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
                mTopicLayout.setGravity(Gravity.CENTER);
                break;
        }
    }
}
