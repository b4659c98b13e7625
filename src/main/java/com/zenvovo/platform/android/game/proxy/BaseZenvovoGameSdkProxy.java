/*
 * Holds the game's init, session and pay callbacks and one ZenvovoPlatformInterface, and turns
 * channel results into calls on those callbacks while keeping the platform's login flag. Init
 * success is delivered at once only after ZenvovoPlatformInterface.initialized is set; otherwise
 * the callback is parked in platform.pendingInitCallback. Login success builds a ZenvovoSession
 * whose product code comes from funcellconfig.xml, and logout clears the flag.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;

/**
 * The SDK's side of the proxy: the game's three callbacks and the results that the channel reports
 * through ZenvovoActivityStubImpl. The one instance is the ZenvovoGameSdkProxy.
 */
public abstract class BaseZenvovoGameSdkProxy {
    /**
     * Created together with the proxy; the subclass drives init, login and pay through it.
     */
    protected final ZenvovoPlatformInterface platform = new ZenvovoPlatformInterface();
    protected IZenvovoInitCallBack initCallBack;
    protected IZenvovoSessionCallBack sessionCallBack;
    protected IZenvovoPayCallBack payCallBack;

    /**
     * Static calls on the base class return the same subclass singleton.
     */
    public static BaseZenvovoGameSdkProxy getInstance() {
        return ZenvovoGameSdkProxy.getInstance();
    }

    public IZenvovoInitCallBack GetZenvovoInitCallBack() {
        return initCallBack;
    }

    public IZenvovoSessionCallBack GetSessionCallBack() {
        return sessionCallBack;
    }

    public IZenvovoPayCallBack GetZenvovoPayCallBack() {
        return payCallBack;
    }

    /** Before the Zenvovo init is done the callback is kept; InitResponseCallback calls it then. */
    public void BaseInitSuccess(Activity activity, IZenvovoInitCallBack callBack) {
        if (ZenvovoPlatformInterface.initialized) {
            callBack.onInitSuccess();
        } else {
            // Only one init callback is parked; a second early call replaces the first.
            platform.pendingInitCallback = callBack;
        }
    }

    public void BaseInitFailure(Activity activity, String message, IZenvovoInitCallBack callBack) {
        callBack.onInitFailure(message);
    }

    public void BaseLoginSuccess(Activity activity, String userId, String userName, String token,
            IZenvovoSessionCallBack callBack) {
        platform.loggedIn = true;
        // The session carries userId, token and the ProductCode element of funcellconfig.xml,
        // which is null when that element is missing.
        callBack.onLoginSuccess(new ZenvovoSession(userId, token, platform.readConfig(activity, "ProductCode")));
    }

    public void BaseLoginFailure(Activity activity, String message, IZenvovoSessionCallBack callBack) {
        callBack.onLoginFailed(message);
    }

    public void BaseLogoutSuccess(IZenvovoSessionCallBack callBack) {
        // loggedIn drops before the game's onLogout runs, just as BaseLoginSuccess sets it before
        // onLoginSuccess.
        platform.loggedIn = false;
        callBack.onLogout();
    }

    public void BasePayFailure(Activity activity, String message, IZenvovoPayCallBack callBack) {
        callBack.onFail(message);
    }
}
