package com.zenvovo.platform.android.game.proxy.session;

import android.app.Activity;

/**
 * Login and logout each report through the session callback passed in.
 */
public interface IZenvovoSessionManager {
    void Login(Activity activity, IZenvovoSessionCallBack sessionCallback);

    void Logout(Activity activity, IZenvovoSessionCallBack sessionCallback);
}
