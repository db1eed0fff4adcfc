/*
 * Implements FSShare. It holds one client each for Weixin, Tencent QQ and Weibo, plus the current
 * share data, bitmap, view placement and app type. init registers with all three platforms once,
 * looking up each app id via Utils.findMetaAppString under the appid_* keys. Each registration
 * swallows its own failures, leaving that client field null; its getter then logs and returns
 * null. destroy unregisters only the Weixin client.
 */
package com.obrilor.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.Utils;
import com.obrilor.share.ui.FSShareView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class FSShareImpl extends FSShare {
    /**
     * Lookup keys passed to Utils.findMetaAppString when registering each platform.
     */
    public static final String META_DATA_APPID_WEIXIN = "appid_weixin";//微信key
    public static final String META_DATA_APPID_TENCENT = "appid_tencent";//tencentkey配置
    public static final String META_DATA_APPID_SINA = "appid_sina";

    private static final String TAG = "FSShareImpl";
    /**
     * Set once registerToResponsePlatForm returns, and that method catches its own exceptions. So
     * the flag becomes true even if every platform failed, and later init calls do nothing, even
     * with another app type.
     */
    private boolean mIsInit = false;
    private IWXAPI mWeiXinAPI;
    private Tencent mTencent;
    private BaseUiListener mBaseUiListener;
    private IWeiboShareAPI mWeiboShareAPI;
    private Bitmap mShareBitmap = null;
    private FSShareView.ShareViewPlaceType mShareViewPlaceType;
    private ShareConstants.ShareAppType mShareAppType;

    private ShareParam mShareParam;

    @Override
    public void init(Context context, ShareConstants.ShareAppType shareAppType) {
        try {
            if (!mIsInit) {
                registerToResponsePlatForm(context, shareAppType);
                mIsInit = true;
            }
        } catch (Exception e) {

        }
    }


    /**
     * 注册到第三方平台的key
     */
    private void registerToResponsePlatForm(Context context, ShareConstants.ShareAppType shareAppType) {
        try {
            // The app type is stored before any registration, so getShareAppType returns it even
            // if a later step throws.
            mShareAppType = shareAppType;

            // Each register method catches Throwable itself, so one failing platform doesn't stop
            // the next. A throw from findMetaAppString, though, reaches the outer catch and skips
            // the registrations after it.
            registerToWeixin(context, Utils.findMetaAppString(context, META_DATA_APPID_WEIXIN, true));

            registerToQQ(context, Utils.findMetaAppString(context, META_DATA_APPID_TENCENT, true));

            initWeiBoData(context, Utils.findMetaAppString(context, META_DATA_APPID_SINA, true));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWeiBoData(Context context, String appWeiBoId) {
        try {
            // 创建微博分享接口实例
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, appWeiBoId);
            // 向微博注册
            mWeiboShareAPI.registerApp();
        } catch (Throwable e) {

        }
    }


    /**
     * 初始化腾讯结构
     */
    private void registerToQQ(Context context, String appTencentId) {
        try {
            // The listener is created only if createInstance succeeds, so getTencentIUiListener
            // can return null.
            mTencent = Tencent.createInstance(appTencentId, context);
            mBaseUiListener = new BaseUiListener();
        } catch (Throwable e) {
        }
    }


    /**
     * 初始化微信连接
     */
    private void registerToWeixin(Context context, String wenixinId) {
        try {
            mWeiXinAPI = WXAPIFactory.createWXAPI(context, wenixinId, true);
            // A false result is only logged; mWeiXinAPI keeps the created client.
            boolean isSuccess = mWeiXinAPI.registerApp(wenixinId);
            if (!isSuccess) {
                FSLogcat.d(TAG, "registerToWeixin() registerToWeixin is failed!");
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 设置分享数据
     */
    @Override
    public void initShareData(ShareParam shareParam) {
        // Stored as given; each call replaces the previous data.
        mShareParam = shareParam;
    }


    /**
     * 更新分享图片
     */
    @Override
    public void updateBitmap(Bitmap bitmap) {
        // Stores what Bitmap.createBitmap returns, not the argument. The previous bitmap is
        // replaced without being recycled.
        mShareBitmap = Bitmap.createBitmap(bitmap);
    }

    /**
     * 获取分享的静态图片
     */
    @Override
    public Bitmap getmShareBitmap() {
        return mShareBitmap;
    }

    /**
     * 获取WeiXinAPI
     */
    @Override
    public IWXAPI getWeiXinAPI() {
        // Callers must handle null, which is returned when registration with Weixin did not
        // complete.
        if (mWeiXinAPI == null) {
            FSLogcat.e(TAG, "getWeiXinAPI() mWeiXinAPI is null");
            return null;
        }
        return mWeiXinAPI;
    }

    /**
     * 获取 Tencent API
     */
    @Override
    public Tencent getTencentAPI() {
        if (mTencent == null) {
            FSLogcat.e(TAG, "getTencentAPI()  mTencent is null");
            return null;
        }
        return mTencent;
    }


    /**
     * 获取分享数据
     */
    public ShareParam getmShareParam() {
        // Not part of FSShare, so callers need the FSShareImpl type. It is null until
        // initShareData runs.
        return mShareParam;
    }

    /**
     * 获取微博 API
     */
    @Override
    public IWeiboShareAPI getWeiBoAPI() {
        if (mWeiboShareAPI == null) {
            FSLogcat.e(TAG, "getWeiBoAPI() mWeiboShareAPI is null");
            return null;
        }
        return mWeiboShareAPI;
    }

    @Override
    public void destroy() {
        // Tencent and Weibo are left alone. mIsInit stays true, so init after destroy does not
        // register again.
        if (mWeiXinAPI != null) {
            mWeiXinAPI.unregisterApp();
        }

    }


    @Override
    public BaseUiListener getTencentIUiListener() {
        return mBaseUiListener;
    }

    /**
     * 分享视图所在位置
     */
    @Override
    public void setShareViewPlace(FSShareView.ShareViewPlaceType shareViewPlaceType) {
        this.mShareViewPlaceType = shareViewPlaceType;
    }

    public FSShareView.ShareViewPlaceType getmShareViewPlaceType() {
        // Logs the missing placement but still returns null.
        if (mShareViewPlaceType == null) {
            FSLogcat.e(TAG, "mShareViewPlaceType is null!");
        }
        return mShareViewPlaceType;
    }

    @Override
    public ShareConstants.ShareAppType getShareAppType() {
        return this.mShareAppType;
    }
}
