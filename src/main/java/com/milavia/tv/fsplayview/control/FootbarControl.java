/*
 * Manages the bottom bar in three layouts. The full-screen bar has a play button, times, a seek
 * bar and a definition button. The small-screen bar has a play button, times, a seek bar and an
 * expand button. A thin permanent seek bar shows when the bar is collapsed. updateTime and
 * updateBufferTime copy playback progress onto all three seek bars as 0-100 values, and drags
 * report DRAG_BEGIN, ON_SEEK_TO and DRAG_END through the callback. createPopupWindow builds the
 * definition list popup, which the definition button toggles above the bar. setScreenMode stores
 * the mode that later show and hide calls switch on.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.PV.FSResolution;
import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;
import com.milavia.tv.fsplayview.adapter.DefinitionAdapter;
import com.milavia.tv.fsplayview.tools.CommonUtils;

import java.util.List;

public class FootbarControl extends BaseViewControl implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private static final String TAG = "FootbarControl";

    private ImageView mFullPagePlayBtn, mSmallPagePlayBtn;
    private TextView mSmallPagePlayedTime, mSmallPageDuration, mFullPagePlayTime, mFullPageDuration;
    private TextView mFullPageDefinition;
    private SeekBar mFullPageSeekbar, mSmallPageSeekbar, mPagePermanentSeekbar;
    private RelativeLayout mPagePermanentLayout;
    private ImageView mSmallPageExpandBtn;
    private View mSmallPageFootView, mFullPageFootView;

    private PopupWindow mDefitionWindow;
    private ListView mDefinitionListView;

    /**
     * Local play state. Player events and updateTime set it, the play buttons flip it, and
     * updateResource reads it to pick icons.
     */
    private boolean mIsPlaying = false;
    /**
     * Set by createPopupWindow when exactly one definition exists; while true, the definition
     * popup cannot open.
     */
    private boolean mIsSingleDefinition = false;
    private Context mContext;

    public FootbarControl(Context context, BasePlayView.ControlCallBack callBack) {
        mContext = context;
        mControlCallBack = callBack;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout container) {
        FSLogcat.d(TAG, "initView");
        View component = inflater.inflate(R.layout.common_footbar_control_layout, container);
        mView = component.findViewById(R.id.play_foot_bar_view);
        mSmallPageFootView = component.findViewById(R.id.small_page_foot_layout);

        mSmallPagePlayedTime = (TextView) component.findViewById(R.id.small_page_play_time);
        mSmallPageSeekbar = (SeekBar) component.findViewById(R.id.small_page_play_progress_bar);
        // All three seek bars use a 0-100 scale, so their progress is a percentage of the
        // duration.
        mSmallPageSeekbar.setMax(100);
        mSmallPageSeekbar.setOnSeekBarChangeListener(this);
        mSmallPageDuration = (TextView) component.findViewById(R.id.small_page_play_duration);
        mSmallPageExpandBtn = (ImageView) component.findViewById(R.id.small_page_expand_btn);
        mSmallPageExpandBtn.setOnClickListener(this);

        mSmallPagePlayBtn = (ImageView) component.findViewById(R.id.small_page_pause_btn);
        mSmallPagePlayBtn.setOnClickListener(this);

        mPagePermanentLayout = (RelativeLayout) component.findViewById(R.id.permanent_layout);
        mPagePermanentSeekbar = (SeekBar) component.findViewById(R.id.permanent_play_bar);
        mPagePermanentSeekbar.setMax(100);
        mPagePermanentSeekbar.setOnSeekBarChangeListener(this);
        mPagePermanentSeekbar.setPadding(0, 0, 0, 0);

        mFullPageFootView = component.findViewById(R.id.full_page_foot_layout);

        mFullPagePlayBtn = (ImageView) component.findViewById(R.id.full_page_pause_btn);
        mFullPagePlayBtn.setOnClickListener(this);

        mFullPagePlayTime = (TextView) component.findViewById(R.id.full_page_played_time);
        mFullPageSeekbar = (SeekBar) component.findViewById(R.id.full_page_progress);
        mFullPageSeekbar.setMax(100);
        mFullPageSeekbar.setOnSeekBarChangeListener(this);
        mFullPageDuration = (TextView) component.findViewById(R.id.player_fs_duration_time);
        mFullPageDefinition = (TextView) component.findViewById(R.id.player_fs_definition_btn);
        mFullPageDefinition.setOnClickListener(this);
    }

    /**
     * Zeroes all three seek bars and both played-time labels. Duration labels and buffer progress
     * are left as they are.
     */
    public void reset() {
        mSmallPageSeekbar.setProgress(0);
        mFullPageSeekbar.setProgress(0);
        mPagePermanentSeekbar.setProgress(0);
        mSmallPagePlayedTime.setText("00:00");
        mFullPagePlayTime.setText("00:00");
    }

    @Override
    public void onEventMonitor(EventType event) {
        if (event == EventType.EVENT_MEDIAPLAYER_ON_PAUSE) {
            mIsPlaying = false;
            updateResource();
        } else if (event == EventType.EVENT_MEDIAPLAYER_PLAYING) {
            mIsPlaying = true;
            updateResource();
        }
    }

    private void showComponent(View target, boolean visiable) {
        if (visiable) {
            target.setVisibility(View.VISIBLE);
        } else {
            target.setVisibility(View.GONE);
        }
    }

    /**
     * Always re-enables the button and restores its normal white style, even when hiding it.
     */
    public void showDefinition(boolean display) {
        FSLogcat.d(TAG, String.format("showDefinition,show:%s", display));

        showComponent(mFullPageDefinition, display);
        mFullPageDefinition.setEnabled(true);
        mFullPageDefinition.setTextColor(Color.WHITE);// 设置清晰度文字为白色
        mFullPageDefinition.setBackgroundResource(R.drawable.definition_background_1);
    }

    @Override
    public void hide() {
        // In SMALL and FULL, hiding collapses to the permanent thin bar rather than removing the
        // whole view. Only LITTLE hides mView, and only while openControler is true.
        switch (mScreenSize) {
        case SMALL:
        case FULL:
            showPermanentPlayBar(true);
            break;
        case LITTLE:
            super.hide();
            break;
        }

        // 为了避免定义栏不隐藏，此时隐藏定义列表
        closeDefinitionWindow();
    }

    @Override
    public void show() {
        // Expands from the permanent bar to the bar for the current mode; LITTLE uses the base
        // show.
        switch (mScreenSize) {
        case SMALL:
            showPermanentPlayBar(false);
            showSmallView();
            break;
        case FULL:
            showPermanentPlayBar(false);
            showFullView();
            break;
        case LITTLE:
            super.show();
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mControlCallBack != null) {
            int id = v.getId();
            if (id == R.id.full_page_pause_btn || id == R.id.small_page_pause_btn) {
                // The icon updates at once here, unlike the center control. The callback then
                // receives the requested state, so a click while playing sends false.
                mIsPlaying = !mIsPlaying;
                updateResource();

                mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_PAUSE, mIsPlaying);
            } else if (id == R.id.player_fs_definition_btn) {
                // With a single definition the click is ignored. Otherwise the button takes the
                // highlighted style before the popup is toggled.
                if (!mIsSingleDefinition) {
                    mFullPageDefinition.setBackgroundResource(R.drawable.definition_background_2);
                    int themeColor = mContext.getResources().getColor(R.color.seekbar_background_color);
                    mFullPageDefinition.setTextColor(themeColor);// 设置清晰度文字为主题颜色
                    clickDefinitionPopupWindow();

                }
            } else if (id == R.id.small_page_expand_btn) {
                mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_FULL_SCREEN_BTN_CLICK, null);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mControlCallBack.callBack(BasePlayView.ControlCallBack.DRAG_BEGIN, null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The released position (0-100) is sent as ON_SEEK_TO before DRAG_END, so the player gets
        // the target before the drag is marked finished.
        int percentage = seekBar.getProgress();
        seekTo(percentage);
        mControlCallBack.callBack(BasePlayView.ControlCallBack.DRAG_END, null);
    }

    /**
     * Any call marks the player as playing, even when total is 0, in which case nothing else
     * changes and the division is skipped. Progress is current * 100 / total with integer
     * division: current 45 and total 120 gives 4500 / 120 = 37 on each bar.
     */
    public void updateTime(int current, int total) {
        mIsPlaying = true;
        if (total != 0) {
            mSmallPageSeekbar.setProgress(current * 100 / total);
            mPagePermanentSeekbar.setProgress(current * 100 / total);
            mSmallPagePlayedTime.setText(CommonUtils.convertTime(current));
            mSmallPageDuration.setText(CommonUtils.convertTime(total));

            mFullPageSeekbar.setProgress(current * 100 / total);
            mFullPagePlayTime.setText(CommonUtils.convertTime(current));
            mFullPageDuration.setText(CommonUtils.convertTime(total));
            updateResource();
        }
    }

    /**
     * percent is used directly as secondary progress, which matches the 0-100 scale of the bars.
     */
    public void updateBufferTime(int percent) {
        mSmallPageSeekbar.setSecondaryProgress(percent);

        mFullPageSeekbar.setSecondaryProgress(percent);
        mPagePermanentSeekbar.setSecondaryProgress(percent);
    }

    private void seekTo(final int percentage) {
        if (mControlCallBack != null) {
            mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_SEEK_TO, percentage);
        }
    }

    private void updateResource() {
        if (mIsPlaying) {
            mFullPagePlayBtn.setImageResource(R.drawable.icon_player_full_pause_btn);
            mSmallPagePlayBtn.setImageResource(R.drawable.icon_player_small_pause_btn);
        } else {
            mFullPagePlayBtn.setImageResource(R.drawable.icon_player_full_play_btn);
            mSmallPagePlayBtn.setImageResource(R.drawable.icon_player_small_play_btn);
        }
    }

    /**
     * Sets the button label to current.name. A list of exactly one entry disables the button and
     * greys it out. Any other size builds a new adapter with current marked as selected.
     */
    public void createPopupWindow(List<FSResolution> defs, FSResolution current) {
        mFullPageDefinition.setText(current.name);
        if (defs.size() == 1) {
            mIsSingleDefinition = true;
            // 只有一条清晰度数据时，清晰度按钮禁止点击
            mFullPageDefinition.setEnabled(false);
            mFullPageDefinition.setTextColor(Color.GRAY);// 设置清晰度文字为灰色
            mFullPageDefinition.setBackgroundResource(R.drawable.definition_background_3);

        } else {
            mIsSingleDefinition = false;
            DefinitionAdapter mapter = new DefinitionAdapter(mContext, defs);
            mapter.setSelected(current);

            // 创建一个定义列表ListView，列表由PopupWindow承载
            if (mDefinitionListView == null) {
                // The ListView is created once and reused; later calls only swap its adapter.
                mDefinitionListView = new ListView(mContext);
                mDefinitionListView.setVerticalScrollBarEnabled(false);
                mDefinitionListView.setDivider(null);
                mDefinitionListView.setOnItemClickListener(this);
            }
            mDefinitionListView.setAdapter(mapter);
            int width = mContext.getResources().getDimensionPixelSize(R.dimen.player_fs_definition_list_width);
            // The popup height is the row height times the entry count, so the window grows with
            // the number of definitions.
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.player_fs_definition_list_height) * mapter.getCount();
            // A new PopupWindow is created on each call and replaces the previous reference.
            mDefitionWindow = new PopupWindow(mDefinitionListView, width, height);
            mDefitionWindow.setFocusable(true);// 列表可以得到焦点
            mDefitionWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.media_definition_background));
            mDefitionWindow.setOutsideTouchable(true);// 设置点击外部关闭当前PopupWindow
            mDefitionWindow.setOnDismissListener(this);
        }

    }

    private void clickDefinitionPopupWindow() {
        // Works as a toggle. A showing popup is dismissed and the right bar is requested back.
        // Otherwise the popup opens above the bar and the right bar is asked to hide.
        if (mDefitionWindow != null && mDefitionWindow.isShowing()) {
            FSLogcat.d(TAG, "onClick() definition list is showing");
            mDefitionWindow.dismiss();
            mFullPageDefinition.setBackgroundResource(R.drawable.definition_background_1);
            mFullPageDefinition.setTextColor(Color.WHITE);
            mControlCallBack.callBack(BasePlayView.ControlCallBack.SHOW_RIGHT_BAR, true);
        } else {
            // This branch relies on createPopupWindow having already built the list view and the
            // popup with more than one definition.
            if (!mIsSingleDefinition) {
                int[] location = new int[2];
                mFullPageDefinition.getLocationOnScreen(location);
                int[] locBottomBar = new int[2];
                mView.getLocationOnScreen(locBottomBar);
                int height = mContext.getResources().getDimensionPixelSize(R.dimen.player_fs_definition_list_height)
                        * mDefinitionListView.getAdapter().getCount();
                // x centers the list over the button: the button's left edge minus half the width
                // difference. A button at 500 px that is 60 px wide, under a 200 px list, gives
                // 500 - (200 - 60) / 2 = 430. y is the bar's top minus the list height.
                mDefitionWindow.showAtLocation(mView, Gravity.NO_GRAVITY, location[0]
                        - ((mContext.getResources().getDimensionPixelSize(R.dimen.player_fs_definition_list_width)) - mFullPageDefinition.getWidth())
                        / 2, locBottomBar[1] - height);// 定位PopupWindow的位置，显示在底栏上方
                mControlCallBack.callBack(BasePlayView.ControlCallBack.SHOW_RIGHT_BAR, false);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item is read from the list's adapter; if the lookup or cast throws, the error is
        // logged and the click is ignored.
        FSResolution data = null;
        try {
            data = (FSResolution) mDefinitionListView.getAdapter().getItem(position);
        } catch (Exception ex) {
            FSLogcat.e(TAG, "onItemClick:" + ex.getMessage());
        }

        if (data != null) {
            mFullPageDefinition.setText(data.name);
            mFullPageDefinition.setBackgroundResource(R.drawable.definition_background_1);
            mFullPageDefinition.setTextColor(Color.WHITE);
            closeDefinitionWindow();

            // The new label and style are applied and the popup is closed before the player is
            // asked to switch resolution.
            mControlCallBack.callBack(BasePlayView.ControlCallBack.CHANGE_RESOLUTION, data);
        }
    }

    private void closeDefinitionWindow() {

        // 关闭弹出窗口
        if (mDefitionWindow != null) {
            mDefitionWindow.dismiss();
        }
    }

    /**
     * Only marks the selection in the existing adapter, so createPopupWindow must have built the
     * list first.
     */
    public void notifyDefinitionWindowDataChange(FSResolution selected) {
        DefinitionAdapter adapter = (DefinitionAdapter) mDefinitionListView.getAdapter();
        adapter.setSelected(selected);
    }

    /**
     * Runs on every popup dismissal, including outside touches and closeDefinitionWindow. It
     * restores the button style and asks for the right bar again.
     */
    @Override
    public void onDismiss() {
        mFullPageDefinition.setBackgroundResource(R.drawable.definition_background_1);
        mFullPageDefinition.setTextColor(Color.WHITE);
        mControlCallBack.callBack(BasePlayView.ControlCallBack.SHOW_RIGHT_BAR, true);
    }

    private void showFullView() {
        mFullPageFootView.setVisibility(View.VISIBLE);
        mSmallPageFootView.setVisibility(View.GONE);
        mPagePermanentLayout.setVisibility(View.GONE);
    }

    private void showSmallView() {
        mFullPageFootView.setVisibility(View.GONE);
        mSmallPageFootView.setVisibility(View.VISIBLE);
        mPagePermanentLayout.setVisibility(View.GONE);
    }

    private void showLittleView() {
        mFullPageFootView.setVisibility(View.GONE);
        mSmallPageFootView.setVisibility(View.GONE);
        mPagePermanentLayout.setVisibility(View.GONE);
    }

    /**
     * Forces mView visible regardless of openControler, then shows or hides the thin bar. Hiding
     * the thin bar leaves the full and small bars as they were, which is why show() follows it
     * with the bar for the current mode.
     */
    public void showPermanentPlayBar(boolean bShow) {
        mView.setVisibility(View.VISIBLE);
        mPagePermanentLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        if (bShow) {
            mFullPageFootView.setVisibility(View.GONE);
            mSmallPageFootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setScreenMode(ScreenMode mode) {
        // SMALL and FULL start collapsed to the permanent bar; LITTLE hides all three sub-bars.
        // SMALL and LITTLE also close the definition popup, while FULL leaves it as it is.
        switch (mode) {
        case SMALL:
            closeDefinitionWindow();
            showPermanentPlayBar(true);
            break;
        case FULL:
            showPermanentPlayBar(true);
            break;
        case LITTLE:
            showLittleView();
            closeDefinitionWindow();
            break;
        }

        // Stored after the switch so later show and hide calls pick the layout for this mode.
        mScreenSize = mode;
    }

    public void showSmallPlayBtn() {

    }

}
