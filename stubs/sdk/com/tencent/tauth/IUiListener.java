// Stand-in for the Tencent QQ open SDK (not served): the app's listener for QQ's answers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
