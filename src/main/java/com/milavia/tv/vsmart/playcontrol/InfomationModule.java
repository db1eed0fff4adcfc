/*
 * Fills the player's information area with a video's title, description and clickable tags.
 * initView() looks the views up in the host activity, and show() hides each part that has no data.
 * Each tag becomes a TextView that opens that tag's topic page when tapped. The remaining module
 * hooks are empty.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDetailEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.widget.WarpLinearLayout;

import java.util.List;

public class InfomationModule extends AbstractPlayModule {

	private TextView mVideoTitle;
	private TextView mVideoDesc;
	private WarpLinearLayout mTagLayout;
	private List<VMISVideoDetailEntity.Tag> mTags;

	public InfomationModule(BaseFragmentActivity activity) {
		super(activity);
	}

	@Override
	protected void initView() {
		mVideoTitle = (TextView) getActivity().findViewById(R.id.current_video_title);
		mVideoDesc = (TextView) getActivity().findViewById(R.id.current_video_desc);
		mTagLayout = (WarpLinearLayout) getActivity().findViewById(R.id.video_tag_layout);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onClick(View v) {

	}

	public void show(String title, String desc, final List<VMISVideoDetailEntity.Tag> tag) {
		if (!TextUtils.isEmpty(title)) {
			mVideoTitle.setVisibility(View.VISIBLE);
			mVideoTitle.setText(title);
		} else {
			mVideoTitle.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(desc)) {
			mVideoDesc.setVisibility(View.VISIBLE);
			mVideoDesc.setText(desc);
		} else {
			mVideoDesc.setVisibility(View.GONE);
		}

		// The tag row is hidden when the list is null or empty. It is also hidden when the app
		// type name equals "aphone_v_sport", whatever tags are passed.
		if (tag == null || tag.size() == 0 || TextUtils.equals(FSAppType.getName(), "aphone_v_sport")) {
			mTagLayout.setVisibility(View.GONE);
		} else {
			mTagLayout.setVisibility(View.VISIBLE);
			// Old tag views are removed first, so repeated calls do not pile up tags.
			mTagLayout.removeAllViews();
			for (final VMISVideoDetailEntity.Tag tagElem : tag) {
				TextView tagView = new TextView(getActivity());
				tagView.setText(tagElem.getTag());
				tagView.setBackgroundResource(R.drawable.player_tag_background);
				// Padding is 20 px on the left and right and 10 px on the top and bottom; text
				// size 14 is in sp, the TextView default unit.
				tagView.setPadding(20, 10, 20, 10);
				tagView.setGravity(Gravity.CENTER);
				tagView.setTextColor(getActivity().getResources().getColor(R.color.player_info_tag_text_color));
				tagView.setTextSize(14);
				tagView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds a VMISVideoInfo holding only the tag's topic id and its text as
						// the topic description, which is enough to open the topic page.
						VMISVideoInfo info = new VMISVideoInfo();
						info.setTopic_id(tagElem.getTopic_id());
						info.setTopic_desc(tagElem.getTag());
						MainActivity.openNewTopicPage(info, getActivity(), false);

					}
				});
				mTagLayout.addView(tagView);
			}
		}
	}
}
