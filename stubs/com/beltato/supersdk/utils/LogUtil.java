// Stand-in for the Beltato super SDK's log helper (that SDK is not available here).
package com.beltato.supersdk.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String msg) {
        Log.i("KPSuperSDK", msg);
    }
}
