/*
 * Constants for the share feature: grid column counts for phone and pad layouts, the Weibo text
 * limit, redirect URL and OAuth scope, the Android package names of the target apps, and
 * per-platform app ids. ShareAppType has one value, VSMART, which FSShareImpl stores and returns.
 */
package com.obrilor.share;

public interface ShareConstants {


    /**
     * Phone grids use 4 columns and pad grids 6, in both the player and media share views.
     */
    int APHONE_PLAYER_SHARE_GRIDVIE_COLUMS = 4;
    int APAD_PLAYER_SHARE_GRIDVIE_COLUMS = 6;

    int APHONE_MEDIA_SHARE_GRIDVIE_COLUMS = 4;
    int APAD_MEDIA_SHARE_GRIDVIE_COLUMS = 6;

    /**
     * Upper bound on Weibo share text length, in characters.
     */
    int WEIBO_SHARE_MAX_LENGTH = 140;//长度为140

    String WEIBO_REDIRECT_URL = "http://www.video.example";
/**
 * scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数。通过 scope，平台将开放更多的微博
 * 核心功能给开发者，同时也加强用户隐私保护，提升了用户体验，用户在新 OAuth2.0 授权页中有权利
 * 选择赋予应用的功能。
 *
 * 目前 Scope 支持传入多个 Scope 权限，用逗号分隔。
 */
    String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    String KEY_WEIBO_SHARE_PARAMS = "weibo_share_params";

    /**
     * Android package names of the Weibo, QQ, Qzone and Weixin apps.
     */
    String SHARE_PLAT_FORM_WEIBO = "com.sina.weibo";//新浪微博包名
    String SHARE_PLAT_FORM_QQ = "com.tencent.mobileqq";
    String SHARE_PLAT_FORM_QQ_SPACE = "com.qzone";
    String SHARE_PLAT_FORM_WEIXIN = "com.tencent.mm";


    /**
     * Groups the three platform ids per app type. Its setters change the enum constant itself, so
     * a change made anywhere is seen by the whole process.
     */
    enum ShareAppId {

        VSMART("YOUR_WEIBO_APP_ID", "YOUR_WEIXIN_APP_ID", "YOUR_QQ_APP_ID");

        private String weiboAppId;
        private String weiXinAppId;
        private String qqAppId;

        private ShareAppId(String weiboAppId, String weiXinAppId, String qqAppId) {
            this.weiboAppId = weiboAppId;
            this.weiXinAppId = weiXinAppId;
            this.qqAppId = qqAppId;

        }

        public String getWeiboAppId() {
            return weiboAppId;
        }

        public void setWeiboAppId(String weiboAppId) {
            this.weiboAppId = weiboAppId;
        }

        public String getWeiXinAppId() {
            return weiXinAppId;
        }

        public void setWeiXinAppId(String weiXinAppId) {
            this.weiXinAppId = weiXinAppId;
        }

        public String getQqAppId() {
            return qqAppId;
        }

        public void setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
        }
    }

    enum ShareAppType {
        VSMART
    }

    /**
     * The same three ids as VSMART in ShareAppId, repeated as plain string constants.
     */
    String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID"; //微博AppId
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";//微信AppId,需要在微信开放平台注册

    String QQ_APP_ID = "YOUR_QQ_APP_ID";//QQ Appid  需要在QQ互联去注册应用

}
