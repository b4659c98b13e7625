package com.fenledor.game.sdk;

/**
 * Hears the platform's events: 4 login, 39 new account, 41 order created, 10 paid, 42 role data.
 */
public interface ZwSDKListener {
    void onResult(int code, String msg);
}
