/*
 * Holds one shared static counter for the total number of download items, starting at zero.
 */
package com.milavia.tv.download.utils;

public class BasicDataProvider {
	/**
	 * 下载项数目总数
	 * */
	public static int totalDownloadNums= 0;
}
