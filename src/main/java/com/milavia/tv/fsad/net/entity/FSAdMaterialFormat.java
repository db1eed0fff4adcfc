/*
 * Pairs each ad material kind with a short text name and one of the FSDirManager work directories,
 * fixed per constant.
 */
package com.milavia.tv.fsad.net.entity;

import com.milavia.tv.fscommon.config.FSDirManager;

public enum  FSAdMaterialFormat {

    IMG("img", FSDirManager.WorkDir.AD_IMG),
    VIDEO("video", FSDirManager.WorkDir.AD_VIDEO),
    OTHER("other", FSDirManager.WorkDir.AD_OTHER);

    private String name;
    private FSDirManager.WorkDir dir;

    private FSAdMaterialFormat(String name, FSDirManager.WorkDir dir) {
        this.name = name;
        this.dir = dir;
    }

    /**
     * Returns the lowercase text such as img, unlike the built-in name(), which returns the
     * constant identifier IMG.
     */
    public String getName() {
        return name;
    }

    public FSDirManager.WorkDir getDir() {
        return dir;
    }
}
