/*
 * Resolves and creates the app's work and media directories. init must run first. It reads both
 * roots from preferences and, if either is empty, picks a base directory, derives both roots from
 * it and saves them, so later launches reuse the same paths. Each getPath call builds the full
 * path and creates the directory tree before returning it.
 */
package com.milavia.tv.fscommon.config;

import android.content.Context;
import android.os.Environment;

import com.milavia.tv.fscommon.util.FSDir;

import java.io.File;

/**
 * 功能描述 :工作目录与媒体目录管理
 * 工作目录: <root>/obrilor/work/..., 媒体目录: <root>/obrilor/media
 */
public class FSDirManager {

    public enum WorkDir {
        ROOT(""), CONFIG("config"), DUMP_P2P("dump/p2p"), DUMP_FFMPEG("dump/ffmpeg"),
        AD_IMG("ad/img"), AD_VIDEO("ad/video"), AD_OTHER("ad/other");

        private String path;

        WorkDir(String path) {
            this.path = path;
        }

        /** 相对于工作根目录的路径 */
        public String getPath() {
            return path;
        }
    }

    public enum MediaDir {
        MEDIA("/media");

        private String path;

        MediaDir(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private static FSDirManager _instance = null;
    private String workRoot;
    private String mediaRoot;

    /**
     * Lazily creates the singleton, checking again inside the class lock so that threads racing on
     * the first call build only one instance.
     */
    public static FSDirManager instance() {
        if (_instance == null) {
            synchronized (FSDirManager.class) {
                if (_instance == null) {
                    _instance = new FSDirManager();
                }
            }
        }
        return _instance;
    }

    public void init(Context context) {
        workRoot = FSPreference.instance().getString(FSPreference.PrefID.PREF_WORK_DIR);
        mediaRoot = FSPreference.instance().getString(FSPreference.PrefID.PREF_MEDIA_DIR);
        // Both roots are recomputed together when either one is empty, so after this block they
        // always share one base.
        if (workRoot.isEmpty() || mediaRoot.isEmpty()) {
            // Fallback order: the external storage root when it is mounted and writable, else the
            // app's external files directory, else the internal files directory when the external
            // one is null.
            File base = context.getExternalFilesDir(null);
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().canWrite()) {
                base = Environment.getExternalStorageDirectory();
            } else if (base == null) {
                base = context.getFilesDir();
            }
            // For example, a base of /sdcard gives workRoot /sdcard/obrilor/work and mediaRoot
            // /sdcard/obrilor, so the work tree sits inside the media root.
            workRoot = base.getAbsolutePath() + "/obrilor/work";
            mediaRoot = base.getAbsolutePath() + "/obrilor";
            FSPreference.instance().putString(FSPreference.PrefID.PREF_WORK_DIR, workRoot);
            FSPreference.instance().putString(FSPreference.PrefID.PREF_MEDIA_DIR, mediaRoot);
        }
    }

    public String getPath(WorkDir dir) {
        // ROOT has an empty relative path and maps to workRoot itself. The other values add a
        // slash and their path; for example, AD_IMG gives workRoot + "/ad/img".
        return create(dir.getPath().isEmpty() ? workRoot : workRoot + "/" + dir.getPath());
    }

    public String getPath(MediaDir dir) {
        // MediaDir paths already start with a slash, so MEDIA yields mediaRoot + "/media".
        return create(mediaRoot + dir.getPath());
    }

    private String create(String path) {
        FSDir.createDirs(path);
        return path;
    }
}
