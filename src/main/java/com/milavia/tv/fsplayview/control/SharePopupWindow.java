/*
 * Shows a share-target popup for one video and reports which share target was picked. The
 * constructor sizes the window, initializes the FSShare singleton, gives the video to
 * ShareDataBuildHelper, builds a SharePageView as content and dims the host Activity window to
 * half alpha. A click on a target or on cancel dismisses the popup, destroys the FSShare state and
 * reports a stats event with the video's report id. The dismiss listener restores full alpha and
 * destroys FSShare, so the dimming and the share setup last only while the popup is shown.
 */
package com.milavia.tv.fsplayview.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsplayview.R;
import com.milavia.tv.fsplayview.business.ShareDataBuildHelper;
import com.obrilor.share.FSShare;
import com.obrilor.share.ShareConstants;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.share.ui.SharePageView;

public class SharePopupWindow extends PopupWindow{
	private Context mContext;
	private ShareDataBuildHelper mShareDataBuildHelper;
	private VMISVideoInfo mVideoInfo;
	private RelativeLayout mSharerelativeLayout;
	private FSShareView.ShareViewPlaceType mShareType ;
	public SharePopupWindow(Context context,int width,int height,VMISVideoInfo baseEntity, FSShareView.ShareViewPlaceType shareType) {
		super(context);
		mContext = context;
		mVideoInfo = baseEntity;
		mShareType = shareType;
		setWidth(width);
		setHeight(height);
		// FSShare is initialized before initShareData sets the view place on the same instance.
		// initView then dims the window, and initListeners registers the undo for that dim.
		initGlobalShare();
		initShareData();
		initView();
		initListeners();
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	
	private void initListeners(){
		setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				// Undoes the 0.5 alpha set in initView. It runs on every dismiss, including one
				// started from the click listener.
				initWindowAlpha(1f);
				FSShare.getInstance().destroy();
			}
		});
	}
	
	private void initGlobalShare(){
		FSShare.getInstance().init(mContext, ShareConstants.ShareAppType.VSMART);
	}
	
	private void initView(){
		// An empty ColorDrawable gives the popup a non-null, transparent background. PopupWindow
		// needs a background for setOutsideTouchable to dismiss on outside touches.
		ColorDrawable cd = new ColorDrawable();
		setBackgroundDrawable(cd);
		SharePageView view = new SharePageView(mContext,mShareType);
		view.setOnSharePageClickListener(mSharePageClickListener);
		setContentView(view);
		initWindowAlpha(0.5f);
	}
	
	private void initWindowAlpha(float alpha){
		// Only an Activity has a window whose alpha can be changed. With any other context the dim
		// and the restore do nothing.
		if(mContext instanceof Activity){
			Activity acty = (Activity)mContext;
			android.view.WindowManager.LayoutParams lp = acty.getWindow().getAttributes();
			lp.alpha = alpha;
			acty.getWindow().setAttributes(lp);
		}
	}
	
	private void initShareData(){
		mShareDataBuildHelper = new ShareDataBuildHelper(mContext);
		mShareDataBuildHelper.initShareVideo(mVideoInfo);
		FSShare.getInstance().setShareViewPlace(mShareType);
	}
	
	/**
	 * The field is initialized before the constructor body runs, so it is already non-null when
	 * initView attaches it.
	 */
	SharePageView.OnSharePageClickListener mSharePageClickListener = new SharePageView.OnSharePageClickListener() {
		
		@Override
		public void onSharePageClick(int functionId) {
			// The isShowing guard keeps a click that arrives after dismissal from dismissing
			// again. dismiss() also fires the dismiss listener.
			if( isShowing() ){
				dismiss();
				FSShare.getInstance().destroy();
			}

            // functionId is compared with string resource ids. Each matching target reports its
            // own event code, an id that matches none reports nothing, and a null video skips
            // reporting.
            if (mVideoInfo != null) {
                if(functionId == R.string.share_plat_form_weixin){//分享到微信好友
                    STAT.instance().reportEvent("homevideo", "share", "wxhy", "", mVideoInfo.getReportId(),
                            mContext);
                }
                if(functionId == R.string.share_plat_form_weixin_friend_circle){//分享到微信朋友圈
                    STAT.instance().reportEvent("homevideo", "share", "pyq", "", mVideoInfo.getReportId(),
                            mContext);
                }
                if(functionId == R.string.share_plat_form_qq){//分享到QQ好友
                    STAT.instance().reportEvent("homevideo", "share", "qqhy", "", mVideoInfo.getReportId(),
                            mContext);
                }
                if(functionId == R.string.share_plat_form_qq_space){//分享到QQ空间
                    STAT.instance().reportEvent("homevideo", "share", "qqkj", "", mVideoInfo.getReportId(),
                            mContext);
                }
                if(functionId == R.string.share_plat_form_weibo){//分享到微博
                    STAT.instance().reportEvent("homevideo", "share", "weibo", "", mVideoInfo.getReportId(),
                            mContext);
                }
            }
		}
		
		@Override
		public void onCancel() {
			if( isShowing() ){
				dismiss();
				FSShare.getInstance().destroy();
			}
			
			// Cancel reports the event code "qx" when video info is present.
			if(mVideoInfo != null){
				STAT.instance().reportEvent("homevideo", "share", "qx", "", mVideoInfo.getReportId(),
						mContext);
			}
		}
	};
}
