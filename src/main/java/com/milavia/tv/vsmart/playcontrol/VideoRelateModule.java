/*
 * Fills the related-videos area of the play screen from a related-data entity. If there is no
 * data, the area is hidden. Otherwise it walks the blocks, building a horizontal topic strip for
 * "slide" blocks and a capped vertical list for "still" blocks. Click handlers either switch the
 * video inside the running VideoPlayActivity or start a new one. The two adapters share a
 * highlighted position, so picking in one list clears the other's highlight. mCurrentPlayType
 * records which list owns playback. Follow state reaches the subscribe button through an EventBus
 * event keyed by the topic id stored in the button's tag.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISRelateDataEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.RelateSlideVideoAdapter;
import com.milavia.tv.vsmart.adapter.RelateVideoAdapter;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.login.FSUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoRelateModule extends AbstractPlayModule {

    /**
     * Block style values compared against getBlock_style(); the same string is stored in
     * mCurrentPlayType and returned by getmCurrentPlayType.
     */
    public static final String SLIDE = "slide";
    public static final String STILL = "still";

    private final String NEW = "new";
    /**
     * Block ptype meaning a click plays the chosen video inside the current activity; any other
     * ptype starts a fresh VideoPlayActivity.
     */
    private final String REMAIN = "remain";


    private View mRelateView, mLineView, mLineView2;
    private TextView mTopicTitle, mShowMoreView;
    private TextView mTopicFirstTitle, mTopicSecondTitle;
    private RecyclerView mVideosListView;
    private LinearLayout mVideosLayout;
    private RecyclerView mHorizontalListView;
    private RelativeLayout mTopicHeadLayout, mTopicLayout;
    private ImageView mTopicHead;
    private RelateSlideVideoAdapter mRelateSlideVideoAdapter;
    private RelateVideoAdapter mRelateVideoAdapter;
    private TextView mSubscribeView;
    /**
     * Reset to empty at the start of show. The first qualifying block sets it, a later slide block
     * overwrites it, and item clicks update it, so it names the list whose item is playing.
     */
    private String mCurrentPlayType;
    /**
     * mIsSubscribe mirrors the follow text shown on mSubscribeView and decides whether a click
     * unfollows or follows; mIsShowMore is true while the still list's extra items are appended.
     */
    private boolean mIsSubscribe = false, mIsShowMore = false;

    /**
     * Registration here is paired with the unregister in onDestroy; skipping onDestroy would keep
     * this module subscribed.
     */
    public VideoRelateModule(BaseFragmentActivity activity) {
        super(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // Every view is looked up on the activity's layout, so show and the scroll helpers need
        // these fields set first.
        mRelateView = getActivity().findViewById(R.id.relate_layout);

        mTopicLayout = (RelativeLayout) getActivity().findViewById(R.id.relate_topic_layout);
        mTopicTitle = (TextView) getActivity().findViewById(R.id.topic_title);
        mTopicHeadLayout = (RelativeLayout) getActivity().findViewById(R.id.realte_topic_head_layout);
        mTopicHead = (ImageView) getActivity().findViewById(R.id.topic_icon);
        mTopicFirstTitle = (TextView) getActivity().findViewById(R.id.topic_first_title);
        mTopicSecondTitle = (TextView) getActivity().findViewById(R.id.topic_second_title);
        mSubscribeView = (TextView) getActivity().findViewById(R.id.subscribe_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalListView = (RecyclerView) getActivity().findViewById(R.id.video_slide_view);
        mHorizontalListView.setLayoutManager(linearLayoutManager);

        mVideosLayout = (LinearLayout) getActivity().findViewById(R.id.relate_videos_layout);
        LinearLayoutManager relateLayoutManager = new LinearLayoutManager(getActivity());
        relateLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mVideosListView = (RecyclerView) getActivity().findViewById(R.id.relate_videos_recyclerview);
        mVideosListView.setLayoutManager(relateLayoutManager);
        // With nested scrolling off, this vertical list does not take nested scroll itself,
        // leaving scrolling to its parent container.
        mVideosListView.setNestedScrollingEnabled(false);
        mShowMoreView = (TextView) getActivity().findViewById(R.id.relate_show_more);
        mLineView = getActivity().findViewById(R.id.mp_line);
        mLineView2 = getActivity().findViewById(R.id.mp_line2);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rebuilds the whole area on each call: every adapter and click listener is recreated from the
     * given entity, and show-more returns to its collapsed state.
     */
    public void show(VMISRelateDataEntity relateVideosDate) {
        // Cleared first so a still block can tell whether a slide block earlier in the loop
        // already claimed playback.
        mCurrentPlayType = "";
        // Null entity, null block list or empty block list all hide the whole related area and
        // leave the other views untouched.
        if (relateVideosDate == null || relateVideosDate.getData() == null || relateVideosDate.getData().size() == 0) {
            mRelateView.setVisibility(View.GONE);
        } else {
            Drawable downImage = getActivity().getResources().getDrawable(
                    R.drawable.mp_relate_show_down);
            downImage.setBounds(3, 3, 3, 3);
            // Resets the toggle to "more" with the down arrow, matching mIsShowMore = false,
            // because the still adapter is rebuilt below without the extra items.
            mShowMoreView.setText(R.string.player_relate_video_more);
            mShowMoreView.setCompoundDrawablesWithIntrinsicBounds(null, null, downImage, null);
            mIsShowMore = false;
            mRelateView.setVisibility(View.VISIBLE);
            // Each section starts hidden, and the loop turns on only those with a matching block
            // that has at least one video.
            mTopicLayout.setVisibility(View.GONE);
            mHorizontalListView.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
            mVideosLayout.setVisibility(View.GONE);
            // Blocks are handled in list order. A slide block always sets the play type and calls
            // initCurPosition(0). A still block does so only while the type is empty, so a slide
            // block after a still block still wins.
            for (final VMISRelateDataEntity.Block block : relateVideosDate.getData()) {
                if (block.getBlock_style().equals(SLIDE) && block.getVideos() != null && block.getVideos().size() > 0) {
                    mLineView.setVisibility(View.VISIBLE);
                    mCurrentPlayType = block.getBlock_style();
                    ((VideoPlayActivity) getActivity()).initCurPosition(0);
                    mTopicLayout.setVisibility(View.VISIBLE);
                    mHorizontalListView.setVisibility(View.VISIBLE);
                    mSubscribeView.setVisibility(View.VISIBLE);
                    // With an icon, shows the header image plus name and topic description;
                    // without one, shows only the name wrapped in hashes, e.g. name Cats gives
                    // "#Cats#".
                    if (!TextUtils.isEmpty(block.getIcon())) {
                        mTopicTitle.setVisibility(View.GONE);
                        mTopicHeadLayout.setVisibility(View.VISIBLE);
                        FSImageLoader.displayPhoto(getActivity(), block.getIcon(), mTopicHead);
                        mTopicFirstTitle.setText(block.getName());
                        mTopicSecondTitle.setText(block.getTopic_desc());
                    } else {
                        mTopicTitle.setVisibility(View.VISIBLE);
                        mTopicHeadLayout.setVisibility(View.GONE);
                        mTopicTitle.setText("#" + block.getName() + "#");
                    }
                    // Listeners go on both title variants, so whichever is visible opens the
                    // block's topic page.
                    mTopicTitle.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openTopicPage(block.getTopic_id());
                                }
                            }
                    );
                    mTopicHeadLayout.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openTopicPage(block.getTopic_id());
                                }
                            }
                    );

                    // Only is_subscribe equal to 1 counts as followed; any other value shows the
                    // add-follow text.
                    if (block.getIs_subscribe() == 1) {
                        setSubscribeViewState(true);
                        mIsSubscribe = true;
                    } else {
                        setSubscribeViewState(false);
                        mIsSubscribe = false;
                    }
                    // The topic id in the tag is what onTopicFollowStateChanged compares events
                    // against.
                    mSubscribeView.setTag(block.getTopic_id());
                    mSubscribeView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A logged-out user is sent to login. Otherwise follow or
                                    // unfollow is requested, and the button text changes only when
                                    // the follow event arrives back through
                                    // onTopicFollowStateChanged.
                                    if (!FSUser.getInstance().isLogin()) {
                                        LoginActivity.start(getActivity());
                                    } else {
                                        if (mIsSubscribe) {
                                            FSFollowAPI.instance().removeFollow(block.getTopic_id());
                                        } else {
                                            FSFollowAPI.instance().addFollow(block.getTopic_id());
                                        }
                                    }
                                }
                            }
                    );

                    // A new adapter per show, tagged with the topic id and highlighting position 0
                    // to match initCurPosition(0) above.
                    mRelateSlideVideoAdapter = new RelateSlideVideoAdapter(getActivity(), block.getVideos());
                    mRelateSlideVideoAdapter.setmTopicId(block.getTopic_id());
                    mHorizontalListView.setAdapter(mRelateSlideVideoAdapter);
                    mRelateSlideVideoAdapter.setCurPosition(0);
                    mRelateSlideVideoAdapter.setmSlideVideoClick(new RelateSlideVideoAdapter.SlideVideoClick() {
                        @Override
                        public void onClick(int position) {
                            // In-place play: highlight the tapped item, hand the video and index
                            // to the activity, and report the click with a 1-based position (tap
                            // index 2 reports "3"). The still list's highlight is then cleared
                            // with -1.
                            if (block.getPtype().equals(REMAIN)) {
                                mRelateSlideVideoAdapter.setCurPosition(position);
                                ((VideoPlayActivity) getActivity()).setmCurVideoInfo(block.getVideos().get(position), position);

                                STAT.instance().reportTopicClick("play", "0",
                                        block.getVideos().get(position).getReportId(),
                                        String.valueOf(position + 1), block.getVideos().get(position).getTemplate(),
                                        block.getVideos().get(position).getStp(), block.getVideos().get(position).getTopic_id(), "", getActivity());


                                if (null != mRelateVideoAdapter) {
                                    mRelateVideoAdapter.setCurPosition(-1);
                                }
                                mCurrentPlayType = block.getBlock_style();
                            } else {
                                // Other ptypes open a new play activity for the tapped video and
                                // report nothing here.
                                VideoPlayActivity.start(getActivity(), block.getVideos().get(position), CommonFragment.FragmentType.PLAY);
                            }
                        }
                    });

                    mLineView.setVisibility(View.VISIBLE);
                } else if (block.getBlock_style().equals(STILL) && block.getVideos() != null && block.getVideos().size() > 0) {
                    // Only claims playback when no slide block did, passing -1 to the activity,
                    // the same value used to clear an adapter's highlight.
                    if (TextUtils.isEmpty(mCurrentPlayType)) {
                        mCurrentPlayType = block.getBlock_style();
                        ((VideoPlayActivity) getActivity()).initCurPosition(-1);
                    }
                    mVideosLayout.setVisibility(View.VISIBLE);
                    // getNum is parsed as an int cap. With 3 videos and num "5" all 3 are shown;
                    // with 8 videos and num "5" the first 5 are shown. A non-numeric num makes
                    // Integer.parseInt throw.
                    mRelateVideoAdapter = new RelateVideoAdapter(getActivity(),
                            block.getVideos().size() < Integer.parseInt(block.getNum()) ?
                                    block.getVideos() : block.getVideos().subList(0, Integer.parseInt(block.getNum())));
                    mVideosListView.setAdapter(mRelateVideoAdapter);
                    mRelateVideoAdapter.notifyDataSetChanged();
                    mRelateVideoAdapter.setmSlideVideoClick(new RelateSlideVideoAdapter.SlideVideoClick() {
                        @Override
                        public void onClick(int position) {
                            // Mirror of the slide handler for the still list. In-place play clears
                            // the slide strip's highlight; only the new-activity path reports a
                            // click statistic.
                            if (block.getPtype().equals(REMAIN)) {
                                mRelateVideoAdapter.setCurPosition(position);
                                ((VideoPlayActivity) getActivity()).setmCurVideoInfo(block.getVideos().get(position), position);
                                if (null != mRelateSlideVideoAdapter) {
                                    mRelateSlideVideoAdapter.setCurPosition(-1);
                                }
                                mCurrentPlayType = block.getBlock_style();
                            } else {
                                VideoPlayActivity.start(getActivity(), block.getVideos().get(position), CommonFragment.FragmentType.PLAY);
                                STAT.instance().reportTopicClick("play", "0",
                                        block.getVideos().get(position).getReportId(),
                                        String.valueOf(position + 1), block.getVideos().get(position).getTemplate(),
                                        block.getVideos().get(position).getStp(), block.getVideos().get(position).getTopic_id(),
                                        "", getActivity());
                            }
                        }
                    });
                    // Show-more is hidden only when there are fewer videos than num; with 8 videos
                    // and num 5 it is visible.
                    if (block.getVideos().size() < Integer.parseInt(block.getNum())) {
                        mShowMoreView.setVisibility(View.GONE);
                    } else {
                        mShowMoreView.setVisibility(View.VISIBLE);
                    }
                    mShowMoreView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap flips the flag. Expanding appends the tail
                                    // subList(num, size), e.g. items 5 to 7 of 8 when num is 5,
                                    // and switches to "less" with the up arrow. Collapsing removes
                                    // that same tail and restores "more".
                                    mIsShowMore = !mIsShowMore;
                                    if (mIsShowMore) {
                                        mRelateVideoAdapter.addData(block.getVideos().subList(
                                                Integer.parseInt(block.getNum()), block.getVideos().size()));
                                        Drawable upImage = getActivity().getResources().getDrawable(
                                                R.drawable.mp_relate_show_up);
                                        upImage.setBounds(3, 3, 3, 3);
                                        mShowMoreView.setText(R.string.player_relate_video_less);
                                        mShowMoreView.setCompoundDrawablesWithIntrinsicBounds(null,
                                                null, upImage, null);
                                    } else {
                                        mRelateVideoAdapter.removeData(block.getVideos().subList(
                                                Integer.parseInt(block.getNum()), block.getVideos().size()));
                                        Drawable downImage = getActivity().getResources().getDrawable(
                                                R.drawable.mp_relate_show_down);
                                        downImage.setBounds(3, 3, 3, 3);
                                        mShowMoreView.setText(R.string.player_relate_video_more);
                                        mShowMoreView.setCompoundDrawablesWithIntrinsicBounds(null,
                                                null, downImage, null);
                                    }
                                }
                            }
                    );
                    mLineView2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The topic page is opened from a video info that carries only the topic id.
     */
    private void openTopicPage(String topicId) {
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTopic_id(topicId);
        MainActivity.openNewTopicPage(info, getActivity(), false);
    }

    /**
     * Only updates the button text; callers keep mIsSubscribe in step themselves.
     */
    private void setSubscribeViewState(boolean isSubscribe) {
        if (isSubscribe) {
            mSubscribeView.setText(R.string.followed);
        } else {
            mSubscribeView.setText(R.string.add_follow);
        }
    }

    /**
     * Called from outside to move the slide highlight and scroll the strip to it; relies on show
     * having built the slide adapter.
     */
    public void slideToPlayPostion(int position) {
        mRelateSlideVideoAdapter.setCurPosition(position);
        mHorizontalListView.scrollToPosition(position);
    }

    /**
     * The highlight changes at once, while the scroll is posted to the list's message queue, so it
     * runs after this call returns instead of inline.
     */
    public void stillToPlayPosition(final int position) {
        mRelateVideoAdapter.setCurPosition(position);
        mVideosListView.post(new Runnable() {
            @Override
            public void run() {
                mVideosListView.scrollToPosition(position);
            }
        });

    }

    /**
     * Follow-state changes from any source land here. They update the button only when the event's
     * topic matches the tag set by show; while no tag is set, events are ignored.
     */
    @Subscribe
    public void onTopicFollowStateChanged(FSFollowAPI.FSFollowStateNotify fsFollowStateNotify) {
        String currentTopicID = (String) mSubscribeView.getTag();
        if (!TextUtils.isEmpty(currentTopicID) && currentTopicID.equals(fsFollowStateNotify.getTopicId())) {
            if (fsFollowStateNotify.isFollow()) {
                setSubscribeViewState(true);
                mIsSubscribe = true;
            } else {
                setSubscribeViewState(false);
                mIsSubscribe = false;
            }
        }
    }

    /**
     * Returns "slide", "still", or empty when show found neither kind of block.
     */
    public String getmCurrentPlayType() {
        return mCurrentPlayType;
    }
}
