// Stand-in for the YSDK module (Tencent's YSDK login module is not available here). It answers
// from the fields below, which a test sets, keeps what it is handed, and logs the two show calls.
package com.dkp.ysdk;

import android.util.Log;

import com.beltato.dkpplugin.ysdk.ScreenImageCallback;
import com.beltato.dkpplugin.ysdk.YSDKShareCallback;

public class YSDKSDK {

    public static int loginType;
    /** JSON with openid, accesstoken, pf, pfkey, paytoken. */
    public static String userInfo = "{}";
    public static ScreenImageCallback screenCapturer;
    public static YSDKShareCallback shareCallBack;

    public static int getYSDKLoginType() {
        return loginType;
    }

    public static String getUserInfo() {
        return userInfo;
    }

    public static void setScreenCapturer(ScreenImageCallback callback) {
        screenCapturer = callback;
    }

    public static void setShareCallBack(YSDKShareCallback callback) {
        shareCallBack = callback;
    }

    public static void showYsdkBBS() {
        Log.i("YSDKSDK", "showYsdkBBS");
    }

    public static void showYsdkVIP() {
        Log.i("YSDKSDK", "showYsdkVIP");
    }
}
