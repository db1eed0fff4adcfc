/*
 * Static helpers for download storage. They find the download root path through FSDirManager, read
 * file sizes, strip punctuation from file names, and measure free and used space in whole
 * megabytes through FSDevice. isSdCardNoSpace chains getSdcardRootPath, getDownloadPath and
 * getSdcardStorage, then compares the free megabytes against a threshold that defaults to 40.
 */
package com.milavia.tv.download.utils;

import android.os.Environment;

import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.util.FSDevice;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DownloadHelper {
    
    /**
     * Evaluated once, when the class loads.
     */
    private static final String SDCARD_PATH = 
            Environment.getExternalStorageDirectory().getAbsolutePath();
    
    // 电影下载目录
    public static final String SAVE_FILE_PATH_DIRECTORY = SDCARD_PATH + File.separator + "obrilor";
    
    public static String getDownloadPath() {
        // Removes every occurrence of the MEDIA sub-path from the full media directory, leaving
        // the part in front of it.
        return FSDirManager.instance().getPath(FSDirManager.MediaDir.MEDIA).
                replace(FSDirManager.MediaDir.MEDIA.getPath(), "");
    }

    /**
     * 构造文件名
     * */
    public static String constructName() {
        String name = null;
        name = "TEST DATA";
        return name;
    }
    
    public static long getDownloadedFileSize(String destination) {
        long size = 0;
        try {
            File aFileFile = new File(destination);
            // File.length returns 0 for a missing file, and any exception also leaves size at 0.
            size = aFileFile.length();
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 过滤 不应出现在文件名的字符串
     * */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // Matches single ASCII and full-width punctuation characters; every match is removed and
        // the ends are trimmed. For example, "a:b?.mp4" becomes "ab.mp4", because the half-width
        // dot is not in the class.
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    
    /** 取SD卡可用空间(MB) */ 
    public static double getSdcardStorage(String sdPath){
        //1024 * 1024 
        return FSDevice.FileSystem.getAvailableSize(sdPath) / 1024L / 1024L;
    }
    
    /** 取SD卡已使用空间(MB) */ 
    public static double getSdUsedStorage(String sdPath){
        //1024 * 1024 
        long total = FSDevice.FileSystem.getTotalSize(sdPath);
        long avail = FSDevice.FileSystem.getAvailableSize(sdPath);
        // Long division truncates to whole megabytes, so 1,572,864 used bytes gives 1.0.
        return (total - avail) / 1024L / 1024L;
    }
    
    /** SD卡空间从
     *   1)低于指定空间
     *   2)空间为0
     *  两种情况下不足返回true
     * */
    public static boolean isSdCardNoSpace() {
        // The default threshold is 40 MB.
        return isSdCardNoSpace(40);  //40M
    }
    
    /** SD卡空间从
     *   1)低于指定空间              
     *   2)空间为0 
     *   两种情况下不足返回true
     * */
    public static boolean isSdCardNoSpace(int needSpace) {
        boolean isNoSpace = false;
        String path = getSdcardRootPath();
        // getSdcardStorage has already truncated to whole MB, so 40.9 MB free counts as 40 and
        // 39.9 MB as 39; the latter is below 40 and reports no space.
        double sdAvali = getSdcardStorage(path);
        if (sdAvali < needSpace) {
            isNoSpace = true;
        }
        return isNoSpace;
    }
    
    public static String getSdcardRootPath() {
        String rootPath = DownloadHelper.getDownloadPath();
        // Cuts the path at the first "/obrilor", so "/storage/emulated/0/obrilor/media" becomes
        // "/storage/emulated/0". A path without it is returned unchanged.
        int index = rootPath.indexOf("/obrilor");
        if (index >= 0) {
            rootPath = rootPath.substring(0, index);
        }
        return rootPath;
    }
}
