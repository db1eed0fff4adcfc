/*
 * Wraps one Android SharedPreferences file as a process-wide singleton with typed get and put
 * methods keyed by the PrefID enum. instance() creates the object, init(Context) then opens the
 * file into sp, and every accessor reads or writes through that handle. Each PrefID carries its
 * storage key and a default held as text, which the getters parse into the requested type whenever
 * the key is absent or the read fails. Writes commit synchronously and return nothing, so callers
 * cannot tell whether a value was stored.
 */
package com.milavia.tv.fscommon.config;

import android.content.Context;
import android.content.SharedPreferences;

public class FSPreference {
	private final String TAG = "FSPreference";
	
	private static final String PREF_OBRILOR = "vplus";
	/**
	 * Stays null until init runs; before that every getter hits a NullPointerException, catches it
	 * and returns the PrefID default, and every put is dropped.
	 */
	private SharedPreferences sp;
	private static FSPreference _instance;
	
	private FSPreference() {
		sp = null;
	}
	
	/**
	 * Lazily creates the single instance; the second null check inside the class lock ensures that
	 * two threads racing on the first call construct only one object.
	 */
	public static FSPreference instance()
	{
		if(_instance == null)
		{
			synchronized(FSPreference.class)
			{
				if(_instance == null)
				{
					_instance = new FSPreference();
				}
			}
		}
		return _instance;
	}
	
	/**
	 * Must be called before values can be stored or read back; calling it again rebinds sp to the
	 * same named file.
	 */
	public void init(Context context)
	{
		sp = context.getSharedPreferences(PREF_OBRILOR, 0); // open the private preferences
	}
	
