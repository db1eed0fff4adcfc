/*
 * Callbacks that report a stream request's failure, network success, resolution list and play URL
 * with its H.265 flag.
 */
package com.milavia.tv.vsmart.play;

import com.milavia.tv.fsnet.entity.PV.FSResolution;

import java.util.List;

public interface StreamCallback{
	void onFail(Exception e);
	void onNtwkSuc();
	void onResolution(FSResolution currentRes, List<FSResolution> list);
	void onRecievePlayURL(String playUrl, String description, String infoHash,boolean isH265);
}
