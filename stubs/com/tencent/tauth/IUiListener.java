// Stand-in for the QQ open SDK's result listener (the QQ SDK is not available here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
