/*
 * Topic block: a header with an optional icon, the topic name and a follow button, above a
 * horizontal list of the topic's videos. The fragment constructor builds the layout and wires the
 * follow button once. setConcernData then fills everything for one topic and must run before the
 * follow button reports a topic. Tapping the title or icon opens the topic's video list through
 * the hosting activity.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.TopicEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.adapter.ConcernViewAdapter;
import com.milavia.tv.vsmart.adapter.IOnClickListener;
import com.milavia.tv.vsmart.fragment.CommonFragment;

public class ConcernView extends LinearLayout {

    private Context mContext;
    private RecyclerView mConcernList;
    private ImageView concernPhotoImage;
    private TextView concernTitleText;
    private TextView concernBt;
    /**
     * Topic last bound by setConcernData; null before the first call, and the follow callback
     * passes whatever is stored here.
     */
    private TopicEntity mTopicEntity;
    private LinearLayoutManager manager;
    private Fragment mFragment;
    /**
     * Set by setFollowOnClickListener; while null, follow taps are ignored.
     */
    IOnClickListener mFollowOnClickListener;

    /**
     * Only the fragment constructor inflates and looks up the child views.
     */
    public ConcernView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConcernView(Context context, Fragment fragment) {
        super(context);
        this.mContext = context;
        this.mFragment = fragment;
        LayoutInflater.from(mContext).inflate(R.layout.concern_view_layout,
                this);

        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mConcernList = (RecyclerView) findViewById(R.id.concern_list);
        mConcernList.setLayoutManager(manager);

        concernPhotoImage = (ImageView) findViewById(R.id.concern_photo_image);
        concernTitleText = (TextView) findViewById(R.id.concern_title_text);
        concernBt = (TextView) findViewById(R.id.concern_bt);
        concernBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mFollowOnClickListener != null) {
                    // mTopicEntity is read at tap time, so the button reports the topic most
                    // recently bound, with -1 as the third argument.
                    mFollowOnClickListener.onClick(ConcernView.this,
                            mTopicEntity, -1);
                }

            }
        });
    }

    public void setConcernData(TopicEntity topicEntity) {

        // With an icon the name is shown plain; without one the icon is hidden and the name is
        // wrapped as "# name #".
        if (!TextUtils.isEmpty(topicEntity.getIcon())) {
            concernPhotoImage.setVisibility(View.VISIBLE);
            FSImageLoader.displayPhoto(mFragment,
                    topicEntity.getIcon(), concernPhotoImage);
            concernTitleText.setText(topicEntity.getTopic_name());
        } else {
            concernPhotoImage.setVisibility(View.GONE);
            concernTitleText.setText("# " + topicEntity.getTopic_name() + " #");
        }
        // A new adapter is created on every call, replacing the list's previous contents.
        mConcernList.setAdapter(new ConcernViewAdapter(mContext, topicEntity
                .getVideos(), mFragment));
        // Any value other than 1 is shown as not followed.
        if(topicEntity.getIs_subscribe()==1){   // 0为未关注
            concernBt.setText(R.string.followed);
        } else {
            concernBt.setText(R.string.add_follow);
        }

        mTopicEntity = topicEntity;

        // A minimal video record carrying only the topic id and name, which is all the topic page
        // receives.
        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
        vmisVideoInfo.setTopic_id(topicEntity.getTopic_id());
        vmisVideoInfo.setTopic_name(topicEntity.getTopic_name());
        TopicOnClickListener topicOnClickListener = new TopicOnClickListener(
                vmisVideoInfo);

        // Title and icon share one listener and so open the same page.
        concernTitleText.setOnClickListener(topicOnClickListener);
        concernPhotoImage.setOnClickListener(topicOnClickListener);
    }

    public void setFollowOnClickListener(IOnClickListener followOnClickListener) {
        mFollowOnClickListener = followOnClickListener;
    }

    public class TopicOnClickListener implements OnClickListener {
        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // The bundle keys are "video_entity" and "page_type"; the context must be a
            // MainActivity, or the cast throws ClassCastException.
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_entity", vmisVideoInfo);
            bundle.putSerializable("page_type",
                    CommonFragment.PageType.TOPIC_LIST);
            ((MainActivity) mContext).showFragment(bundle);

        }

    }

}
