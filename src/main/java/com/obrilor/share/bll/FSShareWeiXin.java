/*
 * Builds a WeChat webpage message from a ShareParam and sends it through the IWXAPI held by
 * FSShare when a share-view item is clicked. The link, title and description come from the
 * ShareParam. The thumbnail comes from the bitmap FSShare holds, shrunk to JPEG bytes by
 * getThumbData. WEIXIN_FRIEND_CIRCLE picks the timeline scene and every other platform picks the
 * chat scene, and the send result is only logged.
 */
package com.obrilor.share.bll;

import android.content.Context;
import android.graphics.Bitmap;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.obrilor.share.FSShare;
import com.obrilor.share.ShareParam;
import com.obrilor.share.ui.FSShareView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信好友 / 朋友圈（网页消息）
 */
public class FSShareWeiXin implements FSShareView.IshareViewItemClick {
    private static final String TAG = "FSShareWeiXin";
    private static final int THUMB_SIZE = 150;
    private Context mContext;

    public FSShareWeiXin(Context context) {
        mContext = context;
    }

    @Override
    public void clickShareViewItem(ShareParam shareParam, FSShareView.PlatFormType platFormType) {
        IWXAPI api = FSShare.getInstance().getWeiXinAPI();
        // Without an IWXAPI from FSShare the click does nothing.
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareParam.getVideoUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareParam.getMediaName();
        msg.description = shareParam.getAword();
        msg.thumbData = getThumbData(FSShare.getInstance().getmShareBitmap());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the millisecond clock to "webpage" gives each request its own transaction
        // string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = platFormType == FSShareView.PlatFormType.WEIXIN_FRIEND_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = api.sendReq(req);
        FSLogcat.d(TAG, "sendReq " + platFormType + " result=" + sent);
    }

    /** 缩略图（JPEG） */
    private byte[] getThumbData(Bitmap bitmap) {
        // A missing or recycled bitmap leaves thumbData null.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // The thumbnail is scaled to exactly 150 by 150 pixels with filtering, so a non-square
        // source is stretched rather than cropped.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
