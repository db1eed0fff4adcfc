/*
 * Sends a linked text-and-image share to QQ or Qzone when a share-view item is clicked, using the
 * Tencent object and result listener held by the FSShare singleton. One Bundle gets the title,
 * summary and target link from the ShareParam. Only the image key differs: Qzone takes a list
 * holding the single logo URL, while QQ takes the logo as a plain string.
 */
package com.obrilor.share.bll;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obrilor.share.FSShare;
import com.obrilor.share.ShareParam;
import com.obrilor.share.ui.FSShareView;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到 QQ 好友 / QQ空间（图文链接）
 */
public class FSShareQQ implements FSShareView.IshareViewItemClick {
    // QQ 分享参数名（QQShare / QzoneShare）
    private static final String KEY_TYPE = "req_type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_TARGET_URL = "targetUrl";
    private static final String KEY_IMAGE_URL = "imageUrl";
    /**
     * The same request type is sent for both QQ and Qzone.
     */
    private static final int TYPE_DEFAULT = 1;
    private Context mContext;

    public FSShareQQ(Context context) {
        mContext = context;
    }

    @Override
    public void clickShareViewItem(ShareParam shareParam, FSShareView.PlatFormType platFormType) {
        Tencent tencent = FSShare.getInstance().getTencentAPI();
        // Without a Tencent object from FSShare the click does nothing.
        if (tencent == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt(KEY_TYPE, TYPE_DEFAULT);
        params.putString(KEY_TITLE, shareParam.getMediaName());
        params.putString(KEY_SUMMARY, shareParam.getAword());
        params.putString(KEY_TARGET_URL, shareParam.getVideoUrl());
        // Every platform other than QQ_ZONE goes to the QQ branch.
        if (platFormType == FSShareView.PlatFormType.QQ_ZONE) {
            ArrayList<String> images = new ArrayList<String>();
            images.add(shareParam.getLogo());
            params.putStringArrayList(KEY_IMAGE_URL, images);
            // The cast requires the constructor's Context to be an Activity; any other Context
            // throws ClassCastException here.
            tencent.shareToQzone((Activity) mContext, params, FSShare.getInstance().getTencentIUiListener());
        } else {
            params.putString(KEY_IMAGE_URL, shareParam.getLogo());
            tencent.shareToQQ((Activity) mContext, params, FSShare.getInstance().getTencentIUiListener());
        }
    }
}
