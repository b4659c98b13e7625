package com.zenvovo.platform.android.game.proxy.session;

/**
 * Session events for the game: login result, cancel, logout and account switch; onLoginSuccess
 * receives a ZenvovoSession.
 */
public interface IZenvovoSessionCallBack {
    void onLoginSuccess(ZenvovoSession session);

    void onLoginFailed(String message);

    void onCancel(String message);

    void onLogout();

    void onSwitchAccount(ZenvovoSession session);

    void onLoginCancel();
}
