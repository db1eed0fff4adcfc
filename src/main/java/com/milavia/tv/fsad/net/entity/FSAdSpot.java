/*
 * Lists the ad spots, each with a spot name, an ad count, the preference entry it is tied to and
 * the view class that displays it; both current spots show one ad with FSAdLp.
 */
package com.milavia.tv.fsad.net.entity;

import com.milavia.tv.fsad.views.FSAdLp;
import com.milavia.tv.fscommon.config.FSPreference;

public enum FSAdSpot {

    APE_LP("cd_ape_lp", 1, FSPreference.PrefID.PREF_AD_LAUNCH_PIC, FSAdLp.class),
    APE_TIP("cd_ape_tips", 1, FSPreference.PrefID.PREF_AD_TIPS, FSAdLp.class);

    private String adSpotName;
    private FSPreference.PrefID prefId;
    private Class adView;
    private int adCount;

    /**
     * Argument order (name, count, pref, view) differs from the field declaration order, so new
     * constants must follow this signature.
     */
    FSAdSpot(String adSpotName, int adCount, FSPreference.PrefID prefId, Class adView) {
        this.adSpotName = adSpotName;
        this.prefId = prefId;
        this.adCount = adCount;
        this.adView = adView;
    }

    public int getAdCount() {
        return adCount;
    }

    public FSPreference.PrefID getPrefId() {
        return prefId;
    }

    public String getAdSpotName() {
        return adSpotName;
    }

    public Class getAdView() {
        return adView;
    }
}
