/*
 * Builds single VMISVideoInfo items for list slots that are not fetched videos: one text-link item
 * that wraps other items, and bare markers for the last watch point, loading more, an update and
 * no more data. Each method sets only the template string taken from Template's name field and
 * leaves every other field null or false.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import java.util.List;

public class VMISVideoInfoFactory {
    /**
     * The given list is stored as is, not copied, so later changes to it show through this item.
     */
    public static VMISVideoInfo getTextLinkInfo(List<VMISVideoInfo> mTextLinkList) {
        VMISVideoInfo tpicVideoInfo = new VMISVideoInfo();
        tpicVideoInfo.setTemplate(VMISVideoInfo.Template.TEXTLINK.name);
        tpicVideoInfo.setTopicList(mTextLinkList);
        return tpicVideoInfo;
    }

    public static VMISVideoInfo getLastWatchInfo() {
        VMISVideoInfo dump = new VMISVideoInfo();
        dump.setTemplate(VMISVideoInfo.Template.WATCH_POINT.name);
        return dump;
    }

    public static VMISVideoInfo getLoadMoreInfo() {
        VMISVideoInfo dump = new VMISVideoInfo();
        dump.setTemplate(VMISVideoInfo.Template.LOADING_MORE.name);
        return dump;
    }

    public static VMISVideoInfo getUpdateInfo() {
        VMISVideoInfo dump = new VMISVideoInfo();
        dump.setTemplate(VMISVideoInfo.Template.UPDATE.name);
        return dump;
    }
    public static VMISVideoInfo getNoDataUpdateInfo(){
        VMISVideoInfo dump = new VMISVideoInfo();
        dump.setTemplate(VMISVideoInfo.Template.NO_MORE_DATA.name);
        return dump;
    }
}
