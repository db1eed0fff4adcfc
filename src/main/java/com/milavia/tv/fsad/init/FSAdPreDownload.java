/*
 * Pre-fetches the ad materials listed at the preload URL that FSAdSync stores in preferences, into
 * the same cache paths FSAdDownloaderImpl checks. Each material's format comes from its URL
 * extension. Unknown formats and cached files whose MD5 matches the listed checksum are skipped,
 * and the rest are downloaded on Wi-Fi. These downloads bypass FSAdDownloader's queue and its
 * one-at-a-time limit, and their results are only logged.
 */
package com.milavia.tv.fsad.init;

import android.text.TextUtils;

import com.milavia.tv.fsad.FSAd;
import com.milavia.tv.fsad.download.FSAdMaterialCache;
import com.milavia.tv.fsad.net.FSAdDownloadSubscriber;
import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.das.FSAdDas;
import com.milavia.tv.fsad.net.dasimpl.FSAdDasImpl;
import com.milavia.tv.fsad.net.entity.FSAdDownloadEntity;
import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fsad.net.entity.FSAdMaterialFormat;
import com.milavia.tv.fsad.net.entity.FSAdPreloadEntity;
import com.milavia.tv.fsad.utils.FSAdUtils;
import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDigest;

import java.io.File;
import java.util.List;

public class FSAdPreDownload {

    public static void start() {

        // This key is written by FSAdSync from the config's mats_url field.
        String url = FSPreference.instance().getString(FSPreference.PrefID.PREF_AD_PRELOAD_MAT);
        final FSAdDas adDas = new FSAdDasImpl();

        adDas.preload(url, null, new FSAdSubscriber<FSAdPreloadEntity>() {

            @Override
            public void onSuccess(FSAdPreloadEntity entity) {

                // A null response or an empty material list ends the preload with nothing
                // downloaded.
                if (entity == null || entity.getMaterial_list() == null || entity.getMaterial_list().isEmpty()) {
                    return;
                }

                List<FSAdPreloadEntity.Material> materials = entity.getMaterial_list();

                for (FSAdPreloadEntity.Material mat : materials) {

                    final String materialUrl = mat.getUrl();

                    String format = "";
                    // The format is the text after the last dot, e.g. "/m/clip.mp4" gives "mp4"; a
                    // URL without a dot leaves it empty.
                    int pos = materialUrl.lastIndexOf(".");
                    if (pos != -1) {
                        format = materialUrl.substring(pos + 1);
                    }
                    FSAdMaterialFormat adFormat = FSAdEntity.getFormat(format);

                    if (FSAdMaterialFormat.OTHER.equals(adFormat)) {
                        continue;
                    }

                    FSAdMaterialCache materialCache = FSAdUtils.getCache(adFormat, materialUrl);
                    File materialFile = new File(materialCache.getFilepath());

                    // A cached file whose checksum differs is not deleted here; the download below
                    // targets the same path.
                    if (materialFile.exists()) {
                        String md5 = FSDigest.md5(materialFile);
                        if (TextUtils.equals(mat.getChecksum(), md5)) {
                            FSLogcat.i(FSAd.TAG, "cache found :" + materialFile.getAbsolutePath());
                            continue;
                        }
                    }

                    // On other networks the material is skipped until the next start().
                    if (FSApp.getInstance().getCurrentNetType() == FSApp.NetType.WIFI) {

                        adDas.download(materialUrl, materialCache.getFilepath(), new FSAdDownloadSubscriber<FSAdDownloadEntity>() {

                            @Override
                            public void onSuccess(FSAdDownloadEntity entity) {

                                FSLogcat.i(FSAd.TAG, "preload material download success:" + materialUrl);

                            }

                            @Override
                            public void onFailed(FSAdDownloadEntity entity, Throwable e) {

                                FSLogcat.i(FSAd.TAG, "preload material download cause error :" + materialUrl, e);

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                FSLogcat.e(FSAd.TAG, "preload material fail", e);
            }
        });
    }
}
