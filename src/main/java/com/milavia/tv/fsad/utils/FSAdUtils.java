/*
 * Static helpers for the ad request path: ordering and trimming the ad list from the server,
 * checking that a request is usable, matching a finished download to an ad by its material URL,
 * naming the local cache file, and choosing the tip ad spot by app type.
 */
package com.milavia.tv.fsad.utils;

import android.text.TextUtils;

import com.milavia.tv.fsad.download.FSAdMaterialCache;
import com.milavia.tv.fsad.net.entity.FSAdDownloadEntity;
import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fsad.net.entity.FSAdMaterialFormat;
import com.milavia.tv.fsad.net.entity.FSAdSpot;
import com.milavia.tv.fsad.request.FSAdRequest;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.util.FSDigest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FSAdUtils {

    public static void sortAdList(List<FSAdEntity.AD> adList) {
        // Sorts in place by ascending location, so locations 3, 1, 2 become 1, 2, 3.
        Collections.sort(adList, new Comparator<FSAdEntity.AD>() {
            @Override
            public int compare(FSAdEntity.AD o1, FSAdEntity.AD o2) {
                int l1 = o1.getLocation();
                int l2 = o2.getLocation();
                return l1 - l2;
            }
        });
    }

    public static void getRealAds(final FSAdSpot fsAdSpot, String ap, List<FSAdEntity.AD> adList,
                                  int realCount) {
        // The length check runs before UNKNOWN ads are dropped, so the list can end up shorter
        // than the spot's ad count.
        if (adList == null || fsAdSpot == null || adList.size() < fsAdSpot.getAdCount()) {
            return;
        }

        for (int i = 0; i < adList.size(); i++) {
            FSAdEntity.AD ad = adList.get(i);
            if (ad.getAdType() == FSAdEntity.AdType.UNKNOWN) {
                adList.remove(i);
                // Stepping i back rechecks the index that the next ad shifted into after the
                // removal.
                i--;
                continue;
            }
            ad.setAp(ap);
        }

        // A count of 0 means no cap. For example, adCount 3 and realCount 2 on four known ads
        // trims the list to three, then to two.
        if (fsAdSpot.getAdCount() != 0 && adList.size() > fsAdSpot.getAdCount()) {
            adList.subList(fsAdSpot.getAdCount(), adList.size()).clear();
        }

        if (realCount != 0 && adList.size() > realCount) {
            adList.subList(realCount, adList.size()).clear();
        }
    }

    public static boolean check(FSAdRequest fsAdRequest) {
        return fsAdRequest != null && fsAdRequest.getAds() != null && !fsAdRequest.getAds().isEmpty() &&
                fsAdRequest.getAdSpot() != null;
    }

    public static boolean contains(List<FSAdEntity.AD> adList, FSAdDownloadEntity downloadEntity) {
        // A null or empty download URL never matches, even against an ad whose material is empty.
        if (downloadEntity == null || adList == null || TextUtils.isEmpty(downloadEntity.getUrl())) {
            return false;
        }

        boolean contains = false;

        for (FSAdEntity.AD ad : adList) {
            if (TextUtils.equals(downloadEntity.getUrl(), ad.getMaterial())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public static FSAdMaterialCache getCache(FSAdMaterialFormat format, String material) {
        FSAdMaterialCache cache = new FSAdMaterialCache();
        // The file name is the SHA-1 of the material URL plus "." and the format's name, so the
        // same material always maps to the same path in that format's directory.
        cache.setTmpName(FSDigest.sha1(material));
        cache.setDir(FSAdDirMgmt.getInstance().getPath(format.getDir()));
        cache.setName(cache.getTmpName() + "." + format.getName());

        return cache;
    }

    public static FSAdSpot getTipAdSpot() {
        // Only the "aphone_v_sport" app type has a tip spot; every other app type gets null.
        if ("aphone_v_sport".equals(FSAppType.getName())) {
            return FSAdSpot.APE_TIP;
        }
        return null;
    }

}
