/*
 * Helper functions for the download layer: free-space and free-memory probes that fall back to
 * fixed values when the system query fails, string cleanup for MAC addresses and media names, and
 * factories that build FSNativeRequest objects. Each factory wraps its arguments in the matching
 * FSNativeRequest parameter type and sets a numeric command code: 1 for add, 2 for query, 3 for
 * manage, 4 for config and 5 for message. The single-item overloads build a one-element list and
 * delegate to the list overloads, so both paths produce the same request shape.
 */
package com.obrilor.video.mobile.api;

import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.obrilor.video.mobile.manage.Transfer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	// 查询SD卡内是否还有足够的空间存储剩下的文件的大小
	public static boolean isSpaceAvailable(
			final String sdcard_media_save_path, final long remain_download) {
		// The comparison is strict, so with exactly 10 MB free and 10 MB remaining this returns
		// false. A failed probe reports 0, so any non-negative remaining size is then treated as
		// not fitting.
		return getSdcardStorage(sdcard_media_save_path) > remain_download;
	}

	// 查询指定路径所在SD磁盘上的可用空间
	public static double getSdcardStorage(String sdPath) {
		// The result is in bytes and stays 0 when StatFs rejects the path, for example a path that
		// does not exist.
		double sdFreeMemory = 0;

		try {
			StatFs sf = new StatFs(sdPath);
			// Free bytes are available blocks times block size, multiplied as long before widening
			// to double: 1,000 blocks of 4,096 bytes give 4,096,000.
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getAvailableBlocks();
			// 获取磁盘剩余空间
			sdFreeMemory = blockCount * blockSize;

		} catch (Exception e) {
			return sdFreeMemory;
		}
		return sdFreeMemory;
	}

	// 查询手机可用内存
	public static long getAvailableMemorySize() {
		ActivityManager.MemoryInfo info=new ActivityManager.MemoryInfo();
		
		//如果查询失败，返回默认5M的内存,防止 1s/每个SDM/URL的超时
		long mem_size = 5 * 1024 * 1024;
		// If the system lookup throws, the 5 MB default (5,242,880 bytes) survives; the 40 MB
		// replacement below applies only when the system itself reports 0.
		try{
			// 获取系统内存信息
			ActivityManager mActivityManager = (ActivityManager) Transfer.getInstance().getContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			mActivityManager.getMemoryInfo(info);
			mem_size = info.availMem;
		}catch(Exception e){
			
		}
		
		//返回为0的情况统一处理成：返回内存大小40M
		if (mem_size == 0){
			mem_size = 40 * 1024 * 1024;
		}
		
		return mem_size;
	}
	
	//去掉传进来的mac地址中的":"
	public static String toHexString(String mac) {
		// Null and empty input both give an empty string; otherwise every colon is removed, so
		// "aa:bb:cc" becomes "aabbcc".
		if(TextUtils.isEmpty(mac)){
			return "";
		}
		return mac.replaceAll("\\:", "");
	}

	// 用正则表达式规则过滤名称，只保留汉字、小写字母、数字和"."
	public static String regexReplace(String mMediaName) {

		// Each match is one allowed character: a CJK ideograph from U+4E00 to U+9FA5, a lowercase
		// a-z letter, a digit or a dot. Uppercase letters and spaces are dropped, so "Ep 1.mp4"
		// yields "p1.mp4".
		String regex = "[\\u4e00-\\u9fa5a-z0-9.]";

		if (mMediaName == null) {
			return "";
		} else {
			try {
				Pattern pt = Pattern.compile(regex);
				Matcher mc = pt.matcher(mMediaName);
				StringBuffer temp = new StringBuffer();

				while (mc.find()) {
					temp = temp.append(mc.group(0));
				}

				return temp.toString();
			} catch (Exception e) {
				// 正则表达式异常
				e.printStackTrace();
			}
		}
		// This line is reached only when the regex code throws; the name is then returned
		// unfiltered.
		return mMediaName;
	}

	public static boolean isPathExist(String path) {
		// The File constructor throws NullPointerException for a null path.
		return new File(path).exists();
	}

	public static String createUrl(){
		return null;
	}
	
	public static FSNativeRequest createAddRequest(int task_type, String url,String file_name, String media_save_path, int media_store_type,
			long available_memory,boolean preloaded){
		List<FSNativeRequest.RequestTask> task_list = new ArrayList<FSNativeRequest.RequestTask>();
		FSNativeRequest.RequestTask task = new FSNativeRequest.RequestTask();
		task.setTask_type(task_type);
		task.setUrl(url);
		task.setFile_name(file_name);
		task.setMedia_save_path(media_save_path);
		task.setMedia_store_type(media_store_type);
		task.setAvailable_memory(available_memory);
		task.setPreloaded(preloaded);
		task_list.add(task);
		
		return createAddRequest(task_list);
	}
	
	public static FSNativeRequest createAddRequest(List<FSNativeRequest.RequestTask> task_list){
		FSNativeRequest request = new FSNativeRequest();
		request.setCmd(1);
		request.setParam(new FSNativeRequest.RequestParamTask(task_list));
		
		return request;
	}
	
	public static FSNativeRequest createQueryRequest(int query_type,
			String hash_id, String file_name){
		List<FSNativeRequest.RequestQuery> query_list = new ArrayList<FSNativeRequest.RequestQuery>();
		query_list.add(new FSNativeRequest.RequestQuery(hash_id, file_name));
		
		return createQueryRequest(query_type, query_list);
	}
	
	public static FSNativeRequest createQueryRequest(int query_type,
			List<FSNativeRequest.RequestQuery> query_list){
		FSNativeRequest request = new FSNativeRequest();
		request.setCmd(2);
		request.setParam(new FSNativeRequest.RequestParamQuery(query_type, query_list));
		
		return request;
	}
	
	public static FSNativeRequest createManageRequest(int manage_type,
			String infohash, String file_name){
		FSNativeRequest request = new FSNativeRequest();
		request.setCmd(3);
		request.setParam(new FSNativeRequest.RequestParamManage(manage_type, infohash, file_name));
		
		return request;
	}
	
	public static FSNativeRequest createConfigRequest(int global_key,
			String global_value){
		List<FSNativeRequest.RequestConfig> config_list = new ArrayList<FSNativeRequest.RequestConfig>();
		config_list.add(new FSNativeRequest.RequestConfig(global_key, global_value));
		return createConfigRequest(config_list);
	}
	
	public static FSNativeRequest createConfigRequest(List<FSNativeRequest.RequestConfig> config_list){
		FSNativeRequest request = new FSNativeRequest();
		request.setCmd(4);
		request.setParam(new FSNativeRequest.RequestParamConfig(config_list));
		
		return request;		
	}
	
	public static FSNativeRequest createMessageRequest(String message){
		FSNativeRequest request = new FSNativeRequest();
		request.setCmd(5);
		request.setParam(new FSNativeRequest.RequestParamMessage(message));
		
		return request;
	}
	
}
