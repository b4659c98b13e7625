package com.fenledor.mobile.platform;

import com.fenledor.game.sdk.verify.ZwToken;

/**
 * The platform's answers to the game: init 1/2, login 4/5, pay 10/11, logout and exit.
 */
public interface ZwInitListener {
    void onInitResult(int code, String info);

    void onLoginResult(int code, ZwToken data);

    void onLogout();

    void onExitSDK(int code, String msg);

    void onPayResult(int code, String info);
}
