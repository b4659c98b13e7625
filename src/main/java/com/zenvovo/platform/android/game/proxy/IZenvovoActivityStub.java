/*
 * Lists the calls that the SDK's activity stub handles: startup with the game's three callbacks, a
 * generic callFunction that takes a function name and arguments and returns any result, and the
 * activity lifecycle, result, permission, configuration and saved-state callbacks mirrored from
 * Activity.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * The game activity's start and lifecycle calls, as the SDK takes them.
 */
public interface IZenvovoActivityStub {
    /**
     * ZenvovoGameSdkProxy stores the callbacks itself before passing them on to the stub's own
     * applicationInit.
     */
    void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack,
            IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack);

    Object callFunction(Activity activity, String function, Object... params);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
