package com.zenvovo.platform.android.game.proxy.init;

/**
 * Result of SDK init: success without data, or failure with a message.
 */
public interface IZenvovoInitCallBack {
    void onInitSuccess();

    void onInitFailure(String message);
}
