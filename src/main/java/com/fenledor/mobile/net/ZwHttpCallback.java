package com.fenledor.mobile.net;

/**
 * T is what the reply's data is read as (with Gson); String gives the data's JSON text.
 */
public interface ZwHttpCallback<T> {
    void onSuccess(T data);

    void onFailed(String msg);
}
