package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

/**
 * Charging back end that runs a payment from ZenvovoPayParams; startPay calls the overload that
 * takes the activity and the pay callback.
 */
public interface IZenvovoChargerManager {
    ZenvovoPayParams GetPayParams();

    void pay(Context context, ZenvovoPayParams payParams);

    void pay(Activity activity, ZenvovoPayParams payParams, IZenvovoPayCallBack payCallback);
}
