/*
 * Response entity whose msg text is a field separate from the retmsg inherited from EntityBase.
 */
package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

public class SubscribeResult extends EntityBase {

    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
