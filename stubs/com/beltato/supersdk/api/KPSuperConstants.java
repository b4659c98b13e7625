// Stand-in for the Beltato super SDK's session values (that sign-in SDK is not available here);
// whoever plays the signed-in SDK (a test) sets them.
package com.beltato.supersdk.api;

public class KPSuperConstants {
    public static String IMEI = "";
    public static String USER_OPENID = "";
    public static String TAG = "";
    public static String USER_TOKEN = "";
}
