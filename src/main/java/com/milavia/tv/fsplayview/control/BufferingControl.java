/*
 * Shows a looping loading animation while the player buffers. initView inflates the spinner layout
 * and starts it hidden. show makes it visible and builds and starts a fresh frame animation. hide
 * makes it GONE and stops whatever animation the image holds. Player events are ignored.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milavia.tv.fsplayview.R;

public class BufferingControl extends BaseViewControl {

    private ImageView mBufferring;
    private Context mContext;

    public BufferingControl(Context context) {
        mContext = context;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout container) {
        View component = inflater.inflate(R.layout.play_buffering_view, container);
        mView = component.findViewById(R.id.play_buffering_view);
        mBufferring = (ImageView) component.findViewById(R.id.fp_mediacontroller_buffering_bar);
        setViewTouchEvent();

        // Stays hidden until show() is called.
        mView.setVisibility(View.GONE);
    }

    @Override
    public void onEventMonitor(EventType event) {
    }

    @Override
    public void show() {
        super.show();
        startAnim();
    }

    @Override
    public void hide() {
        super.hide();
        stopAnim();
    }

    private void stopAnim() {
        final Drawable d = mBufferring.getDrawable();
        // Only an AnimationDrawable is stopped; any other drawable, or none, is left alone.
        if (d != null && d instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) d;
            animationDrawable.stop();
        }
    }

    private void startAnim() {
        // A new animation is built on every show and replaces the image's previous drawable.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        int frameDuration = 100;

        // Frames are looked up by resource name, bg_player_loading1 through bg_player_loading12.
        // Each frame lasts 100 ms, so one loop takes 12 × 100 = 1200 ms.
        for (int i = 1; i <= 12; i++) {
            int rImg = mContext.getResources().getIdentifier("bg_player_loading" + i, "drawable", mContext.getPackageName());
            Drawable drawable = mContext.getResources().getDrawable(rImg);
            animationDrawable.addFrame(drawable, frameDuration);
        }

        animationDrawable.setOneShot(false);
        mBufferring.setImageDrawable(animationDrawable);

        animationDrawable.start();
    }
}
