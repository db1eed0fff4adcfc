/*
 * Picks which stream entry to play for a requested resolution code and lists the resolutions the
 * page can show. Each constructor indexes the mp4 and H265 entries of an entity into one map,
 * keyed by format prefix plus code, and also keeps the H265 entries in a separate list. A lookup
 * first tries the H265 key when that is allowed, then the mp4 key. On a miss it steps down one
 * resolution level and tries again, until it finds a match or reaches the lowest level. The
 * resolution list and ifPlayIsH265 read the same collections, so they reflect only what the
 * constructor loaded.
 */
package com.milavia.tv.vsmart.play;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.PV.FSResolution;
import com.milavia.tv.fsnet.entity.PV.PVMediaEntityV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityDetialInfoV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityV5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResolutionSelector {
	public static final String TAG = "HEVC";
	public static final String H265_TAG = "H265";
	public static final String MP4_TAG = "mp4";
	/**
	 * Keys join a format prefix and a resolution code, e.g. MP4_TAG plus "hd" gives "mp4hd"; a
	 * later entry with the same key replaces the earlier one.
	 */
	Map<String, PVVideoEntityDetialInfoV5> mMapOfAllPlay = new HashMap<String, PVVideoEntityDetialInfoV5>();
	/**
	 * Every H265 entry in arrival order, duplicates kept; read only by ifPlayIsH265.
	 */
	ArrayList<PVVideoEntityDetialInfoV5> h265List = new ArrayList<PVVideoEntityDetialInfoV5>();
	String mServerDefaultResolution; // 默认应该显示的清晰度
	/**
	 * When false, lookups skip H265 keys and search mp4 entries only.
	 */
	boolean allowH265Play = true;

	public ResolutionSelector(PVMediaEntityV5 mediaPlayEntity) {
		clearData();
		mServerDefaultResolution = mediaPlayEntity.getSelected();
		if (mediaPlayEntity.getMp4() != null) {
			for (PVVideoEntityDetialInfoV5 play : mediaPlayEntity.getMp4()) {
				mMapOfAllPlay.put(MP4_TAG + play.getCode(), play);
			}
		}
		if (mediaPlayEntity.getH265() != null) {
			for (PVVideoEntityDetialInfoV5 play : mediaPlayEntity.getH265()) {
				mMapOfAllPlay.put(H265_TAG + play.getCode(), play);
				h265List.add(play);
			}
		}
	}

	public ResolutionSelector(PVVideoEntityV5 mediaPlayEntity) {
		clearData();
		mServerDefaultResolution = mediaPlayEntity.getSelected();
		if (mediaPlayEntity.getMp4() != null) {
			for (PVVideoEntityDetialInfoV5 play : mediaPlayEntity.getMp4()) {
				mMapOfAllPlay.put(MP4_TAG + play.getCode(), play);
			}
		}
		if (mediaPlayEntity.getH265() != null) {
			for (PVVideoEntityDetialInfoV5 play : mediaPlayEntity.getH265()) {
				mMapOfAllPlay.put(H265_TAG + play.getCode(), play);
				h265List.add(play);
			}
		}
	}

	/**
	 * 根据指定的清晰度获取到PVVideoEntityDetialInfo，如果播放不了则获取低清晰度，如果找不到返回null
	 * 
	 * @param selectedResolutionCode
	 *            清晰度code，如 "4k"
	 */
	public PVVideoEntityDetialInfoV5 getPlayByResolutionCode(String id, String selectedResolutionCode) {
		// Passes shouldPlayH265 as false, so the lookup searches mp4 keys and steps down levels
		// without trying H265.
		return getPlayByResolutionCode(id, selectedResolutionCode, false);

	}

	/**
	 * 根据指定的清晰度获取到PVVideoEntityDetialInfo，如果播放不了则获取低清晰度，如果找不到返回null
	 * 
	 * @param selectedResolutionCode
	 *            清晰度code，如 "4k"
	 * @param shouldPlayH265
	 *            是否应该播H265
	 */
	private PVVideoEntityDetialInfoV5 getPlayByResolutionCode(String id, String selectedResolutionCode, boolean shouldPlayH265) {
		// Starts with shouldPlayH265ThisTime true, so an H265 entry is preferred at each level
		// when shouldPlayH265 and allowH265Play both hold.
		return getPlayByResolutionCode(selectedResolutionCode, true, shouldPlayH265);

	}

	/**
	 * 根据指定的清晰度获取到PVVideoEntityDetialInfo，如果播放不了则获取低清晰度，如果找不到返回null
	 * 
	 * @param selectedResolutionCode
	 *            清晰度code，如 "4k"
	 * @param shouldPlayH265ThisTime
	 *            本次是否应该播放H265，找不到H265时改查H264
	 * @param shouldPlayH265
	 *            是否应该播放H265 mp4（固定有无）
	 */
	private PVVideoEntityDetialInfoV5 getPlayByResolutionCode(String selectedResolutionCode, boolean shouldPlayH265ThisTime, boolean shouldPlayH265) {
		PVVideoEntityDetialInfoV5 play = null;
		// H265 is tried only when all three flags hold; on a miss it recurses once with
		// shouldPlayH265ThisTime false to look up the mp4 entry at the same level.
		if (allowH265Play && shouldPlayH265ThisTime && shouldPlayH265) {
			play = mMapOfAllPlay.get(H265_TAG + selectedResolutionCode);
			if (play != null) {
				FSLogcat.d(TAG, "找到H265 视频 infoHash   " + play.getInfohash() + "ResolutionName   " + play.getName() + " ResolutionCode  " + play.getCode() + " FileName: " + play.getFilename());
			} else {
				play = getPlayByResolutionCode(selectedResolutionCode, false, shouldPlayH265);
			}
		} else {
			// 取清晰度或者取低一级清晰度
			play = mMapOfAllPlay.get(MP4_TAG + selectedResolutionCode);
			if (play != null) {
				FSLogcat.d(TAG, "找到H264 视频   infoHash   " + play.getInfohash() + "ResolutionName   " + play.getName() + " ResolutionCode  " + play.getCode() + "  FileName  " + play.getFilename());
			} else {
				// Example: request "4k" with only "mp4hd" present: mp4 4k misses, the lower level
				// is "1080p", then "sdvd", then "hd", which is found; each step passes
				// shouldPlayH265ThisTime true again, so H265 is retried at the new level when
				// allowed.
				String lowerResolutionName = getLowerResolutionName(selectedResolutionCode);
				// Recursion stops when the lower level equals the current one, which happens only
				// at "tv"; an unknown code falls to "tv" once and returns null if there is no tv
				// entry.
				play = lowerResolutionName.equals(selectedResolutionCode) ? null : getPlayByResolutionCode(lowerResolutionName, true, shouldPlayH265);
			}
		}

		return play;
	}

	/**
	 * 获得低一级的清晰度的code，4k→1080p→sdvd→hd→dvd→tv，其余返回tv
	 */
	public static String getLowerResolutionName(String resolutionCode) {
		// Any code other than 4k, 1080p, sdvd and hd, including null and "tv", maps to "tv".
		return "4k".equals(resolutionCode) ? "1080p" : "1080p".equals(resolutionCode) ? "sdvd" : "sdvd".equals(resolutionCode) ? "hd"
				: "hd".equals(resolutionCode) ? "dvd" : "tv";
	}

	/**
	 * 获取页面应该显示的所有清晰度的list
	 */
	public ArrayList<FSResolution> getAllResolutions() {
		// Builds entries in ascending order tv, dvd, hd, sdvd, 1080p, 4k from mp4 entries only, so
		// a resolution present only as H265 is not listed.
		ArrayList<FSResolution> resolutions = new ArrayList<FSResolution>();
		PVVideoEntityDetialInfoV5 tempPlay;

		tempPlay = getPlayFromAllPlay("tv");
		if (tempPlay != null) {
			resolutions.add(new FSResolution(tempPlay.getName(), tempPlay.getCode()));
		}

		tempPlay = getPlayFromAllPlay("dvd");
		if (tempPlay != null) {
			resolutions.add(new FSResolution(tempPlay.getName(), tempPlay.getCode()));
		}

		tempPlay = getPlayFromAllPlay("hd");
		if (tempPlay != null) {
			resolutions.add(new FSResolution(tempPlay.getName(), tempPlay.getCode()));
		}

		tempPlay = getPlayFromAllPlay("sdvd");
		if (tempPlay != null) {
			resolutions.add(new FSResolution(tempPlay.getName(), tempPlay.getCode()));
		}

		// 1080p
		tempPlay = getPlayFromAllPlay("1080p");
		if (tempPlay != null) {
			resolutions.add(new FSResolution(tempPlay.getName(), tempPlay.getCode()));
		}
		// 4k超清
		tempPlay = getPlayFromAllPlay("4k");
		if (tempPlay != null) {
			resolutions.add(new FSResolution(tempPlay.getName(), tempPlay.getCode()));
		}
		return resolutions;
	}

	/**
	 * 从MAP里获取指定画质的Play
	 */
	private PVVideoEntityDetialInfoV5 getPlayFromAllPlay(String clarityCode) {
		PVVideoEntityDetialInfoV5 tempPlay;
		// Reads only the mp4-prefixed key and returns null when that code is absent.
		tempPlay = mMapOfAllPlay.get(MP4_TAG + clarityCode);
		if (tempPlay == null) {
			tempPlay = null;
		}
		return tempPlay;
	}

	private void clearData() {
		mMapOfAllPlay.clear();
		h265List.clear();
	}

	/**
	 * 判定某个播放地址是否为H265
	 */
	public boolean ifPlayIsH265(PVVideoEntityDetialInfoV5 currentPlay) {
		// Membership test through ArrayList.contains, i.e. equals against each stored H265 entry.
		return h265List.contains(currentPlay);
	}

	public void setAllowH265Play(boolean allowH265Play) {
		this.allowH265Play = allowH265Play;
	}
}
