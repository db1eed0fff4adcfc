/*
 * Refreshes the ad configuration through FSAdDas.sync at most once per configured interval. The
 * launch picture URL, ad tips, MMA config and preload materials URL are stored in preferences,
 * where others, such as FSAdPreDownload, read them.
 */
package com.milavia.tv.fsad.init;

import android.text.TextUtils;

import com.milavia.tv.fsad.FSAd;
import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.das.FSAdDas;
import com.milavia.tv.fsad.net.dasimpl.FSAdDasImpl;
import com.milavia.tv.fsad.net.entity.FSAdConfigEntity;
import com.milavia.tv.fscommon.config.FSConfig;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.EntityBase;

public class FSAdSync {

    public static void start() {

        long lastTM = FSPreference.instance().getLong(FSPreference.PrefID.PREF_AD_CONFIG_UPDATE_TM);
        final long currentTime = System.currentTimeMillis();
        // Example: a last update at 1,000, now 5,000 and a limit of 10,000 give 4,000 < 10,000, so
        // the sync is skipped.
        if (currentTime - lastTM < FSConfig.getInstance().getLong(FSConfig.ConfigID.AD_CONFIG_UPDATE_TIME_LIMIT)) {
            FSLogcat.e(FSAd.TAG, "syncAdConfig not start less than 3 days");
            return;
        }

        FSAdDas mAdDas = new FSAdDasImpl();
        mAdDas.sync(new FSAdSubscriber<EntityBase>() {
            @Override
            public void onSuccess(EntityBase entity) {

                FSLogcat.d(FSAd.TAG, "syncAdConfig start");

                // Fields that come back empty leave the previously stored values untouched.
                FSAdConfigEntity e = (FSAdConfigEntity) entity;

                if (!TextUtils.isEmpty(e.getLaunch_pic_url())) {
                    FSPreference.instance().putString(FSPreference.PrefID.PREF_AD_LAUNCH_PIC, e.getLaunch_pic_url());
                }
                if (!TextUtils.isEmpty(e.getAd_tips())) {
                    FSPreference.instance().putString(FSPreference.PrefID.PREF_AD_TIPS, e.getAd_tips());
                }
                if (!TextUtils.isEmpty(e.getMma_config())) {
                    FSPreference.instance().putString(FSPreference.PrefID.PREF_AD_MMA, e.getMma_config());
                }
                if (!TextUtils.isEmpty(e.getMats_url())) {
                    FSPreference.instance().putString(FSPreference.PrefID.PREF_AD_PRELOAD_MAT, e.getMats_url());
                }

                // Stores the time taken before the request, and only on success, so a failed sync
                // is tried again on the next start().
                FSPreference.instance().putLong(FSPreference.PrefID.PREF_AD_CONFIG_UPDATE_TM, currentTime);

                FSLogcat.d(FSAd.TAG, "syncAdConfig finish");

            }

            @Override
            public void onFailed(Throwable e) {
                FSLogcat.e(FSAd.TAG, "syncAdConfig cause error :" + e.getMessage());
            }
        });

        // Logged once sync() returns, whichever callback ran.
        FSLogcat.i(FSAd.TAG, "syncAdConfig finish");
    }
}
