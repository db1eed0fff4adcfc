/*
 * Creates directory trees and copies a file or a whole directory tree into a destination
 * directory, recursing through the children.
 */
package com.milavia.tv.fscommon.util;

import java.io.File;
import java.io.IOException;

public class FSDir {

    public static boolean createDirs(String path) {
        File dir = new File(path);
        // True when the directory already exists or mkdirs created it. False when the path is an
        // existing file or creation failed.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** 将src(文件或目录)复制到destDir下 */
    public static void copy(File src, File destDir, boolean overwrite) throws IOException {
        File dest = new File(destDir, src.getName());
        if (src.isDirectory()) {
            createDirs(dest.getAbsolutePath());
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, dest, overwrite);
                }
            }
        } else if (overwrite || !dest.exists()) {
            createDirs(destDir.getAbsolutePath());
            FSFile.copy(src, dest);
        }
    }
}
