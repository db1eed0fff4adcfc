/*
 * Shared settings for the tracking SDK: a debug switch and log tag, queue and retry limits, times
 * in milliseconds, the local database name and version, a network probe URL, carrier name strings
 * and a date format.
 */
package com.welvimex.mobile.tracking;

public class Constants {
	/**
	 * Not final because MobileTracking.enableLogDebug changes it at run time; it gates error
	 * logging in sendUTUrl.
	 */
	public static boolean UTSDK_LOG_DEBUG = false;
	
	public static final String UTSDK_LOG_TAG = "UTSDK[MobileTracking]";
	
	/**
	 * sendUTUrl drops any generated URL equal to this text.
	 */
	public static final String UTSDK_LOG_PARAM_NULL_VALUE = "NULL";
	
	public static final int UTSDK_LOG_LOCAL_MAX_NUMBER = 400;
	
	public static final int UTSDK_LOG_SYNC_QUEUE_MAX_NUMBER = 5;
	
	/**
	 * Times are in milliseconds; for example 10 * 1000 is 10 seconds.
	 */
	public static final int UTSDK_LOG_SYNC_DELAY_TIME = 10 * 1000;
	
	public static final int UTSDK_LOG_SYNC_INTERVAL_TIME = 10 * 1000;
	
	public static final int UTSDK_LOG_SYNC_FAIL_QUEUE_MAX_NUMBER = 50;

	public static final int UTSDK_LOG_FAIL_SYNC_TIMES_MAX_NUMBER = 3;
	
	public static final int UTSDK_LOG_FAIL_SYNC_INTERVAL_TIME = 120 * 1000;
	
	public static final int UTSDK_NETWORK_CHECK_INTERVAL_TIME = 60 * 1000;
	
	
	public final static String UTSDK_VERSION = "1.0.0";
	
	public final static String UTSDK_SQLITE_DATANAME = "utsdk";
	
	public final static int UTSDK_SQLITE_VERSION = 1;
	
	
	
	public static final int UTSDK_NETWROK_REQUEST_TIMEOUT		= 3 * 1000;
	
	
	public static final String UTSDK_OS_ANDROID		= "0";
	
	
	public static final String UTSDK_NETWORK_ENABLE_URL	= "http://sit.gentags.net/site/unids.gif?site=1373&title=android";
	public static final String UTSDK_CARRIER_CHINA_MOBILE 	 = "\u4e2d\u56fd\u79fb\u52a8";
	public static final String UTSDK_CARRIER_CHINA_UNICOM  	 = "\u4e2d\u56fd\u8054\u901a";
	public static final String UTSDK_CARRIER_CHINA_TELCOM  	 = "\u4e2d\u56fd\u7535\u4fe1";

	public static final String UTSDK_DATE_FORMAT_SECOND					= "yyyy-MM-dd HH:mm:ss";	

}
