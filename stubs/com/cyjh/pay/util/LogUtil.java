// Stand-in for the pay library's log helper that ships with the Beltato super SDK (not available here).
package com.cyjh.pay.util;

import android.util.Log;

public class LogUtil {

    public static void i(String msg) {
        Log.i("cyjhpay", msg);
    }
}
