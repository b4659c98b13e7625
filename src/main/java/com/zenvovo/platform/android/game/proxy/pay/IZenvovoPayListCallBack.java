package com.zenvovo.platform.android.game.proxy.pay;

/**
 * getPayList delivers the raw response text to onSuccess, or an error message to onFail.
 */
public interface IZenvovoPayListCallBack {
    void onSuccess(String info);

    void onFail(String error);
}
