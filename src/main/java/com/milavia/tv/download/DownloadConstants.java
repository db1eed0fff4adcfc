package com.milavia.tv.download;

public class DownloadConstants {

	public static final int STATE_WAITING = 0;
	public static final int STATE_PAUSE = 1;
	public static final int STATE_COMPLETE = 2;
	public static final int STATE_DOWNLOADING = 3;

	/**
	 * 因为无网络和sdcard没有权限之类的原因,导致的下载任务停止状态<br>
	 * 最终的下载状态不会为此值,专门为避免和主动点击停止按钮导致的停止暂停状态冲突
	 */
	public static final int STATE_SYSTEM_PAUSE = -1;

	public static final int NOTIFY_CMD_ADD = 1;
	public static final int NOTIFY_CMD_DELETE = 2;
	public static final int NOTIFY_CMD_COMPLETE = 3;
	public static final int NOTIFY_CMD_CHANGE = 4;
	
	/**
	 * SD 空间不足
	 */
	public static final int ERROR_NO_SPACE =  2;
	public static final int ERROR_FILE_DELETED =  3;
	public static final int ERROR_NET_ERROR =  1;
	public static final int ERROR_UNKONW_ERROR =  4;
	public static final int ERROR_NO_ERROR =  0;
	
	/**
	 * Not final, so it can change at runtime; schedule() stops any running tasks above the new
	 * limit.
	 */
	public static int MAX_RUNNING_TASK_COUNT = 3;

	public static boolean IF_SHOW_NOTIFICATION = true;
	public static final String ID_SEPARATOR = ".";
	
	/**
	 * Parses the numeric part before the first "." of an id such as "12.video", giving 12; returns
	 * -1 for null, a missing separator, a separator at index 0, or a non-numeric part.
	 */
	public static int getDbIntId(String sId)
	{
		if(sId != null)
		{
			int i =  sId.indexOf(ID_SEPARATOR);
			if(i > 0)
			{
				String number = sId.substring(0,i);
				try
				{
					return Integer.valueOf(number);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
		}
		return -1;
	}
	/**
	 * Builds the form getDbIntId reads back: id 12 and "video" give "12.video".
	 */
	public static String getStringId(int id,String prefix)
	{
		return id+ID_SEPARATOR+prefix;
	}
}
