/*
 * Opens an ad's link. APK-type ads go to whatever activity handles a plain VIEW intent for the
 * URL, and every other open type goes to FSAdWebActivity with the type, title and link. Ads that
 * are null or have an empty link are ignored.
 */
package com.milavia.tv.fsad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fsad.views.FSAdWebActivity;

import java.util.Locale;

public class FSAdOpen {

    public static void open(Context context, FSAdEntity.AD ad) {

        if (ad == null || TextUtils.isEmpty(ad.getLink())) {
            return;
        }

        switch (ad.getOpenType()) {

            case APK:
                try {
                    String link = ad.getLink().replace(" ", "");
                    String tmpUrl = link.toLowerCase(Locale.getDefault());

                    if (!TextUtils.isEmpty(tmpUrl) && !tmpUrl.startsWith("http:")
                            && !tmpUrl.startsWith("https:")) {
                        link = "http://" + link;
                    }

                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));

                } catch (ActivityNotFoundException ane) {
                    // If no activity can view the URL, the user sees a short toast.
                    Toast.makeText(context, R.string.errmsg_open_browser, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                FSAdWebActivity.start(context, ad.getOpenType(), ad.getTitle(), ad.getLink());
                break;

        }
    }
}
