/*
 * Shows five share targets in a three-column grid and sends a tapped cell to the matching
 * platform. At construction it reads a placement type from the FSShare singleton. That type picks
 * the padding and spacing set and is handed to the adapter, so the singleton must hold it before
 * the view is built. On a tap, the string resource id of the cell's label acts as the platform
 * key. excuteShareViewItemClick re-reads the share parameters from the singleton, checks that the
 * target app is installed and starts the WeiXin, QQ or Weibo path. After that, the listener set
 * through setmOnShareViewItemClick is called whatever the outcome.
 */
package com.obrilor.share.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.vsmart.fssharesdk.R;
import com.obrilor.share.FSShare;
import com.obrilor.share.FSShareDimens;
import com.obrilor.share.FSShareImpl;
import com.obrilor.share.ShareParam;
import com.obrilor.share.adapter.ShareViewAdapter;
import com.obrilor.share.bll.FSShareQQ;
import com.obrilor.share.bll.FSShareWeiXin;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;

public class FSShareView extends GridView {
	private static final String TAG = FSShareView.class.getSimpleName();
	/**
	 * Cell data in display order, and a cell's grid position indexes this list: position 0 is
	 * Weibo, then friend circle, WeiXin, QQ and QQ zone.
	 */
	private ArrayList<ShareParam.ShareViewItemData> mShareViewItemDatas=new ArrayList<ShareParam.ShareViewItemData>();
	private ShareViewAdapter mShareViewAdapter;
	private FSShareImpl mFsShareImpl;
	private ShareParam mShareParam;
	private OnShareViewItemClick mOnShareViewItemClick;
	public enum ShareViewPlaceType{
		PLAYER_INNER,//分享页面显示在播放器内的
		MEDIA_INNER,//分享页面显示在影集内的
	}
	/**
	 * Read from the singleton in setViewDimens; when the singleton has none this stays null, no
	 * spacing is applied and the adapter receives null.
	 */
	private ShareViewPlaceType mShareViewPlaceTypep;

	public FSShareView(Context context) {
		super(context);
		initialize(null);
		
	}

	public FSShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public FSShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	/**
	 * The order of these calls matters. The singleton is fetched first because setViewDimens reads
	 * the placement type from it. Both that type and the item list must be ready before
	 * updateShareView builds the adapter with them.
	 */
	private void initialize(AttributeSet attrs) {
		getFSShareImpl();
		initView();
		setViewListener();
		setViewDimens();
		initShareViewItemData();
		updateShareView();
	}

	private void getFSShareImpl() {
		// The cast assumes FSShare.getInstance() returns an FSShareImpl; any other implementation
		// throws ClassCastException here.
		mFsShareImpl = (FSShareImpl) FSShare.getInstance();

	}
	/**
	 * 初始化一般属性
	 */
	private void initView() {
		setCacheColorHint(0);
		setGravity(Gravity.CENTER);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setSelector(android.R.color.transparent);
		// Three columns lay the five cells out as a row of three and a row of two.
		setGridViewColum(3);
		setVisibility(VISIBLE);
	}
	/**
	 * 设置view的间距，padding的大小
	 */
	private void setViewDimens() {
		mShareViewPlaceTypep=mFsShareImpl.getmShareViewPlaceType();
		if (mShareViewPlaceTypep==null) {
			FSLogcat.e(TAG, "setViewDimens() mShareViewPlaceTypep is null! ");
		}else {
			switch (mShareViewPlaceTypep) {
			case PLAYER_INNER:
				setPlayerShareViewDimens();
				break;
			case MEDIA_INNER:
				setMediaShareViewDimens();
				break;
			}
		}
	}

