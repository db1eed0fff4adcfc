/*
 * Describes where one ad material lives on disk: a directory plus a final and a temporary file
 * name, joined into full paths with the platform separator.
 */
package com.milavia.tv.fsad.download;

import com.milavia.tv.fsad.player.FSAdPlayer;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDir;

import java.io.File;

public class FSAdMaterialCache {

    private String name, dir, tmpName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDir() {
        return dir;
    }

    /**
     * The directory is created as soon as it is set; a failure is only logged at debug level and
     * not rethrown.
     */
    public void setDir(String dir) {
        this.dir = dir;
        try {
            FSDir.createDirs(this.dir);
        } catch (Exception e) {
            FSLogcat.d(FSAdPlayer.TAG, "setDir", e);
        }
    }

    public String getTmpName() {
        return tmpName;
    }

    public void setTmpName(String tmpName) {
        this.tmpName = tmpName;
    }

    /**
     * Example: dir "/data/ad/img" and name "a.jpg" give "/data/ad/img/a.jpg".
     */
    public String getFilepath() {
        return dir + File.separator + name;
    }

    public String getTempPath() {
        return dir + File.separator + tmpName;
    }
}
