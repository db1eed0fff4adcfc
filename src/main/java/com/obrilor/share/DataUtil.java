/*
 * Static helpers for sharing and display. They build a share link for a video or a topic, map an
 * exception to a small error code, and format a byte rate as text.
 */
package com.obrilor.share;

import android.text.TextUtils;

import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;

public class DataUtil {

    /**
     * Each key ends with '=' and getShareUrl inserts its value right after it using
     * String.replace. replace changes every match, so each key must occur once. The '#' puts app
     * and si in the URL fragment.
     */
    public static final String SHARE_BASE_URL = "http://v.video.example/vplay/?mis_vid=#app=&si=";//分享URL(类型)
    public static final String SHARE_TOPIC_BASE_URL= "http://v.video.example/topic/?topic_id=#app=&si=";//  专题基础地址
    public static final int ERROR_JSON_ERROR = 1;
    public static final int ERROR_NO_NET = 2;
    public static final int ERROR_DEFAULT = -1;

    private static final  String TAG="DataUtil";

    /**
     * 配置影片的分享地址
     */
    public static String getShareUrl(VMISVideoInfo entity) {
        // A null entity yields "" and nothing is stored.
        if (entity != null) {
            String shareUrlTemp = "" ;
            // The topic link is chosen only when topic_id is non-null, not "0", and mis_vid is
            // null or empty. Example: topic_id "12" with empty mis_vid gives
            // ...topic/?topic_id=12#app=…&si=…. Any other case uses the video link, even when
            // mis_vid is empty.
            if(entity.getTopic_id() !=null && !TextUtils.equals(entity.getTopic_id(),"0") && TextUtils.isEmpty(entity.getMis_vid())){//如果包含topic_id,并且 mis_id为空,
                //则是专题地址
                shareUrlTemp = SHARE_TOPIC_BASE_URL.replace("topic_id=","topic_id="+ entity.getTopic_id()).replace("app=", "app=" + FSAppType
                        .getVmis_app()).replace("si=", "si=" + FSAppInfo.instance().channelId);

            }else{
                shareUrlTemp = SHARE_BASE_URL.replace("mis_vid=",
                        "mis_vid=" + entity.getMis_vid()).replace("app=", "app=" + FSAppType
                        .getVmis_app()).replace("si=", "si=" + FSAppInfo.instance().channelId);
            }
            // Side effect: the link is also written back onto the entity.
            entity.setShare(shareUrlTemp);
            return shareUrlTemp;
        } else {
            return "";
        }
    }


    /**
     * null maps to 0, MalformedJsonException to 1, ConnectException to 2, and anything else to -1.
     * Subclasses match too, because instanceof is used.
     */
    public static int getErrorCode(Throwable e) {
        int code = ERROR_DEFAULT;
        if (e != null) {
            if (e instanceof MalformedJsonException) {
                code = ERROR_JSON_ERROR;
            } else if (e instanceof ConnectException) {
                code = ERROR_NO_NET;
            }
        } else {
            code = 0;
        }

        return code;
    }



    /**
     * Integer division truncates, and negative input gives "0B/s". Examples: 1536 gives "1KB/s",
     * and 3500000 / 1048576 is about 3.34, which gives "3MB/s".
     */
    public static String getFormatRate(long rate) {
        String currentRate ="0B/s";
        if(rate<0){
            currentRate ="0B/s";
        }else if(rate >=0 && rate <1024){
            currentRate =  rate+"B/s";
        }else if(rate>=1024 && rate<1024*1024){
            currentRate = (rate/1024)+"KB/s";
        }else if(rate >= 1024*1024){
            currentRate = (rate/(1024*1024))+"MB/s";
        }
        return currentRate;
    }
 
}