	/**
	 * 设置播放器内嵌的分享页面的属性
	 */
	private void setPlayerShareViewDimens() {
		// Base sizes are scaled by the screen ratios and truncated toward zero; for example, a
		// width ratio of 1.5 gives (int) 31.5 = 31 px of side padding. Top and bottom padding are
		// forced to 0 here.
		int padding=(int) (21*FSShareDimens.mInnerWidthRatio);
		setPadding(padding, 0, padding, 0);
		setHorizontalSpacing((int) (35*FSShareDimens.mInnerWidthRatio));
		setVerticalSpacing((int) (39*FSShareDimens.mWindowHeigtRatio));
	}
	/**
	 * 设置影集内嵌的分享页面的属性
	 */
	private void setMediaShareViewDimens() {
		int padding=(int) (20*FSShareDimens.mWindowWidthRatio);
		// Keeps the current top and bottom padding, such as values from a layout file, and
		// replaces only the sides.
		setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
		setHorizontalSpacing((int) (24*FSShareDimens.mWindowWidthRatio));
		setVerticalSpacing((int) (30*FSShareDimens.mWindowHeigtRatio));
	}
	/**
	 * 设置ShareView的列数
	 * 
	 * @param colum 列数
	 */
	private void setGridViewColum(int colum) {
		setNumColumns(colum);
	}
	/**
	 * 给View设置监听
	 */
	private void setViewListener() {
		setOnItemClickListener(getmOnItemClickListener());
	}

	/**
	 * 初始化传递参数
	 */
	private boolean initData() {
		return getShareParam();
	}

	private void initShareViewItemData() {
		// 微博
		ShareParam.ShareViewItemData shareViewItemData = new ShareParam.ShareViewItemData(
				R.drawable.weibo_icon, R.string.share_plat_form_weibo);
		mShareViewItemDatas.add(shareViewItemData);
		// 微信朋友圈
		shareViewItemData = new ShareParam.ShareViewItemData(
				R.drawable.weixin_friend_circle_icon,
				R.string.share_plat_form_weixin_friend_circle);
		mShareViewItemDatas.add(shareViewItemData);
		// 微信
		shareViewItemData = new ShareParam.ShareViewItemData(
				R.drawable.weixin_icon, R.string.share_plat_form_weixin);
		mShareViewItemDatas.add(shareViewItemData);
		// QQ
		shareViewItemData = new ShareParam.ShareViewItemData(R.drawable.qq_icon,
				R.string.share_plat_form_qq);
		mShareViewItemDatas.add(shareViewItemData);
		// QQ空间
		shareViewItemData = new ShareParam.ShareViewItemData(
				R.drawable.qq_zone_icon, R.string.share_plat_form_qq_space);
		mShareViewItemDatas.add(shareViewItemData);

	}


	/**
	 * 获取分享对象
	 */
	private boolean getShareParam() {
		// Called on every click rather than once at construction, so parameters put on the
		// singleton after the view was built are still used; returns false when none are set.
		mShareParam = mFsShareImpl.getmShareParam();
		if (mShareParam == null) {
			return false;
		} else {
			FSLogcat.d(TAG, "mShareParam="+mShareParam.toString());
			return true;
		}
	}

	/**
	 * 更新分享项目的具体类型
	 */
	private void updateShareView() {
		// The first call creates the adapter; later calls only notify it, because it holds this
		// same list object.
		if (mShareViewAdapter == null) {
			mShareViewAdapter = new ShareViewAdapter(getContext()
					.getApplicationContext(), mShareViewItemDatas,mShareViewPlaceTypep);
			setAdapter(mShareViewAdapter);
		} else {
			mShareViewAdapter.notifyDataSetChanged();
		}
	}

