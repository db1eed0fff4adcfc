/*
 * Shows a popup with two sliders, one for brightness and one for music volume. Both sliders treat
 * progress as a 0–100 percent. The brightness slider writes progress/100 into this Activity
 * window's screenBrightness, and the volume slider scales progress to the STREAM_MUSIC index, each
 * when a touch starts and when it stops. setLightAndVoice seeds both sliders from the current
 * window brightness (or the system setting) and the current music volume.
 */
package com.milavia.tv.fsplayview.control;

import android.app.Activity;
import android.app.Service;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class ShowMorePopupWindow extends PopupWindow{
	private View mView;
	private SeekBar mLightSeekbar , mVoiceSeekbar;
	private Activity mContext;
	private BasePlayView.ControlCallBack mCallBack;

	public ShowMorePopupWindow(Activity context,int width,int height , BasePlayView.ControlCallBack callback) {
		super(context);
		mContext = context;
		mCallBack = callback;
		setWidth(width);
		setHeight(height);
		initView();
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	private void initView(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.player_showmore_view, null);
		// Returning true consumes touches that land on the content view itself. Touches on child
		// views such as the sliders are dispatched to those children first.
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});
		mLightSeekbar = (SeekBar) mView.findViewById(R.id.light_progress);
		mLightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				WindowManager.LayoutParams lParam = mContext.getWindow().getAttributes();
				// Changes brightness for this window only, not the system setting. For example,
				// progress 40 gives 0.4f.
				float brightness = seekBar.getProgress() / 100.0f;
				lParam.screenBrightness = brightness ;
				mContext.getWindow().setAttributes(lParam);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				WindowManager.LayoutParams lParam = mContext.getWindow().getAttributes();
				float brightness = seekBar.getProgress() / 100.0f;
				lParam.screenBrightness = brightness ;
				mContext.getWindow().setAttributes(lParam);
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		
		mVoiceSeekbar = (SeekBar) mView.findViewById(R.id.voice_progress);
		mVoiceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AudioManager audioManager = (AudioManager)mContext.getSystemService(Service.AUDIO_SERVICE);
				//最大音量 
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Multiplies before dividing so integer division doesn't truncate to zero. With
				// progress 40 and a max of 15: 40*15 = 600, /100 = 6. Flag 0 shows no system
				// volume UI.
				int tempVolume = seekBar.getProgress() * maxVolume / 100;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, 0);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				AudioManager audioManager = (AudioManager)mContext.getSystemService(Service.AUDIO_SERVICE);
				//最大音量 
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int tempVolume = seekBar.getProgress() * maxVolume / 100;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, 0);
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		
		// Runs after the listeners are attached. A programmatic setProgress only reaches
		// onProgressChanged, which is empty, so seeding doesn't change brightness or volume.
		setLightAndVoice();
		
		ColorDrawable cd = new ColorDrawable();
		setBackgroundDrawable(cd);
		setContentView(mView);
	}
	
	private void setLightAndVoice(){
        int brightPercent = (int) (mContext.getWindow().getAttributes().screenBrightness * 100);
        //窗口未设置亮度时得到的值为-100，需要改为读取系统屏幕亮度
        if (brightPercent == -100) {
            // Scales the system brightness (0–255, default 255 if unreadable) to a percent. For
            // example, 128 gives 12800/255f ≈ 50.2, which is cast to 50.
            brightPercent = (int) ((android.provider.Settings.System.getInt(mContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255f));
        }
		mLightSeekbar.setProgress(brightPercent);
		//实例化AudioManager对象 
		AudioManager audioManager = (AudioManager)mContext.getSystemService(Service.AUDIO_SERVICE);
		//当前音量 
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		//最大音量 
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Float division keeps the fraction. For example, volume 6 of 15 gives 0.4, so progress is
		// 40.
		float currPercent = volume * 1.0f / maxVolume; 
		
		mVoiceSeekbar.setProgress((int)(currPercent * 100));
	}
}
