/*
 * Resolves the download and storage root paths and checks free space under them. getSdcardRootPath
 * cuts getDownloadPath at its first "/obrilor" segment. isSdCardNoSpace passes that root to
 * getSdcardStorage and compares the free megabytes with a threshold.
 */
package com.milavia.tv.fscommon.util;

import android.os.Environment;

import com.milavia.tv.fscommon.config.FSDirManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DownloadHelper {

    private static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String SAVE_FILE_PATH_DIRECTORY = SDCARD_PATH + File.separator + "obrilor";

    public static String getDownloadPath() {
        // Removes every occurrence of the MEDIA subpath from the full media directory path.
        return FSDirManager.instance().getPath(FSDirManager.MediaDir.MEDIA).replace(FSDirManager.MediaDir.MEDIA.getPath(), "");
    }

    public static long getDownloadedFileSize(String file) {
        long size = 0;
        try {
            File f = new File(file);
            // File.length yields 0 for a missing file, and any exception also leaves the result at
            // 0.
            size = f.length();
        } catch (Exception e) {
        }
        return size;
    }

    public static String StringFilter(String str) throws PatternSyntaxException {
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Each matching character is deleted rather than replaced, and surrounding whitespace is
        // then trimmed.
        return m.replaceAll("").trim();
    }

    public static double getSdcardStorage(String sdcards) {
        // Both divisions use integer arithmetic before the result widens to double, so partial
        // megabytes are dropped. For example, 52,428,800 gives 50.0 and 52,428,799 gives 49.0.
        return FSDevice.FileSystem.getAvailableSize(sdcards) / 1024 / 1024;
    }

    public static double getSdUsedStorage(String sdcardPath) {
        long totalBlocks = FSDevice.FileSystem.getTotalSize(sdcardPath);
        long availCount = FSDevice.FileSystem.getAvailableSize(sdcardPath);
        return (totalBlocks - availCount) / 1024 / 1024;
    }

    /**
     * 判断SD卡没空间（50M）
     */
    public static boolean isSdCardNoSpace() {
        return isSdCardNoSpace(50);
    }

    /**
     * 判断SD卡没空间
     *
     * @param size MB为单位
     */
    public static boolean isSdCardNoSpace(int size) {
        boolean isSdNoSpace = false;
        String sdcardPath = getSdcardRootPath();
        double free = getSdcardStorage(sdcardPath);
        // 剩余空间小于size（MB）时提示空间不足
        if (free < size) {
            isSdNoSpace = true;
        }
        return isSdNoSpace;
    }

    public static String getSdcardRootPath() {
        String path=getDownloadPath();
        // For example, "/mnt/sdcard/obrilor/media" becomes "/mnt/sdcard". A path without the
        // segment is returned unchanged.
        int index=path.indexOf("/obrilor");
        if(index>=0){
            path=path.substring(0,index);
        }
        return path;
    }
}
