package com.zenvovo.platform.android.game.proxy.data;

import android.app.Activity;

/**
 * Receives game data events, such as role creation, with their values in a ParamsContainer.
 */
public interface IZenvovoDataManager {
    void setDatas(Activity activity, ZenvovoDataTypes dataType, ParamsContainer paramsContainer);
}
