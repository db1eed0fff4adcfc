package com.milavia.tv.fsad.utils;

import android.text.TextUtils;

import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDir;

import java.io.File;

/**
 * Class for common directory management.
 */

public class FSAdDirMgmt {

    private final String TAG = getClass().getSimpleName();

    /**
     * Created lazily without locking. The constructor is public, so other instances with their own
     * root can exist.
     */
    private static FSAdDirMgmt dirMgmt = null;

    private String rootPath = "";

    public static FSAdDirMgmt getInstance() {
        if (null == dirMgmt) {
            dirMgmt = new FSAdDirMgmt();
        }

        return dirMgmt;
    }

    public FSAdDirMgmt() {
        // Starts from the common work root, which init or setRootPath may replace later.
        setRootPath(FSDirManager.instance().getPath(FSDirManager.WorkDir.ROOT));
    }

    public void init(String rootPath) {
        setRootPath(rootPath);
    }

    /**
     * Set root path of the directory management. A trailing path separator is removed;
     * an empty path leaves the current root unchanged.
     *
     * @param path root directory path
     */
    public void setRootPath(String path) {
        // Only one trailing separator is removed: "/a/b//" becomes "/a/b/".
        String rootPath = pathLastRemoveBackslash(path);

        if (!TextUtils.isEmpty(rootPath)) {
            this.rootPath = rootPath;
        }
    }

    /**
     * Get absolute path of the dir according it's type. If the path has not been created,
     * this method will create.
     *
     * @param dir directory type {@link com.milavia.tv.fscommon.config.FSDirManager.WorkDir}
     * @return the absolute path, {@link File#separator} started and <b>not ended</b>
     */
    public String getPath(FSDirManager.WorkDir dir) {

        // Root "/data/x" and dir path "ad" give "/data/x/ad". With no root ever set, the result is
        // just the separator-prefixed dir path.
        String path = rootPath + pathStartAddBackslash(dir.getPath());

        // A failed create is only logged, and the path is returned anyway.
        if (!FSDir.createDirs(path)) {
            FSLogcat.e(TAG, "create directory: " + path + " failed!");
        }

        return path;
    }

    /**
     * Check whether the given path is {@link java.io.File#separator} started.
     * If not, add path separator character in the begin. An empty path becomes the separator alone.
     *
     * @param path String You want to check.
     * @return String
     */
    public String pathStartAddBackslash(String path) {

        if (TextUtils.isEmpty(path)) {
            path = File.separator;
        } else {
            char beginChar = path.charAt(0);
            // Either separator counts as already prefixed, whatever File.separator is on this
            // platform.
            if (beginChar != '/' && beginChar != '\\') {
                path = File.separator + path;
            }
        }
        return path;
    }

    /**
     * Check whether the given path is {@link java.io.File#separator} ended.
     * If yes, remove the last separator character.
     *
     * @param path String You want to check.
     * @return String
     */
    public String pathLastRemoveBackslash(String path) {

        if (!TextUtils.isEmpty(path)) {
            char endChar = path.charAt(path.length() - 1);
            if (endChar == '/' || endChar == '\\') {
                path = path.substring(0, path.length() - 1);
            }
        }

        return path;
    }
}
