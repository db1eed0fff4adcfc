/*
 * Translates clarity labels to clarity codes and back. The currently selected definition is kept
 * in one static field shared by the whole process.
 */
package com.milavia.tv.fscommon.util;

import android.text.TextUtils;

public class FSPlayUtil {

   public static final String CLARITY_DVD_NAME = "高清";
   public static final String CLARITY_DVD_CODE = "hd";
   public static final String CLARITY_HD_NAME = "标清";
   public static final String CLARITY_HD_CODE = "dvd";
   public static final String CLARITY_SDVD_NAME = "超清";
   public static final String CLARITY_SDVD_CODE = "sdvd";
   public static final String CLARITY_TV_NAME = "流畅";
   public static final String CLARITY_TV_CODE = "tv";
    /**
     * Null until setDefinitionSelected is first called, and neither lookup method reads or writes
     * it.
     */
    private static String mDefinitionSelected;

    public static String getDefinitionSelected() {
        return mDefinitionSelected;
    }

    public static void setDefinitionSelected(String definitionSelected) {
        FSPlayUtil.mDefinitionSelected = definitionSelected;
    }

    public static String getCodeByName(String name) {
        // TextUtils.equals accepts nulls, so a null or unknown name falls through to the empty
        // string instead of throwing.
        if (TextUtils.equals(name, CLARITY_TV_NAME)) {
            return CLARITY_TV_CODE;
        } else if (TextUtils.equals(name, CLARITY_DVD_NAME)) {
            return CLARITY_DVD_CODE;
        } else if (TextUtils.equals(name, CLARITY_HD_NAME)) {
            return CLARITY_HD_CODE;
        } else if (TextUtils.equals(name, CLARITY_SDVD_NAME)) {
            return CLARITY_SDVD_CODE;
        } else {
            return "";
        }
    }

    public static String getNameByCode(String code) {
        // The inverse of getCodeByName over the same four constant pairs. A null or unrecognised
        // code likewise returns an empty string.
        if (TextUtils.equals(code, CLARITY_TV_CODE)) {
            return CLARITY_TV_NAME;
        } else if (TextUtils.equals(code, CLARITY_DVD_CODE)) {
            return CLARITY_DVD_NAME;
        } else if (TextUtils.equals(code, CLARITY_HD_CODE)) {
            return CLARITY_HD_NAME;
        } else if (TextUtils.equals(code, CLARITY_SDVD_CODE)) {
            return CLARITY_SDVD_NAME;
        } else {
            return "";
        }
    }
}
