// Stand-in for the Tencent QQ open SDK (not served): an error answer from QQ.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorDetail;
}
