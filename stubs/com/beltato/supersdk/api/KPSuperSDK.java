// Stand-in for the Beltato super SDK entry point (that sign-in SDK is not available here): it
// answers from the fields below and KPSuperConstants, which a test sets.
package com.beltato.supersdk.api;

import android.text.TextUtils;

public class KPSuperSDK {

    public static String kpAppId = "";
    public static int nextChannel;
    public static int childChannel;

    public static boolean isLogin() {
        return !TextUtils.isEmpty(KPSuperConstants.USER_TOKEN);
    }

    public static String getKPAppId() {
        return kpAppId;
    }

    public static int getNextChannel() {
        return nextChannel;
    }

    public static int getChildChannel() {
        return childChannel;
    }
}
