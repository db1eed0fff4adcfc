/*
 * Holds a notice about continuing playback. initView inflates it and hides it. setNotifyText fills
 * the text with a message naming the next video, or with a no-continue message when no name is
 * given. Player events are ignored.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsplayview.R;

public class ContinuePlayNotifyControl extends BaseViewControl {

    private TextView mNotifyText;
    private Context mContext;

    public ContinuePlayNotifyControl(Context context) {
        mContext = context;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout container) {
        View component = inflater.inflate(R.layout.layout_continue_play_notify, container);

        mView = component.findViewById(R.id.continue_play_root);
        setViewTouchEvent();

        mNotifyText = (TextView) component.findViewById(R.id.continue_play_text);
        hide();
    }

    public void setNotifyText(String videoName) {
        // Does nothing until initView has found the text view. A null or empty name keeps the
        // fallback no-continue string.
        if (mNotifyText != null) {
            String notifyString = mContext.getResources().getString(R.string.no_continue_play);
            if (!TextUtils.isEmpty(videoName)) {
                notifyString = mContext.getResources().getString(R.string.continue_play_next, videoName);
            }

            mNotifyText.setText(notifyString);
        }
    }

    @Override
    public void onEventMonitor(EventType event) {

    }
}
