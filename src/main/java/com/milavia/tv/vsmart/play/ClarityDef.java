/*
 * Defines six video clarity levels in three parallel forms: an ordered index from 1 to 6, a
 * lowercase code, and a Chinese display name. Static converters move between these forms using
 * chained equality checks. A further converter gives English names for reporting. Every converter
 * returns null, or -1 for the index, when the input matches none of the six levels, including null
 * input.
 */
package com.milavia.tv.vsmart.play;

/**
** 通用的清晰度定义
** 用途：
** 1. 存储清晰度类型: tv, dvd, hd, sdvd, 1080p, 4k
** 2. 提供清晰度名称的转换
**
*/
public class ClarityDef {
    /**
     * Indexes increase from TV to 4K, so comparing two indexes orders the clarities;
     * getClarityNumByCode returns -1 for a code outside these six.
     */
    public static final int INDEX_TV = 1; // 流畅
    public static final int INDEX_DVD = 2; // 标清
    public static final int INDEX_HD = 3; // 高清
    public static final int INDEX_SDVD = 4; // 超清
    public static final int INDEX_1080P = 5; // 1080p
    public static final int INDEX_4K = 6; //4K

    /**
     * Lowercase codes used as keys by the converters below; the two h265 codes further down are
     * not matched by any converter.
     */
    public static final String CODE_TV = "tv"; // 流畅
    public static final String CODE_DVD = "dvd"; // 标清
    public static final String CODE_HD = "hd"; // 高清
    public static final String CODE_SDVD = "sdvd"; // 超清
    public static final String CODE_1080P = "1080p"; // 1080p
    public static final String CODE_4K = "4k"; //4K
    public static final String CODE_H265_NOT_ALLOW = "no265"; //不支持h265的清晰度
    public static final String CODE_H265_NOT_ALLOW_UNTIL_UPDATE = "no_265_until_update"; //直到更新会一直不支持h265的清晰度

    public static final String NAME_TV = "流畅"; // 流畅
    public static final String NAME_DVD = "标清"; // 标清
    public static final String NAME_HD = "高清"; // 高清
    public static final String NAME_SDVD = "超清"; // 超清
    public static final String NAME_1080P = "1080P"; // 1080p
    public static final String NAME_4K = "4K"; //4K

    /**
     * Ten days in milliseconds: 10 × 24 × 60 × 60 × 1000 = 864,000,000, computed as a long because
     * of the 10L.
     */
    public static long CAPABILITY_UPDATE_INTERVAL = 10L * 24 * 60 * 60 * 1000;
    public static int CAPABILITY_BLOK_QUOTA_TIMES = 200;
    public static int CAPABILITY_BLOK_QUOTA_DURATION = 300;


    /**
     * 根据名称给出清晰度类型
     * @param nameType 清晰度名称
     * @return 清晰度类型，null说明未找到有效映射
     */
    public static String getClarityCodeByName(String nameType) {
        // equals is called on the constant, so a null or unknown name falls through to null
        // instead of throwing.
        if (NAME_TV.equals(nameType)) {
            return ClarityDef.CODE_TV;
        } else if (NAME_DVD.equals(nameType)) {
            return ClarityDef.CODE_DVD;
        } else if (NAME_HD.equals(nameType)) {
            return ClarityDef.CODE_HD;
        } else if (NAME_SDVD.equals(nameType)) {
            return ClarityDef.CODE_SDVD;
        } else if (NAME_1080P.equals(nameType)) {
            return ClarityDef.CODE_1080P;
        } else if (NAME_4K.equals(nameType)) {
            return ClarityDef.CODE_4K;
        }
        return null;
    }

    /**
     * 根据清晰度类型给出名称
     * @param type 清晰度类型
     * @return 清晰度名称，null说明未找到有效映射
     */
    public static String getClarityNameByCode(String type) {
        // The inverse of getClarityCodeByName for the six codes, for example CODE_DVD returns
        // NAME_DVD.
        if (CODE_TV.equals(type)) {
            return NAME_TV;
        } else if (CODE_DVD.equals(type)) {
            return NAME_DVD;
        } else if (CODE_HD.equals(type)) {
            return NAME_HD;
        } else if (CODE_SDVD.equals(type)) {
            return NAME_SDVD;
        } else if (CODE_1080P.equals(type)) {
            return NAME_1080P;
        } else if (CODE_4K.equals(type)) {
            return NAME_4K;
        }
        // An h265 code such as "no265" is not matched above, so it also yields null.
        return null;
    }

    /**
     * 给定清晰度类型编码，得到顺序
     * @param type 清晰度类型编码
     * @return 清晰度整型值，-1说明未找到有效映射
     */
    public static int getClarityNumByCode(String type) {
        // For example, "hd" returns 3 and "4k" returns 6; matching is case-sensitive, so "HD"
        // gives -1.
        if (CODE_TV.equals(type)) {
            return INDEX_TV;
        } else if (CODE_DVD.equals(type)) {
            return INDEX_DVD;
        } else if (CODE_HD.equals(type)) {
            return INDEX_HD;
        } else if (CODE_SDVD.equals(type)) {
            return INDEX_SDVD;
        } else if (CODE_1080P.equals(type)) {
            return INDEX_1080P;
        } else if (CODE_4K.equals(type)) {
            return INDEX_4K;
        }
        // -1 lies outside 1 to 6, so callers can tell it apart from every valid index.
        return -1;
    }

    /**
     * 给定清晰度数字，得到编码
     * @param type 清晰度整型值
     * @return 清晰度类型编码，null说明未找到有效映射
     */
    public static String getClarityCodeByNum(int type) {
        // For example, 5 returns "1080p"; 0, 7 or any negative value returns null.
        if (INDEX_TV == type) {
            return CODE_TV;
        } else if (INDEX_DVD == type) {
            return CODE_DVD;
        } else if (INDEX_HD == type) {
            return CODE_HD;
        } else if (INDEX_SDVD == type) {
            return CODE_SDVD;
        } else if (INDEX_1080P == type) {
            return CODE_1080P;
        } else if (INDEX_4K == type) {
            return CODE_4K;
        }
        return null;
    }

    /**
     * 根据清晰度类型给出名称（用于上报，不用中文）
     * @param type 清晰度类型
     * @return 清晰度名称，null说明未找到有效映射
     */
    public static String getReportClarityNameByCode(String type) {
        // Gives English labels for reporting, for example "sdvd" returns "super"; the 1080p and 4k
        // labels match their codes.
        if (CODE_TV.equals(type)) {
            return "smooth";
        } else if (CODE_DVD.equals(type)) {
            return "standard";
        } else if (CODE_HD.equals(type)) {
            return "high";
        } else if (CODE_SDVD.equals(type)) {
            return "super";
        } else if (CODE_1080P.equals(type)) {
            return "1080p";
        } else if (CODE_4K.equals(type)) {
            return "4k";
        }
        return null;
    }
}
