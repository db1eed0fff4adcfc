/*
 * Holds the code and msg fields common to user responses, as Strings; subclasses add their own
 * fields and inherit both. It implements Serializable, so subclasses are serializable too.
 */
package com.milavia.tv.fsnet.entity;

import java.io.Serializable;

/**
 * 用户接口返回的基类: code, msg
 */
public class FSUserBaseEntity extends EntityBase implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
