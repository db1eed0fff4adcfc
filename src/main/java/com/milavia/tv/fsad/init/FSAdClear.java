/*
 * Deletes ad material files older than 45 days from each format's directory, on a background
 * thread started by start().
 */
package com.milavia.tv.fsad.init;

import com.milavia.tv.fsad.FSAd;
import com.milavia.tv.fsad.net.entity.FSAdMaterialFormat;
import com.milavia.tv.fsad.utils.FSAdDirMgmt;
import com.milavia.tv.fscommon.log.FSLogcat;

import java.io.File;

public class FSAdClear {

    /**
     * 45 days in milliseconds, 3,888,000,000; the 1000L literal keeps the product a long, because
     * the value exceeds the int range.
     */
    private static final long TIME = 1000L * 60 * 60 * 24 * 45;//45天

    public static void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                FSLogcat.i(FSAd.TAG, "ad clear start");

                FSAdMaterialFormat[] adFormat = FSAdMaterialFormat.values();
                for (FSAdMaterialFormat format : adFormat) {
                    String localDir = FSAdDirMgmt.getInstance().getPath(format.getDir());
                    clear(localDir);
                }

                FSLogcat.i(FSAd.TAG, "ad clear finish");

            }
        }).start();
    }

    private static void clear(final String localDir) {

        long currentTime = System.currentTimeMillis();

        File file = new File(localDir);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            // Only direct entries are checked, by last-modified time; File.delete() leaves a
            // non-empty subdirectory in place.
            for (File f : files) {
                long lastModifiedTime = f.lastModified();
                if (currentTime - lastModifiedTime > TIME) {
                    f.delete();
                }
            }
        }
    }
}
