/*
 * Downloads ad material files one at a time from a first-in, first-out queue of ads. Each ad needs
 * a format and a material URL, and it is looked up by its cache path. A cached file whose MD5
 * matches the ad checksum is used without downloading; a mismatching file is deleted and fetched
 * again, but only on Wi-Fi. Cache hits and download results are reported and posted on the default
 * EventBus as FSAdDownloadEntity, and each path calls loop() again to take the next ad.
 */
package com.milavia.tv.fsad.download;

import android.text.TextUtils;

import com.milavia.tv.fsad.FSAd;
import com.milavia.tv.fsad.net.FSAdDownloadSubscriber;
import com.milavia.tv.fsad.net.das.FSAdDas;
import com.milavia.tv.fsad.net.dasimpl.FSAdDasImpl;
import com.milavia.tv.fsad.net.entity.FSAdDownloadEntity;
import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fsad.net.entity.FSAdMaterialFormat;
import com.milavia.tv.fsad.utils.FSAdConstant;
import com.milavia.tv.fsad.utils.FSAdOxeyeReport;
import com.milavia.tv.fsad.utils.FSAdUtils;
import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDigest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class FSAdDownloaderImpl extends FSAdDownloader {

    /**
     * With a limit of 1, loop() starts nothing while a download is in flight; that download's
     * callback calls loop() for the next task.
     */
    private static final int MAX_DOWNLOADING_COUNT = 1;

    private static FSAdDownloaderImpl mInstance;

    private FSAdDas mDownloadDas;

    /**
     * Pending ads, taken from the front; null until init(), so addTasks() before init() drops its
     * tasks.
     */
    private List<FSAdEntity.AD> mTasks;

    /**
     * Counts network downloads in flight: raised just before one starts and lowered first in each
     * callback.
     */
    private AtomicInteger downloadCount = new AtomicInteger(0);


    public FSAdDownloaderImpl() {

    }

    @Override
    public void init() {
        mTasks = new ArrayList<>();
        mDownloadDas = new FSAdDasImpl();
    }

    @Override
    public void addTasks(final List<FSAdEntity.AD> tasks) {
        if (tasks != null && mTasks != null) {
            mTasks.addAll(tasks);
            loop();
        }
    }

    private void loop() {

        // Example: one download is running (count 1), so addTasks() appends more ads but returns
        // here; the next ad is taken once that callback lowers the count to 0.
        if (downloadCount.get() >= MAX_DOWNLOADING_COUNT) {
            FSLogcat.i(FSAd.TAG, "loop exceed max count:" + MAX_DOWNLOADING_COUNT);
            return;
        }

        if (mTasks == null || mTasks.isEmpty()) {
            return;
        }

        FSAdEntity.AD ad = mTasks.remove(0);

        download(ad);
    }

    private void download(final FSAdEntity.AD ad) {

        // Ads without a format or material URL are skipped with no event posted, and the queue
        // moves on.
        if (!check(ad)) {
            FSLogcat.e(FSAd.TAG, "download ad 's format or material is null !");
            loop();
            return;
        }

        // 获取缓存
        FSAdMaterialFormat type = FSAdEntity.getFormat(ad.getFormat());

        // Formats that map to OTHER are skipped the same way.
        if (type.equals(FSAdMaterialFormat.OTHER)) {
            FSLogcat.e(FSAd.TAG, "illegal format");
            loop();
            return;
        }

        FSAdDownloadEntity entity = new FSAdDownloadEntity(ad.getMaterial());

        FSAdMaterialCache materialCache = FSAdUtils.getCache(type, ad.getMaterial());
        File materialFile = new File(materialCache.getFilepath());
        if (materialFile.exists()) {
            String md5 = FSDigest.md5(materialFile);
            // A checksum match counts as a finished download: the entity is marked successful and
            // cached, reported and posted without touching the download count.
            if (TextUtils.equals(ad.getChecksum(), md5)) {
                FSLogcat.i(FSAd.TAG, "cache found :" + materialFile.getAbsolutePath());
                entity.setFile(materialFile);
                entity.setState(FSAdConstant.AD_DOWNLOAD_SUCCESS);
                entity.setCache(true);
                FSAdOxeyeReport.report(FSAdOxeyeReport.Code.MATERIAL, ad.getAp(), "0", entity.getTime(), true, "0");
                sendEvent(entity);
                loop();
                return;
            } else {
                // 移除校验不匹配的素材
                materialFile.delete();
            }
        }

        // Raised before starting so that addTasks() calls made in the meantime find the single
        // slot taken.
        downloadCount.incrementAndGet();

        FSAdDownloadSubscriber fsAdDownloadSubscriber = new FSAdDownloadSubscriber<FSAdDownloadEntity>() {

            @Override
            public void onSuccess(FSAdDownloadEntity fsAdDownloadEntizy) {

                downloadCount.decrementAndGet();

                if (fsAdDownloadEntizy != null) {

                    File file = fsAdDownloadEntizy.getFile();
                    String msg = fsAdDownloadEntizy.getRetMsg();

                    // Success requires a returned file, a return message of exactly "success" and
                    // an MD5 equal to the ad checksum; anything else is posted with the error
                    // state.
                    if (file != null && TextUtils.equals("success", msg)) {

                        String md5 = FSDigest.md5(file);

                        FSLogcat.i(FSAd.TAG, "file download complete md5 :" + md5 + " url " + fsAdDownloadEntizy.getUrl());

                        if (TextUtils.equals(ad.getChecksum(), md5)) {
                            fsAdDownloadEntizy.setState(FSAdConstant.AD_DOWNLOAD_SUCCESS);
                            FSAdOxeyeReport.report(FSAdOxeyeReport.Code.MATERIAL, ad.getAp(), "0"
                                    , fsAdDownloadEntizy.getTime(), true, "0");
                        } else {
                            fsAdDownloadEntizy.setState(FSAdConstant.AD_DOWNLOAD_ERROR);
                            FSAdOxeyeReport.report(FSAdOxeyeReport.Code.MATERIAL, ad.getAp(), "0"
                                    , fsAdDownloadEntizy.getTime(), false, "file md5 not right");
                        }

                        sendEvent(fsAdDownloadEntizy);

                    } else {
                        fsAdDownloadEntizy.setState(FSAdConstant.AD_DOWNLOAD_ERROR);
                        FSAdOxeyeReport.report(FSAdOxeyeReport.Code.MATERIAL, ad.getAp(), "0"
                                , fsAdDownloadEntizy.getTime(), false, "file is null or state is not success");
                        sendEvent(fsAdDownloadEntizy);
                    }

                    loop();

                }
            }

            @Override
            public void onFailed(FSAdDownloadEntity fsAdDownloadEntizy, Throwable e) {

                downloadCount.decrementAndGet();

                if (fsAdDownloadEntizy != null) {

                    FSLogcat.e(FSAd.TAG, "file download fail url " + fsAdDownloadEntizy.getUrl());

                    FSAdDownloadEntity event = new FSAdDownloadEntity(fsAdDownloadEntizy.getUrl());
                    event.setState(FSAdConstant.AD_DOWNLOAD_ERROR);
                    // A positive getTime() is treated as a start timestamp and turned into elapsed
                    // time, e.g. start 1000 and now 4000 gives 3000; the report below still gets
                    // the raw getTime().
                    if (fsAdDownloadEntizy.getTime() > 0) {
                        event.setTime(System.currentTimeMillis() - fsAdDownloadEntizy.getTime());
                    }

                    FSAdOxeyeReport.report(FSAdOxeyeReport.Code.MATERIAL, ad.getAp(), "0"
                            , fsAdDownloadEntizy.getTime(), false, e.getMessage());

                    sendEvent(event);

                }

                loop();
            }

        };

        fsAdDownloadSubscriber.entity = entity;

        // Material is fetched only on Wi-Fi; on other networks the subscriber gets an error and no
        // download is attempted.
        if (FSApp.getInstance().getCurrentNetType() == FSApp.NetType.WIFI) {
            mDownloadDas.download(ad.getMaterial(), materialCache.getFilepath(), fsAdDownloadSubscriber);
        } else {
            fsAdDownloadSubscriber.onError(new Throwable("current net type is not wifi"));
        }
    }

    private boolean check(FSAdEntity.AD ad) {
        String format = ad.getFormat();
        String url = ad.getMaterial();
        return !TextUtils.isEmpty(format) && !TextUtils.isEmpty(url);
    }

    private void sendEvent(final FSAdDownloadEntity entity) {
        if (entity != null) {
            FSLogcat.i(FSAd.TAG, "send event,download entity:" + entity.toString());
            // Any subscriber for FSAdDownloadEntity on the default EventBus receives this.
            EventBus.getDefault().post(entity);
        }
    }

}
