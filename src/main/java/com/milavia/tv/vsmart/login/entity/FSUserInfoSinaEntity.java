package com.milavia.tv.vsmart.login.entity;

import android.os.Bundle;

import com.milavia.tv.fsnet.entity.FSUserBaseEntity;

/**
 * 新浪微博授权返回的用户信息
 */
public class FSUserInfoSinaEntity extends FSUserBaseEntity {
    private String uid;
    private String access_token;
    private String expires_in;

    public static FSUserInfoSinaEntity parseInfoEntity(Bundle bundle) {
        FSUserInfoSinaEntity entity = new FSUserInfoSinaEntity();
        entity.uid = bundle.getString("uid");
        entity.access_token = bundle.getString("access_token");
        entity.expires_in = bundle.getString("expires_in");
        return entity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
