/*
 * Shared constants of the login module. Codes 350001 to 350004 mark local input and hashing checks
 * that FSUser reports through UserSubscriber.onError in place of a request; codes 340001 to 340006
 * cover third-party client outcomes. MIN_REQUEST_STATE_INTEVAL is the throttle, in milliseconds,
 * that requestLoginStatus compares with the time since the last token refresh. The remaining
 * values are result extra keys, result and request codes, the Tencent permission scope and
 * meta-data key names for third-party app ids.
 */
package com.milavia.tv.vsmart.login;

public class UserConstants {

    public static final String TAG = "UserConstants";

    /**
     * 用户未填写 error code
     */
    public static final int ERROR_CODE_USER_EMPTY         = 350001;

    /**
     * 密码未填写 error code
     */
    public static final int ERROR_CODE_PASS_EMPTY         = 350002;

    /**
     * 加密密文为空
     */
    public static final int ERROR_CODE_ENCRYPT_CIPHERTEXT_NULL         = 350003;
    /**
     * 密钥为空
     */
    public static final int ERROR_CODE_TOCKEN_EMPTY         = 350004;

    /**
     * 用户未安装客户端
     */
    public static final int ERROR_CODE_NOT_INSTALL        = 340005;
    /**
     * 未配置APPKEY
     */
    public static final int ERROR_CODE_APPKEY_EMPTY        = 340006;
    /**
     * 用户取消操作 error code
     */
    public static final int ERROR_CODE_USER_CANCEL        = 340001;

    /**
     * 第三方未授权 error code
     */
    public static final int ERROR_CODE_AUTH_DENY          = 340002;

    /**
     * 第三方授权失败 error code
     */
    public static final int ERROR_CODE_AUTH_FAILED        = 340003;

    /**
     * 发送失败
     */
    public static final int ERROR_CODE_SENT_FAILED = 340004;


    /**
     * 1800000 ms is 30 minutes.
     */
    public static final long MIN_REQUEST_STATE_INTEVAL    = 1800000;

    public static final String RESULT_MODEL = "model_name";
    public static final String RESULT_STATUS = "result_status";
    public static final String RESULT_ISVIP = "vip_status";
    
    public static final int RESULTCODE_OK = 1;
    public static final int RESULTCODE_NO = 0;
    
    public static final int REQUESTCODE_USERH5 = 100;
    /**
     * 101, one above REQUESTCODE_USERH5, so the two requests stay distinct.
     */
    public static final int REQUESTCODE_LOGIN = 100 + 1 ;
    
    public static final String TENCENT_SCOPE="all";
    public static final String META_DATA_APPID_SINA = "appid_sina";
    public static final String META_DATA_APPID_WEIXIN = "appid_weixin";
    public static final String META_DATA_APPID_TENCENT = "appid_tencent";
    
    
}
