package com.zenvovo.platform.android.game.proxy.exit;

import android.app.Activity;

public interface IZenvovoExitManager {
    /** 0: the game shows its own exit; otherwise the SDK's exit flow runs. */
    int GetExitUI(Activity activity);

    void exit(Activity activity, IZenvovoExitCallBack exitCallback);
}
