/*
 * Pairs each SDKInfo getter name with a token of the form __NAME__, e.g. UA pairs "getUa" with
 * "__UA__". The token case varies (for example "__Channel__", "__AndroidUNID__"), so matching must
 * use these exact strings.
 */
package com.welvimex.mobile.tracking.enmu;

/**
 * <code>SDKInfoEnum</code> 定义了处理SDKInfo中字段对应字段方法名的枚举
 * 
 */
public enum SDKInfoEnum {
    OS("getOs", "__OS__"), IMEI("getImei", "__IMEI__"), ANDROIDUNID("getAndroidUNID", "__AndroidUNID__"), APPLEUNID("getAppleUNID", "__AppleUNID__"), UA("getUa", "__UA__"), MAC("getMac", "__MAC__"), MAC1("getMac1", "__MAC1__"), DUID("getDuid", "__DUID__"), AKEY("getAkey", "__AKEY__"), ANAME("getAname", "__ANAME__"), SDKVS("getSdkvs", "__SDKVS__"), CHANNEL("getChannel", "__Channel__");

    private String fieldMethod = "";

    private String fieldValue = "";

    SDKInfoEnum(String fieldMethod, String fieldValue) {
        this.fieldMethod = fieldMethod;
        this.fieldValue = fieldValue;
    }

    public String getFieldMethod() {
        return fieldMethod;
    }

    /**
     * The setters change the constant itself, and every user of the enum in the process sees the
     * change.
     */
    public void setFieldMethod(String fieldMethod) {
        this.fieldMethod = fieldMethod;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

}
