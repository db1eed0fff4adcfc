/*
 * Loads key-value settings once from the settings.ini file in the app's assets into a Properties
 * table and answers typed lookups keyed by SettingID. getInstance() returns a lazily created
 * shared object; init(Context) must run before lookups see file values, and if the asset is
 * missing or unreadable the table stays empty so every getter returns its default. Each getter
 * parses the stored text on demand.
 */
package com.milavia.tv.fscommon.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FSSettings {
	private static final String TAG = "FSSettings";
	private final String SETTINGS_FILE_NAME = "settings.ini";
	private Properties properties = new Properties();
	private static FSSettings instance = null;

	public FSSettings() {};

	public static FSSettings getInstance(){
		if(instance == null){
			instance = new FSSettings();
		}
		return instance;
	}

	public void init(Context context)
	{
		InputStream is = null;
		try
		{
			is = context.getAssets().open(SETTINGS_FILE_NAME);
			this.properties.load(is);
		}
		catch(Exception ex)
		{
		}
		// The stream is closed after load whether or not loading failed; a failure in close is
		// ignored.
		if(is != null)
		{
			try
			{
				is.close();
			}
			catch (IOException ex)
			{
			}
		}
	}

	public enum SettingID
	{
				VERSION_TYPE("beta_version", "0"),
				VERSION_GOOGLE_PLAY("google_play_version", "0");
		
		private String key;
		private String defaultValue;

		SettingID(String k, String dv)
		{
			key = k;
			defaultValue = dv;
		}

		public String getKey()
		{
			return key;
		}

		public String getDefaultValue()
		{
			return defaultValue;
		}
	}

	/**
	 * The one-argument getters use the enum's text default, so getInt(VERSION_TYPE) returns 0 when
	 * the file lacks beta_version.
	 */
	public int getInt(SettingID where)
	{
		return getInt(where, Integer.valueOf(where.getDefaultValue()));
	}

	public long getLong(SettingID where)
	{
		return getLong(where, Long.valueOf(where.getDefaultValue()));
	}
	
	public float getFloat(SettingID where)
	{
		return getFloat(where, Float.valueOf(where.getDefaultValue()));
	}

	public String getString(SettingID where)
	{
		return properties.getProperty(where.getKey(), where.getDefaultValue());
	}

	public boolean getBoolean(SettingID where)
	{
		return getBoolean(where, Boolean.valueOf(where.getDefaultValue()));
	}
	
	/**
	 * A value that fails to parse, such as "abc", leaves the default in place rather than
	 * throwing.
	 */
	public int getInt(SettingID where, int defaultValue)
	{
		int v = defaultValue;
		String val = properties.getProperty(where.getKey(), null);
		if(val != null)
		{
			try
			{
				v = Integer.valueOf(val);
			}
			catch(Exception ex)
			{
			}
		}
		return v;
	}

	public long getLong(SettingID where, long defaultValue)
	{
		long v = defaultValue;
		String val = properties.getProperty(where.getKey(), null);
		if(val != null)
		{
			try
			{
				v = Long.valueOf(val);
			}
			catch(Exception ex)
			{
			}
		}
		return v;
	}
	
	public float getFloat(SettingID where, float defaultValue){
		float v = defaultValue;
		String val = properties.getProperty(where.getKey(), null);
		if(val != null)
		{
			try
			{
				v = Float.valueOf(val);
			}
			catch(Exception ex)
			{
			}
		}
		return v;
	}

	public String getString(SettingID where, String defaultValue)
	{
		return properties.getProperty(where.getKey(), defaultValue);
	}

	/**
	 * Only "true" or "false", ignoring case, change the result; any other text such as "yes" keeps
	 * the caller's default.
	 */
	public boolean getBoolean(SettingID where, boolean defaultValue)
	{
		boolean v = defaultValue;
		String val = properties.getProperty(where.getKey(), null);
		if(val != null)
		{
			if(val.compareToIgnoreCase("true") == 0)
			{
				v = true;
			}
			else if(val.compareToIgnoreCase("false") == 0) 
			{
				v = false;
			}
		}
		return v;
	}
	
};
