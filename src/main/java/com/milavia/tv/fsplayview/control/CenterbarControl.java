/*
 * Drives the central play and pause controls: one large play button used in SMALL mode, and a
 * pause and full-screen pair used in LITTLE mode. Player PLAYING and ON_PAUSE events set
 * mIsPlaying and swap the button backgrounds. Clicks flip mIsPlaying and report PLAY_PAUSE or the
 * full-screen request through the callback. setScreenMode decides which buttons are visible and
 * records the mode.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class CenterbarControl extends BaseViewControl implements View.OnClickListener {

    private ImageView mSmallPlayBtn, mLittlePauseBtn, mLittleFullBtn;
    /**
     * Local view of the player state. Player events set it, and each play/pause click flips it.
     */
    private boolean mIsPlaying = false;
    private Context mContext;

    public CenterbarControl(Context context, BasePlayView.ControlCallBack callBack) {
        mContext = context;
        mControlCallBack = callBack;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout container) {
        View component = inflater.inflate(R.layout.common_center_control_layout, container);
        mView = component.findViewById(R.id.player_fs_center_ctrl_layout);
        mSmallPlayBtn = (ImageView) component.findViewById(R.id.player_fs_center_play_btn);
        mSmallPlayBtn.setOnClickListener(this);

        mLittlePauseBtn = (ImageView) component.findViewById(R.id.player_little_pause_btn);
        mLittlePauseBtn.setOnClickListener(this);

        mLittleFullBtn = (ImageView) component.findViewById(R.id.player_little_full_btn);
        mLittleFullBtn.setOnClickListener(this);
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

    private void updateResource() {
        if (mIsPlaying) {
            mSmallPlayBtn.setBackgroundResource(R.drawable.icon_mp_center_pause);
            mLittlePauseBtn.setBackgroundResource(R.drawable.icon_mp_little_pause);
        } else {
            mSmallPlayBtn.setBackgroundResource(R.drawable.icon_mp_center_play);
            mLittlePauseBtn.setBackgroundResource(R.drawable.icon_mp_little_play);
        }
    }

    @Override
    public void onClick(View v) {
        // With no callback, every click is ignored.
        if (mControlCallBack != null) {
            int id = v.getId();
            if (id == R.id.player_fs_center_play_btn) {
                // The flag is flipped before the callback, so the value sent is the requested
                // state: a click while mIsPlaying is true sends false. The icon is not changed
                // here; it waits for the player's PLAYING or ON_PAUSE event.
                mIsPlaying = !mIsPlaying;

                mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_PAUSE, mIsPlaying);
            } else if (id == R.id.player_little_pause_btn) {
                mIsPlaying = !mIsPlaying;
                mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_PAUSE, mIsPlaying);
            } else if (id == R.id.player_little_full_btn) {
                mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_FULL_SCREEN_BTN_CLICK, null);
            }
        }
    }

    @Override
    public void setScreenMode(ScreenMode mode) {
        // FULL shows the container but hides all three buttons. SMALL and LITTLE call hide(),
        // which acts only while openControler is true, and then set each button's visibility for
        // that mode.
        switch (mode) {
        case FULL:
            show();
            mSmallPlayBtn.setVisibility(View.GONE);
            mLittlePauseBtn.setVisibility(View.GONE);
            mLittleFullBtn.setVisibility(View.GONE);
            break;
        case SMALL:
            hide();
            mSmallPlayBtn.setVisibility(View.VISIBLE);
            mLittlePauseBtn.setVisibility(View.GONE);
            mLittleFullBtn.setVisibility(View.GONE);
            break;
        case LITTLE:
            hide();
            mSmallPlayBtn.setVisibility(View.GONE);
            mLittlePauseBtn.setVisibility(View.VISIBLE);
            mLittleFullBtn.setVisibility(View.VISIBLE);
            break;
        }

        // Recorded after the switch so later reads of mScreenSize see the new mode.
        mScreenSize = mode;
    }
}
