/*
 * Exposes the SDK's calls to the game through one lazily created, synchronized singleton.
 * applicationInit must come first: it stores the init, session and pay callbacks in the base
 * class, hands them to ZenvovoActivityStubImpl, and starts the init request in
 * ZenvovoPlatformInterface. Login, pay, the pay list and config reads go through that platform
 * object. Logout, game data, exit and charging go through the *Impl singletons. Every activity
 * lifecycle call is forwarded unchanged to ZenvovoActivityStubImpl.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.IZenvovoActivityStub;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoDataManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoExitManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoSessionManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * The game's entry to the SDK. Its jobs go to the Zenvovo platform and the *Impl managers, its
 * lifecycle calls to ZenvovoActivityStubImpl.
 */
public class ZenvovoGameSdkProxy extends BaseZenvovoGameSdkProxy implements IZenvovoActivityStub {
    /**
     * The only instance; BaseZenvovoGameSdkProxy.getInstance also returns it.
     */
    private static ZenvovoGameSdkProxy instance;

    public static synchronized ZenvovoGameSdkProxy getInstance() {
        if (instance == null) {
            instance = new ZenvovoGameSdkProxy();
        }
        return instance;
    }

    /** Keeps the three callbacks and starts the Zenvovo init. */
    @Override
    public void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack,
            IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
        // Stored first so that the base class getters already return these callbacks while the
        // init request is running.
        this.initCallBack = initCallBack;
        this.sessionCallBack = sessionCallBack;
        this.payCallBack = payCallBack;
        ZenvovoActivityStubImpl.getInstance().applicationInit(activity, initCallBack, sessionCallBack, payCallBack);
        // The request is asynchronous. Until markInitialized has run, Login only records a pending
        // login. Until config.payUrl is set, GetPayList fails.
        platform.init(activity, initCallBack, sessionCallBack);
    }

    public void Login(Activity activity) {
        // Before initialization this returns without calling any session callback; see
        // ZenvovoPlatformInterface.login.
        platform.login(activity);
    }

    public void Logout(Activity activity) {
        // Uses the session callback kept by applicationInit, which is null if applicationInit has
        // not run yet.
        ZenvovoSessionManagerImpl.getInstance().Logout(activity, sessionCallBack);
    }

    public void Pay(Activity activity, ZenvovoPayParams params) {
        // Posted to the UI thread as a PayTask with ZenvovoChargerImpl as the charger; results go
        // to the pay callback kept by applicationInit.
        platform.pay(activity, ZenvovoChargerImpl.getInstance(), params, payCallBack);
    }

    public void setDatas(Activity activity, ZenvovoDataTypes dataType, ParamsContainer container) {
        ZenvovoDataManagerImpl.getInstance().setDatas(activity, dataType, container);
    }

    public int GetExitUI(Activity activity) {
        return ZenvovoExitManagerImpl.getInstance().GetExitUI(activity);
    }

    public void Exit(Activity activity, IZenvovoExitCallBack exitCallBack) {
        ZenvovoExitManagerImpl.getInstance().exit(activity, exitCallBack);
    }

    /** The pay list of the init reply's pay url; showAll and payType are not sent. */
    public void GetPayList(Activity activity, boolean showAll, String payType, IZenvovoPayListCallBack callBack) {
        platform.getPayList(activity, callBack);
    }

    public String GetPlatformParams(Activity activity, PlatformParamsType type) {
        // Reads the funcellconfig.xml element named like the enum constant, e.g. PlatformID;
        // returns null when the element is absent or the file cannot be read.
        return platform.readConfig(activity, type.name());
    }

    /** The init reply, or null before it came. */
    public String GetEveData() {
        return platform.initData;
    }

    @Override
    public Object callFunction(Activity activity, String function, Object... params) {
        // Named calls go straight to ZenvovoActivityStubImpl, and its return value is handed back
        // as is.
        return ZenvovoActivityStubImpl.getInstance().callFunction(activity, function, params);
    }

    @Override
    public void onCreate(Activity activity) {
        // Each lifecycle method below forwards its arguments unchanged to the
        // ZenvovoActivityStubImpl singleton and adds no logic of its own.
        ZenvovoActivityStubImpl.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ZenvovoActivityStubImpl.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ZenvovoActivityStubImpl.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        ZenvovoActivityStubImpl.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ZenvovoActivityStubImpl.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ZenvovoActivityStubImpl.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        ZenvovoActivityStubImpl.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // This, the permission result and the save-state call get no Activity, so the stub
        // receives only the framework arguments.
        ZenvovoActivityStubImpl.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ZenvovoActivityStubImpl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZenvovoActivityStubImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ZenvovoActivityStubImpl.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ZenvovoActivityStubImpl.getInstance().onSaveInstanceState(outState);
    }
}
