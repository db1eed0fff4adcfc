/*
 * Response entity carrying a list of VMISThemeEntity themes; the list is null until setThemes is
 * called.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

public class VMISThemeListEntity extends EntityBase {

    private List<VMISThemeEntity> themes;

    public List<VMISThemeEntity> getThemes() {
        return themes;
    }

    public void setThemes(List<VMISThemeEntity> themes) {
        this.themes = themes;
    }
}