	/**
	 * Each constant pairs the key used in the preferences file with a default kept as text, so one
	 * default serves whichever typed getter the caller picks; for example
	 * getInt(PREF_NUM_OF_DOWNLOAD_MEANWHILE) returns 5 until a value is written.
	 */
	public enum PrefID
	{
		PREF_NEW_VERSION_MILLS("pref_current_version", "0"),
		PREF_CURRENT_VERSION("pref_current_version", "0"),
		PREF_HEVC_DECODE_CAPACITY("pref_hevc_decode_capacity","-1"),
		PREF_MAC("pref_mac", "000000000000"),
		PREF_WORK_DIR("pref_work_dir", ""),
		PREF_MEDIA_DIR("pref_media_dir", ""),
		PREF_CONFIG_LAST_UPDATE_TIME("pref_config_last_update_time", "0"),
		PREF_CACHE_RULES_LAST_UPDATE_TIME("pref_cache_rules_last_update_time", "0"),
		PREF_RECEIVE_PUSH("pref_receive_push", "true"),
		PREF_RECEIVE_DESKTOP("pref_receive_desktop", "true"),
		PREF_DOWNLOAD_ONLY_UNDER_WIFI("pref_download_only_under_wifi", "true"),
		PREF_NUM_OF_DOWNLOAD_MEANWHILE("pref_num_of_download_meanwhile", "5"),
		PREF_PATH_OF_DOWNLOAD("pref_path_of_download", "SD卡"),
		PREF_PRIOR_CODERATE_WHEN_DOWNLOAD("pref_prior_coderate_when_download", "流畅"),
		PREF_USER_IS_LOGINED("pref_user_is_logined", "false"),
		PREF_USER_ID("pref_user_id", ""),
		PREF_USER_NAME("pref_user_name", ""),
		PREF_USER_ICON("pref_user_icon", ""),
		PREF_USER_TOKEN("pref_user_token", ""),
		PREF_USER_LOGIN_PLATTYPE("pref_user_login_plattype", ""),
		PREF_USER_INFO("pref_user_info", ""),
		PREF_VIP_INFO("pref_vip_info", ""),
		PREF_SEARCH_HISTORY("pref_search_history", ""),		
		PREF_GUIDE_MARK("pref_guide_mark", "0"),
		PREF_DISCLAIMER_MARK("pref_disclaimer_mark", "0"),
		PREF_PLAYER_FL_SCRN_GUIDER("player_fl_scrn_guider", "false"),
		PREF_UPDATE_INFO("pref_update_info", ""),
		PREF_PLAYER_DOWNLOAD_GUIDE("player_download_guide", "false"),
		PREF_UPGRADE_MEDIA_PATH("pref_upgrade_mediapath", "true"),
		PREF_UPGRADE_DATABASE("pref_upgrade_database", "false"),
		PREF_UPGRADE_PAD_P2PROOT_PATH_DONE("pref_upgrade_pad_p2proot_path_done", "false"),
		PREF_UPDATE_APPROACH("pref_update_approach", "1"),
		PREF_UPDATE_PROMPT_INTERVAL("pref_update_prompt_interval", "0"),
		PREF_UPDATE_CANCEL_LAST_TIME("pref_update_cancel_last_time", "0"),
		PREF_UPDATE_IS_HAVE("pref_update_is_have", "false"),
		PREF_UPDATE_VERSION_CODE("pref_update_version_code", "0"),
		PREF_UPDATE_VERSION_NAME("pref_update_version_name", "0"),
		PREF_UC("pref_uc", "99"),
		PREF_PLAY_DEFAULT_DEFINITION("pref_play_default_definition", "tv"),
		PREF_DOWNLOAD_DEFAULT_DEFINITION("pref_download_default_definition", "hd"),
		PREF_FAVORITE_UPDATE_LAST_CHECK_TIME("pre_favorite_update_last_check_time", "0"),
		PREF_LOCAL_VIDEO_HAS_SCANED("pref_local_video_has_scaned", "false"),
		PREF_CAN_PLAY_HAS_TIP("pref_can_play_tip", "false"),
		PREF_SHOW_APPSTORE_VERSION("pref_show_appstore_version", "-1"),
		PREF_MESSAGE_CLICK_TIME("pref_message_click_time", "-1"),
		PREF_UPTIME("pref_uptime", "0"),
		PREF_UNZIP_LIB("pref_unzip_lib", "false"),
		PREF_CHECK_DOWNLOAD_PATH("pref_check_path", "false"),
		PREF_REQUEST_FEEDLIST_LAST_TIME("pref_request_feedlist_last_time", "0"),
		PREF_START_UNCOMPLETED_JOBS("pref_start_uncompleted_jobs", "false"),
		PREF_CHILD_PAD_HOMEPAGE_INDEX("pref_homepage_index", "0"),
		PREF_NEED_REQUEST_CHECK_INF("pref_need_request_check_inf", "true"),
		PREF_AGGREGATE_RESOLUTION("pref_aggregate_resolution", "normal"),
		PREF_H265_DECODE_CAPABILITY_RULE_VERSION("pref_h265_decode_capability_rule_verison","0"),
		PREF_H265_DECODE_BLOCK_QUOTA_TIMES("pref_h265_decode_capability_block_quota_times","50"),
		PREF_H265_DECODE_BLOCK_QUOTA_DURATION("pref_h265_decode_block_quota_duration", "300"),
		PREF_H265_DECODE_CAPABILITY_UPDATE_TIME("pref_h265_decode_capability_update_time", "0"),
		PREF_DEVICE_HARDWARE_INFO_REPORT("pref_device_hardware_info_reoprt","0"),
		PREF_H265_WHITE_LIST("pref_hevc_white_list", ""),
		PREF_USER_GETUI("pref_use_getui", "false"),
		PREF_CHANNEL_ID("pref_channel_id", "-1"),
		PREF_CHANNEL_ID_JUDGE("pref_channel_id_judge", "0"),
		PREF_INSTALL_REPORT("pref_install_report", "-1"),
		PREF_UPDATE_CANCEL_COUNT("pref_update_cancel_count", "0"), 
		PREF_DOWNLOAD_NUM_NOTICE("pref_download_num_notice", "0"),
		PREF_HAS_SHOW_HISTORY_HINT("pref_has_show_history_hint", "false"),
		PREF_VISIT_DOWNLOAD("pref_visit_download", "0"),
		PREF_USER_FIRST_LAUNCH("pref_user_first_launch", "true"),
		PREF_USER_NAME_SUCCESS("pref_user_name_success", ""),
		//广告配置表更新时间
		PREF_AD_CONFIG_UPDATE_TM("pref_ad_config_update_tm","0"),
		//广告--开机图接口
		PREF_AD_LAUNCH_PIC("pref_cd_ad_launch","http://aa0.pub.vendor.example/interface/deliver?ap=cd_ape_lp&deliver_ver=v1"),
		//广告--icon小图接口
		PREF_AD_TIPS("pref_cd_ad_tips","http://aa0.pub.vendor.example/interface/deliver?ap=cd_ape_tips&deliver_ver=v1"),
		//广告--mma url模板接口
		PREF_AD_MMA("pref_cd_ad_mma","http://neirong.vendor.example/home/app/sdkconfig.xml"),
		//广告--缓存位置
		PREF_AD_PRELOAD_MAT("pref_ad_preload_mat","http://pub.vendor.example/interface/materials?ap=cd_ape_lp|cd_ape_tips&client=aphone");
		
