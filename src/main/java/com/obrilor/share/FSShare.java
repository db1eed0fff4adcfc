/*
 * Abstract entry point for third-party sharing through Weixin, Tencent QQ and Weibo. getInstance
 * lazily creates one FSShareImpl and returns it from then on. Callers call init first to register
 * with the platforms, then store share data, a bitmap and a view placement, and fetch each
 * platform's API object.
 */
package com.obrilor.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.obrilor.share.ui.FSShareView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public abstract class FSShare {
    private static FSShare mInstance;

    /**
     * singleInstance
     */
    public static FSShare getInstance() {
        // Without init, the FSShareImpl returned here gives null from its platform getters.
        if (mInstance == null) {
            mInstance = new FSShareImpl();
        }
        return mInstance;
    }


    /**
     * 初始化第三方分享平台API
     */
    public abstract void init(Context context, ShareConstants.ShareAppType appType);

    /**
     * 初始化分享数据
     */
    public abstract void initShareData(ShareParam shareParam);


    /**
     * 更新分享图片
     */
    public abstract void updateBitmap(Bitmap bitmap);

    /**
     * 获取静态分享图片
     */
    public abstract Bitmap getmShareBitmap();

    /**
     * 获取WeiXin API
     */
    public abstract IWXAPI getWeiXinAPI();

    /**
     * 获取腾讯分享 API
     */
    public abstract Tencent getTencentAPI();

    /**
     * 获取新浪 API
     */
    public abstract IWeiboShareAPI getWeiBoAPI();

    /**
     * 注销第三方客户端
     */
    public abstract void destroy();

    /**
     * 获取腾讯分享回调
     */
    public abstract BaseUiListener getTencentIUiListener();

    /**
     * 分享视图所处位置
     */
    public abstract void setShareViewPlace(FSShareView.ShareViewPlaceType shareViewPlaceType);


    /**
     * 获取分享应用类型，处理分享区别
     */
    public abstract ShareConstants.ShareAppType getShareAppType();

}
