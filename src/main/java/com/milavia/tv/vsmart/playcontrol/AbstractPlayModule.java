/*
 * Base for player-page modules that handle clicks: construction stores the hosting activity, then
 * runs initView and after it setListener, so views are found before listeners attach.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.view.View;

import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;

/**
 * 
 * 功能：播控器的抽象类  
 *
 */
public abstract class AbstractPlayModule implements View.OnClickListener{
	
	/**
	 * 播控器所在的Activity
	 */
    private BaseFragmentActivity mActivity;
    
    /**
     * 播控器构造函数，所有播控器必须构造这样的函数  
     */
    public AbstractPlayModule(BaseFragmentActivity activity){
    	mActivity = activity;
    	// Both hooks run inside this constructor, before subclass field initializers; those
    	// initializers then overwrite anything the hooks assigned to the same fields.
    	initView();
    	setListener();
    }
    
    /**
     * 获取播放器所在的activity 
     * 
     * @return {@link BaseFragmentActivity}
     */
    protected BaseFragmentActivity getActivity(){
    	return mActivity;
    }
    
	/**
	 * 初始化各控件  
	 */
	protected abstract void initView();
	
	/**
	 * 设置各控件的监听  
	 */
	protected abstract void setListener();
	
	/**
	 * activity的destroy函数  
	 */
	public abstract void onDestroy();
}
