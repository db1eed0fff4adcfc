/*
 * Static helpers for the download screens. They cover a process-wide display-mode flag set by
 * setDownloadMode and tested by isMode, and task-state checks against DownloadConstants. They also
 * count and look up tasks in lists, format speeds and byte counts as display strings, and handle
 * small string, URI and info-hash tasks. The two DecimalFormat fields are created lazily by
 * initSizeFormat and shared by getDownloadedSize and getTotalSize.
 */
package com.milavia.tv.download.utils;

import android.content.Context;
import android.net.Uri;

import com.milavia.tv.download.DownloadConstants;
import com.milavia.tv.download.DownloadTask;
import com.milavia.tv.download.tasks.VideoDownloadTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadUtils {

    /**
     * Meant to hold one of the SHOW_MODE_* values, but setDownloadMode accepts any int.
     */
    private static int downloadMode;
    /**
     * Computed in int as 10,485,760 and then widened; the 100M bound, 104,857,600, also fits in
     * int.
     */
    private static final long DOWNLOAD_SMALL_MEDIA_BOUNDARY = 10 * 1024 * 1024;           // 10M
    private static final long DOWNLOAD_MEDIUM_MEDIA_BOUNDARY = 100 * 1024 * 1024;         // 100M
    private static final String INIT_DWONLOAD_SIZE = "0";
    public static final int SHOW_MODE_UNKOWN = -1;
    public static final int SHOW_MODE_DOWNLOADING = 0;
    public static final int SHOW_MODE_DOWNLOADING_GRIDVIEW = 1;
    public static final int SHOW_MODE_DOWNLOADED = 2;
        
    private static DecimalFormat mSmallSizeFormat = null; 
    private static DecimalFormat mMediumSizeFormat = null;
    
    static{
        downloadMode = SHOW_MODE_DOWNLOADED;
    }

    public static void setDownloadMode(int mode) {
        downloadMode = mode;
    }
    
    public static boolean isMode(int mode){
        return downloadMode == mode;
    }
    
    /**
     * True for every state except STATE_COMPLETE, including paused.
     */
    public static boolean isUncompletedTask(DownloadTask task) {
        return (task.getState() != DownloadConstants.STATE_COMPLETE);
        
    }

    public static boolean isCompletedTask(DownloadTask task) {
        return (task.getState() == DownloadConstants.STATE_COMPLETE);
    }

    public static boolean isDownloadingTask(DownloadTask task) {
        return (task.getState() == DownloadConstants.STATE_DOWNLOADING);
    }

    public static int getDownloadingTaskNum(List<DownloadTask> tasks) { 
        int downloadingTaskNum = 0;
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                if (isDownloadingTask(task)) {
                    downloadingTaskNum += 1;
                }
            }
        }
        return downloadingTaskNum;
    }
    
    /**
     * 判断某一个taskId是否在下载界面某列表中存在
     * */
    public static boolean isTaskExist(DownloadTask srcTask,
            List<DownloadTask> tasks) {
        boolean isExist = false;
        // An empty list gives false. A null source SId throws as soon as the list has one element,
        // while a null SId in the list only fails that comparison.
        for (DownloadTask task : tasks) {
            String srcSID = srcTask.getSId();
            String desSID = task.getSId();
            if (srcSID.equals(desSID)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
  
    /**
     * "3" and "4" give true, and "3" and "5" give false. Null or non-numeric input throws
     * NumberFormatException, which is caught and gives false.
     */
    public static boolean isContinuouslyEpisodeNum(String curNum, String cmpNum) {
        boolean ret = false;
        try {
            int current = Integer.parseInt(curNum);
            int compare = Integer.parseInt(cmpNum);
            if (current + 1 == compare) {
                ret = true;
            }
        } catch (NumberFormatException e) {
        }
       
        return ret;
    }
    
    public static String getTaskStill(DownloadTask task){
        // A null task gives an empty string, while a non-video task falls through and returns
        // null.
        if(null==task){
            return "";
        }
        String still = null;
        if( task instanceof VideoDownloadTask){
            still = ((VideoDownloadTask.VideoDownloadTaskAttachObject)task.getAttachObject()).still;
        }
        
        return still;
    }
    
    public static String getRate(int speed){
        String rate;
        // Uses 1000, not 1024. For example, 999 gives "999B/S" and 1500 gives "1KB/S" after
        // truncation. Zero or negative speeds take the else branch, so 0 gives "0KB/S".
        if(speed>0 && speed <1000){
            rate = speed+"B/S";
        }else{
            speed = speed/1000;
            rate = speed+"KB/S";
        }
        return rate;
    }
    
    /**
     * "0.##" keeps up to two decimals and "0.#" keeps up to one, dropping trailing zeros.
     */
    private static void initSizeFormat(){
        if (mSmallSizeFormat == null) {  
            mSmallSizeFormat = new DecimalFormat("0.##");
        }   
        if (mMediumSizeFormat == null) {  
            mMediumSizeFormat = new DecimalFormat("0.#");
        } 
    }
    
    /**转换为具体需要展示的已下载量*/
    public static String getDownloadedSize(long downloadedSize){
    	initSizeFormat();
    	
		String downloadSize;
        // 1,572,864 bytes gives 1.5, shown as "1.5MB", and 5,242,880 gives "5MB". Anything under
        // 0.01 MB, about 10,485 bytes, shows as "0MB".
        float divideSize = downloadedSize / 1024.0F / 1024.0F;
        if (Math.abs(divideSize-0) < 0.01) {
            downloadSize = DownloadUtils.INIT_DWONLOAD_SIZE;
        } else {
            downloadSize = String.valueOf(mSmallSizeFormat.format(divideSize));
        }
        return downloadSize+"MB";
    }
    
    /**转换为具体需要展示的总大小*/
    public static String getTotalSize(long totalSize){
        String totalSizeStr = "-";
        
        // A zero total returns "-" with no "MB" suffix.
        if (totalSize != 0) {
        	
        	initSizeFormat();
        	
            float divideSize = totalSize / 1024.0F / 1024.0F;
            // A total from 1 to about 10,485 bytes shows as "0MB".
            if (Math.abs(divideSize-0) < 0.01) { 
                totalSizeStr = DownloadUtils.INIT_DWONLOAD_SIZE; 
            } else if (totalSize < DOWNLOAD_SMALL_MEDIA_BOUNDARY) {
                 // Below 10 MiB, up to two decimals are kept, so 1,572,864 bytes gives "1.5MB".
                 totalSizeStr = String.valueOf(mSmallSizeFormat.format(divideSize));
            } else if (totalSize < DOWNLOAD_MEDIUM_MEDIA_BOUNDARY) {
                // From 10 MiB to below 100 MiB, one decimal is kept, so 15,728,640 bytes gives
                // "15MB" and 16,252,928 gives "15.5MB".
                totalSizeStr = String.valueOf(mMediumSizeFormat
                        .format(divideSize));
            } else {
                // At 100 MiB and above, integer division truncates, so 157,810,688 bytes (150.5
                // MiB) gives "150MB".
                totalSizeStr = String.valueOf(totalSize / 1024 / 1024);
            }
            totalSizeStr = totalSizeStr+"MB";
        }  
        
        return totalSizeStr;
    }
    
    public static boolean isEqual(String string1, String string2){
        boolean isEqual = false;
        // Two nulls count as equal, and exactly one null counts as unequal.
        if(string1==null && string2 ==null){
            isEqual = true;
        }else if(string1 !=null && string2 !=null){
            isEqual = string1.equals(string2) ? true: false;
        }
        return isEqual;
    }
    
	private final static String PREFIX = "file://";  

    /**
     * 根据Uri获得File的path文件路径
     *
     * @param context 由activity来方法该方法，所以此处context为上下文对象；
     * @param uri     文件uri   file://...
     * @return uri 转换之后的文件路径
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
     
        String uriStr = null;
        String realFilePath = null;
        
        try {
            // URLDecoder turns percent escapes into characters and also turns '+' into a space. If
            // the decode fails, uriStr stays null and the method returns null.
            uriStr = URLDecoder.decode(uri.toString(), "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
 
        if (null != uriStr) {
            realFilePath = uriStr;
            if (uriStr.indexOf(PREFIX) > -1) {
                realFilePath = uriStr.substring(PREFIX.length());
            }

            return realFilePath;
        }
        return null;
    }
    
    public static String getFileNameFormPath(String path) {
        String fileName = null;
        if(path!=null){
            String tempFileName = new File(path.trim()).getName();  
            // Only the last ".mp4", matched case-sensitively, is cut: "/x/movie.mp4" gives
            // "movie", while "/x/movie.MKV" stays "movie.MKV".
            int pos =tempFileName.lastIndexOf(".mp4");  
            fileName = pos < 0 ? tempFileName : tempFileName.substring(0,pos); 
        }
        return fileName;
    }
    
    public static boolean checkInfoHashString(String infoHash) {
        // The whole string must be exactly 40 characters drawn from digits and uppercase A–Z.
        // Lowercase hex fails, and a null argument throws from matcher.
        String hashRegex = "[0-9A-Z]{40}";
        Pattern pattern = Pattern.compile(hashRegex);
        Matcher matcher = pattern.matcher(infoHash);
        return matcher.matches();
    }
}
