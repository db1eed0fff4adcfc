/*
 * Prepares share data for a video. It builds a ShareParam from the title, the share URL from
 * DataUtil and an image URL, with desc and subName left empty, and hands it to the FSShare
 * singleton. Before that it sets a default bitmap and starts an asynchronous Glide load of the
 * image. When the load finishes, the bitmap is replaced. Null data does nothing.
 */
package com.milavia.tv.fsplayview.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsplayview.R;
import com.obrilor.share.DataUtil;
import com.obrilor.share.FSShare;
import com.obrilor.share.ShareParam;

public class ShareDataBuildHelper {

    private Context mContext;
    public ShareDataBuildHelper(Context context){
        this.mContext = context;
    }

    public void initShareVideo(VMISVideoInfo data) {
        if (data != null) {
            String subName = "";
            String title = "";
            String logo = "";
            String desc = "";
            String url = "";

            title = data.getTitle();
            url = DataUtil.getShareUrl(data);
            logo =  data.getStill();
            // When the main still is empty, the first entry of the stills list is used instead, if
            // there is one.
            if (TextUtils.isEmpty(logo) && data.getStills() != null
                    && data.getStills().size() > 0) {
                logo = (String) data.getStills().get(0);
            }
            getBitMap(logo);
            ShareParam param = new ShareParam(logo, title, desc, subName, url);
            FSShare.getInstance().initShareData(param);
        }
    }

    public void onDestroy(){

    }


    private void getBitMap(String logo) {
        // The default bitmap is set first, so sharing has an image until the remote one arrives,
        // or for good if the load never completes.
        updateDefaultShareBitmap();
        if (!TextUtils.isEmpty(logo)) {
            String newLogo = logo;
            try {
                // Glide loads asynchronously and decodes to a 300 by 300 target; onResourceReady
                // is then called on the main thread with the bitmap.
                Glide.with(mContext).load(newLogo).asBitmap().into(new SimpleTarget<Bitmap>(300, 300) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        FSShare.getInstance().updateBitmap(resource);
                    }
                });
            } catch (Exception e) {
                // An exception while starting the request falls back to the default bitmap again.
                updateDefaultShareBitmap();
            }
        }
    }

    private void updateDefaultShareBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a 200 by 200 resource decodes to 100 by
        // 100, a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_logo, options);
        FSShare.getInstance().updateBitmap(bitmap);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
