/*
 * Base for response entities: holds status, retcode, a message and a cache flag, and derives
 * success and a numeric code from status or retcode.
 */
package com.milavia.tv.fsnet.entity;

import android.text.TextUtils;

public class EntityBase {
    /**
     * 状态
     */
    protected String status;

    /**
     * 是否用cache
     */
    protected boolean isCache;

    protected String retcode;

    protected String retmsg;

    /**
     * Success when status or retcode equals "200", with status checked first; when both are null
     * the result is false.
     */
    public boolean isOK() {
        boolean is_ok = false;
        if (this.status != null || this.retcode != null) {
            if (TextUtils.equals("200", status)) {
                is_ok = true;
            } else if (TextUtils.equals("200", retcode)) {
                is_ok = true;
            }
        }
        return is_ok;
    }

    /**
     * Uses status when it is set, otherwise retcode; if that text is not an integer, or both are
     * null, the default 200 is returned. Example: "404" gives 404, and "abc" gives 200.
     */
    public int getNetCode() {
        int code = 200;
        try {
            if (this.status != null) {
                code = Integer.valueOf(status);
            } else {
                code = Integer.valueOf(this.retcode);
            }
        } catch (Exception e) {

        }
        return code;
    }

    public boolean isCache() {
        return this.isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public void setRetMsg(String msg) {
        this.retmsg = msg;
    }

    public String getRetMsg() {
        return this.retmsg;
    }

}
