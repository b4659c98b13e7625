package com.zenvovo.platform.android.game.proxy;

/**
 * Generic result callback: onSuccess receives the value, onError a ZenvovoException.
 */
public interface IZenvovoCallBack<T> {
    void onSuccess(T result);

    void onError(ZenvovoException error);
}
