/*
 * Holds the app's settings as string key/value pairs and answers typed lookups that fall back to a
 * default for each key. The lazily created shared instance is filled by init, which loads the
 * bundled asset config.ini and then the config.ini in the config work directory, so keys in the
 * downloaded file override the bundled ones. update() compares a stored last-update time with a
 * limit, records the new time, and downloads a fresh file under a temporary name. On success,
 * ConfigUpdateHandler checks that file and renames it over the local config.ini. The in-memory
 * properties stay unchanged until init loads them again.
 */
package com.milavia.tv.fscommon.config;

import android.content.Context;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.log.FSLogger;
import com.milavia.tv.fscommon.util.FSString;
import com.obrilor.http.FSHttp;
import com.obrilor.http.FSHttpHandler;
import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FSHttpRequest;
import com.obrilor.http.FSHttpResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FSConfig {
    private final static String TAG = "FSConfig";
    private final String CONFIG_FILE_NAME = "config.ini";
    /**
     * Filled only by the load calls in init and read by every getter; before init every lookup
     * returns the default for its key.
     */
    private Properties properties = null;

    /**
     * Set by getInstance on its first call; the constructor is public, so other FSConfig objects
     * with their own properties can still be made.
     */
    private static FSConfig instance = null;

    /**
     * Each constant pairs the key looked up in properties with a default string. The one-argument
     * getters parse that default before the lookup and outside any try, so it must parse for the
     * getter used: getLong(CONFIG_UPDATE_TIME_LIMIT) turns "259200000" into a long, while a
     * non-numeric default would throw NumberFormatException.
     */
    public enum ConfigID {
        // general
        CHANNEL_ID("SID", "0"),

        // report
        APP_REPORT_MAX_RETRY_COUNT("app_report_max_retry_count", "3"),
        DUMP_FILE_EXPIRE_TIME("dump_file_expire_time", "259200000"),

        // urls
        URL_UPDATE_CONFIG("url_update_config", "https://config-server.example/v5/config/general"),
        URL_UPDATE_CACHE_RULES ("url_udpate_cache_rules", "http://config-server.example/v5/config/cache"),
        URL_POST_DUMP_FILE("url_post_dump_file", "http://log-server.example/app/index.php?type=crash"),
        URL_POST_LOG_FILE("url_post_log_file", "http://log-server.example/app/index.php?type=log"),

        // for self update
        CONFIG_UPDATE_TIME_LIMIT("config_update_time_limit", "259200000"),
        CACHE_RULE_UPDATE_TIME_LIMIT("cache_rule_update_time_limit", "259200000"),
        APK_OBRILOR_VIDEO_PAD_URL("apk_obrilor_video_pad_url",
                "http://update-server.example/partner/download.php?pn=apad"),
        APK_OBRILOR_VIDEO_PHONE_URL("apk_obrilor_video_phone_url",
                "http://update-server.example/partner/download.php?pn=aphone"),

        // for ad
        AD_CONFIG_UPDATE_TIME_LIMIT("ad_config_update_time_limit", "86400000"),
        AD_LAUNCH_WAIT_TIMEOUT("ad_launch_wait_timeout", "1000"),
        AD_LAUNCH_MAXTIME("ad_launch_maxtime", "3"),
        AD_CLEAN_APK_TIME_LIMIT("ad_clean_apk_time_limit", "86400000"),
        AD_REPORT_MAX_RETRY_COUNT("ad_report_max_retry_count", "3"),
        AD_EXIT_WAIT_TIMEOUT("ad_exit_wait_timeout", "1500"),

        EXIT_KEY_BACK_INTERVAL_TIME("exit_key_back_interval_time", "5000"),

        // localize sync
        LOCALIZE_SYNC_DELAY_SECONDS("localize_sync_delay_seconds", "10"),
        LOCALIZE_SYNC_STEP_SECONDS("localize_sync_step_seconds", "2"),
        LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS("localize_history_complete_time_range_seconds", "5"),

        // for player
        PLAYER_ONLINE_PREROLL_TIMEOUT("player_online_preroll_timeout", "5000"),
        PLAYER_LOCAL_PREROLL_TIMEOUT("player_local_preroll_timeout", "3000"),

        // package time stamp
        APP_PACK_TIMESTAMP("app_pack_timestamp", "0"),

        // review strategy
        APP_REVIEW_STRATEGY_TIME_LIMIT("app_review_strategy_time_limit", "0"),

        // ------------------------------------------------------------------------
        // widget setting
        WIDGET_AFINAL_LOAD_CORE_THREAD_SIZE("widget_afinal_load_core_thread_size", "6"),
        WIDGET_AFINAL_LOAD_THREAD_SIZE("widget_afinal_load_thread_size", "16"),

        WIDGET_IAMGELOADER_MEMORY_CACHE_SIZE("widget_imageloader_memory_cache_size", "6"),
        WIDGET_IAMGELOADER_DISK_CACHE_SIZE("widget_imageloader_disk_cache_size", "16"),
        WIDGET_IAMGELOADER_LOAD_THREAD_SIZE("widget_afinal_load_thread_size", "5"),

        // p2p setting
        P2P_CALLBACK_TIMEOUT("p2p_callbck_timeout", "60000"),
        ;
        private String key;
        private String defaultValue;
        private ConfigID(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
        public String getKey() {
            return key;
        }
        public String getDefaultValue() {
            return defaultValue;
        }
    }

    public FSConfig() {
        properties = new Properties();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FSConfig getInstance() {
        if(instance == null) {
            instance = new FSConfig();
        }
        return instance;
    }

    /**
     * The order matters, because Properties.load overwrites keys already present, so the
     * work-directory file wins over the asset. A missing or unreadable file is skipped without
     * error.
     */
    public void init(Context context) {
        initWithInner(context);
        initWithOuter();
    }

    public void update() {
        try {
            long lastUpdateTM = FSPreference.instance().getLong(FSPreference.PrefID.PREF_CONFIG_LAST_UPDATE_TIME);
            long currentTm = System.currentTimeMillis();
            long limit = getLong(ConfigID.CONFIG_UPDATE_TIME_LIMIT);
            // The limit is compared with a difference of currentTimeMillis values, so it is in
            // milliseconds. For example, with a limit of 259200000 and a last update 100000000 ms
            // ago, the difference is smaller and no request is made. A stored time later than now
            // gives a negative difference and also skips the update.
            if(currentTm - lastUpdateTM >= limit) {

                // The time is saved before the request is sent, so a failed download still waits
                // out a full limit before the next attempt.
                FSPreference.instance().putLong(
                        FSPreference.PrefID.PREF_CONFIG_LAST_UPDATE_TIME, System.currentTimeMillis());
                // The query is attached with a plain "?", so the configured URL is expected to
                // carry no query string of its own.
                String surl = getString(FSConfig.ConfigID.URL_UPDATE_CONFIG) + "?" +
                        FSHttpParams.newParams().put("cl", FSApp.getInstance().getType()).
                                put("ve", FSApp.getInstance().getVersion()).
                                encode();

                // downloaded into the config dir under a temporary name, swapped in on success
                String localFile = CONFIG_FILE_NAME + ".tmp";
                // The download goes into the config directory as config.ini.tmp, never straight
                // onto config.ini, so a partial or bad response cannot replace the working file;
                // the handler decides whether to swap it in.
                FSHttp.defaultHttpClient().get(surl, FSDirManager.instance().getPath(FSDirManager.WorkDir.CONFIG),
                        localFile , false, new ConfigUpdateHandler(this));
            }
        } catch(Exception e) {
            // Any failure here is only logged, including a bad limit value or a preference or HTTP
            // error, and update() returns normally.
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    public int getInt(ConfigID key) {
        return getInt(key, Integer.valueOf(key.getDefaultValue()));
    }

    public long getLong(ConfigID key) {
        return getLong(key, Long.valueOf(key.getDefaultValue()));
    }

    public float getFloat(ConfigID key) {
        return (float)getFloat(key, Float.valueOf(key.getDefaultValue()));
    }

    /**
     * Returns the stored text as it is, or the key's default string when the key is absent;
     * nothing is parsed.
     */
    public String getString(ConfigID key) {
        return properties.getProperty(key.getKey(), key.getDefaultValue());
    }

    public boolean getBoolean(ConfigID key) {
        return getBoolean(key, Boolean.valueOf(key.getDefaultValue()));
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    public int getInt(ConfigID key, int defaultValue) {
        // A stored value that does not parse falls back to defaultValue; for example, "abc" stored
        // for an int key returns the default.
        try {
            String value = properties.getProperty(key.getKey(), null);
            if (value != null) {
                return Integer.valueOf(value);
            }
        }catch(Exception e) {
        }
        return defaultValue;
    }

    public long getLong(ConfigID key, long defaultValue) {
        try {
            String value = properties.getProperty(key.getKey(), null);
            if (value != null) {
                return Long.valueOf(value);
            }
        }catch(Exception e) {
        }
        return defaultValue;
    }

    public float getFloat(ConfigID key, float defaultValue) {
        try {
            String value = properties.getProperty(key.getKey(), null);
            if (value != null) {
                return Float.valueOf(value);
            }
        }catch(Exception e) {
        }
        return defaultValue;
    }

    public String getString(ConfigID key, String defaultValue) {
        return properties.getProperty(key.getKey(), defaultValue);
    }

    /**
     * Only "true" or "false", in any case, are recognised; a value such as "1" or "yes" returns
     * defaultValue.
     */
    public boolean getBoolean(ConfigID key, boolean defaultValue) {
        String value = properties.getProperty(key.getKey(), null);
        if (value != null) {
            if (value.compareToIgnoreCase("true") == 0) {
                return true;
            } else if (value.compareToIgnoreCase("false") == 0) {
                return false;
            }
        }
        return defaultValue;
    }

    /**
     * Reads config.ini from the APK assets; if it is absent, open throws, the exception is
     * ignored, and properties keep whatever they held.
     */
    private void initWithInner(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(CONFIG_FILE_NAME);
            properties.load(is);
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {

                }
            }
        }
    }

    private void initWithOuter() {
        InputStream is = null;
        try {
            // The same path is built in replaceLocalConfigFile, so the file replaced there is the
            // one loaded here.
            String fileName = FSDirManager.instance().getPath(FSDirManager.WorkDir.CONFIG) + "/" + CONFIG_FILE_NAME;
            is = new FileInputStream(fileName);
            properties.load(is);
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {

                }
            }
        }
    }

    /**
     * Takes the path of the downloaded temporary file. An empty file, or one that loads no
     * properties, is deleted and the current config.ini is kept. Otherwise the old config.ini is
     * deleted and the temporary file is renamed in its place.
     */
    private void replaceLocalConfigFile(String fileName) {
        File file = new File(fileName);
        try {
            if (file.exists()) {
                if(file.length() == 0) {
                    file.delete();
                    return;
                }
                // This local Properties shadows the field, so checking the download never changes
                // the settings currently in use.
                Properties properties = new Properties();
                InputStream stream = new FileInputStream(file);
                properties.load(stream);

                if(properties.isEmpty()) {
                    file.delete();
                } else {
                    String localFileName = FSDirManager.instance().getPath(FSDirManager.WorkDir.CONFIG) + "/" + CONFIG_FILE_NAME;
                    File oldFile = new File(localFileName);
                    if (oldFile.exists())
                        oldFile.delete();
                    // The new values are only read on a later init, because nothing here reloads
                    // the field.
                    file.renameTo(oldFile);
                }
            }
        } catch (Exception e) {
            // On any error the temporary file is removed, so a bad download is not left in the
            // config directory.
            try {
                if (file.exists())
                    file.delete();
            } catch (Exception ex) {
            }
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * Receives the outcome of the config download. Every callback writes a CONFIG_UPDATE log entry
     * at a different level, and only onSuccess touches files.
     */
    public static class ConfigUpdateHandler extends FSHttpHandler {
        private FSConfig config = null;
        public ConfigUpdateHandler(FSConfig config) {
            super();
            this.config = config;
        }
        @Override
        public void onError(FSHttpRequest request, String msg) {
            FSLogger.instance().loge(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString()
                    + " failed, error: " + FSString.wrap(msg));
        }

        @Override
        public void onFailed(FSHttpRequest request, FSHttpResponse response) {
            FSLogger.instance().logf(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString()
                    + " failed, time used: " + response.getTimeUsed() + "ms, error: " + FSString.wrap(response.getMsg()));
        }

        @Override
        public void onRetry(FSHttpRequest request, String msg) {
            FSLogger.instance().logi(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString()
                    + " retry, reason: " + FSString.wrap(msg));
        }

        @Override
        public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
            try {
                // Passes the path of the downloaded file, which update() named config.ini.tmp, for
                // checking and the swap.
                config.replaceLocalConfigFile(response.getLocalFile());
                FSLogger.instance().logs(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString()
                        + " success, time used: " + response.getTimeUsed() + "ms");
            }catch(Exception e) {
                // An exception here is still logged as a success, with the error text added.
                FSLogger.instance().logs(FSLogger.LT.CONFIG_UPDATE, "configure update: " + request.getUrlString()
                        + " success, time used: " + response.getTimeUsed() + "ms, error: " + FSString.wrap(e.getMessage()));
            }
        }
    }
}
