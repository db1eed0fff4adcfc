/*
 * Extends FSUserBaseEntity with a user's id, names, icon and tokens. It provides getter aliases
 * for the nickname and icon and a toString that leaves out both tokens.
 */
package com.milavia.tv.fsnet.entity;

/**
 * 用户信息
 */
public class FSUserInfoEntity extends FSUserBaseEntity {

    private String user_id;
    private String user_name;
    private String nick_name;
    private String user_icon;
    private String token;
    /**
     * new_token has a getter but no setter, so it can only be filled from outside, for example by
     * a JSON parser.
     */
    private String new_token;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /**
     * Alias of getNick_name, returning the same field.
     */
    public String getNickName() {
        return nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    /**
     * Returns user_icon unchanged, the same value as getUser_icon.
     */
    public String getRealIcon() {
        return user_icon;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNew_token() {
        return new_token;
    }

    @Override
    public String toString() {
        // Prints ids, names and the code, but neither token nor new_token.
        return "user_id=" + user_id + ", user_name=" + user_name + ", nick_name=" + nick_name + ", code=" + getCode();
    }
}