	private OnItemClickListener getmOnItemClickListener() {
		return new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The label's string resource id serves as the platform key for both the share
				// path and the outer listener.
				int plateName = mShareViewItemDatas.get(position)
						.getPlatFromName();
				excuteShareViewItemClick(plateName);
				// The listener runs even when no share started, for example when the app is
				// missing or no parameters were set.
				handleOnClick(plateName);
			}
		};
	}

	/**
	 * 执行相关的点击事件
	 */
	public void excuteShareViewItemClick(int plateName) {
		if (!initData()) {
			FSLogcat.e(TAG, "initialize() initData is failed!");
		} else {
			IWeiboShareAPI weiboApi = FSShare.getInstance().getWeiBoAPI();
			IWXAPI weixin = FSShare.getInstance().getWeiXinAPI();
			// Because && short-circuits, an install check and its toast run only for the tapped
			// platform. Each matching branch builds a new sharer object.
			if (plateName == R.string.share_plat_form_weixin
					&& isInstalledWeiXin(weixin)) {
				new FSShareWeiXin(getContext()).clickShareViewItem(mShareParam,
						PlatFormType.WEIXIN);
			}
			if (plateName == R.string.share_plat_form_weixin_friend_circle
					&& isInstalledWeiXin(weixin)) {
				new FSShareWeiXin(getContext()).clickShareViewItem(mShareParam,
						PlatFormType.WEIXIN_FRIEND_CIRCLE);
			}
			if (plateName == R.string.share_plat_form_qq
					&& isInstallQQ("com.tencent.mobileqq")) {
				new FSShareQQ(getContext()).clickShareViewItem(mShareParam,
						PlatFormType.QQ);
			}
			if (plateName == R.string.share_plat_form_qq_space
					&& isInstallQQ("com.tencent.mobileqq")) {
				new FSShareQQ(getContext()).clickShareViewItem(mShareParam,
						PlatFormType.QQ_ZONE);
			}
			if (plateName == R.string.share_plat_form_weibo
					&& isInstalledWeibo(weiboApi)) {
				// Weibo goes through a separate activity, which receives the video URL, text built
				// from the media and episode names, and the aword value as extras.
				WeiBoShareAcitivity.startActivity(getContext(), mShareParam.getVideoUrl(), getText(mShareParam.getMediaName(), mShareParam.getEpisodeName()), mShareParam.getAword());
			}
		}
	}

	/**
	 * Fills the two placeholders of a string resource. If the lookup or the formatting throws, it
	 * returns null, and that null is passed on as the share text.
	 */
	private String getText(String mediaName,String episodeName) {
		String result=null;
		try {
			String format=getResources().getString(R.string.weibo_share_hint_content);
			result=String.format(format, mediaName,episodeName);
		} catch (Exception e) {
			FSLogcat.e(TAG, "getHintText() error:"+e);
		}
		return result;
	}

	private void handleOnClick(int platForm) {
		if (mOnShareViewItemClick!=null) {
			mOnShareViewItemClick.onShareViewItemClick(platForm);
		}
	}
	/**
	 * 回调接口
	 */
	public interface OnShareViewItemClick{
		public void onShareViewItemClick(int platName);
	}

	/**
	 * 设置回调接口
	 */
	public void setmOnShareViewItemClick(OnShareViewItemClick onShareViewItemClick) {
		this.mOnShareViewItemClick = onShareViewItemClick;
	}

	/**
	 * 判断是否安装微博
	 */
	private boolean isInstalledWeibo(IWeiboShareAPI weiboShareAPI) {
		// A null API object counts as not installed, so the user sees the same toast as for a
		// missing app.
		if (weiboShareAPI == null || !weiboShareAPI.isWeiboAppInstalled()) {
			Toast.makeText(getContext(),getResources().getString(R.string.share_not_install_app),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断是否安装微信
	 */
	private boolean isInstalledWeiXin(IWXAPI weixin) {
		if (weixin == null || !weixin.isWXAppInstalled()) {
			Toast.makeText(getContext(), getResources().getString(R.string.share_not_install_app),
					Toast.LENGTH_SHORT).show();
			return false;

		} else {
			return true;
		}
	}

	/**
	 * 判断是否安装QQ
	 */
	private boolean isInstallQQ(String packageName) {
		if (checkInstalledApk(packageName)) {
			return true;
		} else {
			Toast.makeText(getContext(), getResources().getString(R.string.share_not_install_app),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	/**
	 * 检查是否存在apk
	 */
	private boolean checkInstalledApk(String packageName) {
		boolean isInsatlled = false;
		PackageManager packageManager=getContext().getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for an absent package; the catch
			// swallows it, so the result stays false.
			PackageInfo packageInfos=packageManager.getPackageInfo(packageName, 0);
			if (packageInfos!=null) {
				isInsatlled=true;
			}
		} catch (Exception e) {
		}
		return isInsatlled;
	}
	public ShareViewPlaceType getmShareViewPlaceTypep() {
		return mShareViewPlaceTypep;
	}
	public enum PlatFormType {
		WEIXIN, WEIXIN_FRIEND_CIRCLE, QQ, QQ_ZONE, WEIBO
	}
	/**
	 * Callback that takes the share parameters plus a platform type, matching the
	 * clickShareViewItem calls above.
	 */
	public interface IshareViewItemClick {
		/** 
		 * 点击事件执行
		 */
		public void clickShareViewItem(ShareParam shareParam, PlatFormType platFormTyp);
	}
}