		private String key;
		private String defaultValue;

		PrefID(String k, String dv) {
			key = k;
			defaultValue = dv;
		}

		public String getKey() {
			return key;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

	/**
	 * Reads the stored int, falling back to the parsed default when the key is missing; if the key
	 * holds another type, SharedPreferences throws ClassCastException and the catch also returns
	 * the default. The default text must parse as an int, or the parse inside the catch throws and
	 * escapes to the caller.
	 */
	public int getInt(PrefID where) {
		int v = 0;
		try {
			v = sp.getInt(where.getKey(), Integer.parseInt(where.getDefaultValue()));
		} catch(Exception ex){
			v = Integer.parseInt(where.getDefaultValue());
		}
		return v;
	}

	/**
	 * Same fallback scheme as getInt for long values, so an unset PREF_UPTIME yields 0L.
	 */
	public long getLong(PrefID where) {
		long v = 0;
		try {
			v = sp.getLong(where.getKey(), Long.parseLong(where.getDefaultValue()));
		} catch(Exception ex){
			v = Long.parseLong(where.getDefaultValue());
		}
		return v;
	}
	
	/**
	 * Same fallback scheme as getInt, parsing the default with Float.parseFloat.
	 */
	public float getFloat(PrefID where){
		float v = 0;
		try{
			v = sp.getFloat(where.getKey(), Float.parseFloat(where.getDefaultValue()));
		} catch(Exception ex){
			v = Float.parseFloat(where.getDefaultValue());
		}
		return v;
	}

	public String getString(PrefID where) {
		String v = "";
		try {
			v = sp.getString(where.getKey(), where.getDefaultValue());
		} catch(Exception e){
			v = where.getDefaultValue();
		}
		return v;
	}
	
	/**
	 * Takes a raw key and a caller-supplied default instead of a PrefID, so it can reach keys the
	 * enum does not list.
	 */
	public String getString(String where, String df){
		String v = "";
		try {
			v = sp.getString(where, df);
		} catch(Exception e){
			v = df;
		}
		return v;
	}
	
	/**
	 * Boolean.parseBoolean treats only "true", in any letter case, as true, so a default such as
	 * "0" reads as false.
	 */
	public boolean getBoolean(PrefID where) {
		boolean v = false;
		try {
			v = sp.getBoolean(where.getKey(), Boolean.parseBoolean(where.getDefaultValue()));
		} catch(Exception ex){
			v = Boolean.parseBoolean(where.getDefaultValue());
		}
		return v;
	}

	/**
	 * commit writes to disk before returning; its boolean result is ignored, and any exception,
	 * including the one thrown when init has not run, is swallowed.
	 */
	public void putInt(PrefID where, int value) {
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(where.getKey(), value);
			editor.commit();
		} catch(Exception ex){
		}
	}

	public void putLong(PrefID where, long value) {
		try {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(where.getKey(), value);
		editor.commit();
		} catch(Exception ex){
		}
	}
	
	public void putFloat(PrefID where, float value){
		try{
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat(where.getKey(), value);
			editor.commit();
		} catch(Exception ex){
		}
	}

	/**
	 * Delegates to the raw-key overload so both share one write path.
	 */
	public void putString(PrefID where, String value) {
		putString(where.getKey(), value);
	}
	
	public void putString(String where, String value) {
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(where, value);
			editor.commit();
		} catch(Exception ex){
		}
	}
	
	public void putBoolean(PrefID where, boolean value){
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(where.getKey(), value);
			editor.commit();
		} catch(Exception ex){
		}
	}
	
};
