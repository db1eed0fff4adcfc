/*
 * Maps a business name to a play business. Only "media_player" yields a MediaPlayBusiness; null,
 * empty or any other name returns null, so callers must check the result.
 */
package com.milavia.tv.fsplayview.business;

import android.app.Activity;
import android.text.TextUtils;

public class BusinessFactory {
    /**
     * 创建对应的Business
     */
    public static IPlayBusiness create(Activity activity,  String businessName) {
        IPlayBusiness business = null;
        if (!TextUtils.isEmpty(businessName)) {
            if(businessName.equals("media_player")){
                business =  new MediaPlayBusiness(activity);
            }
        }
        return business;
    }
}
