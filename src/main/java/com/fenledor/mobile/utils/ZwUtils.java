/*
 * Small helpers: resource ids looked up by name in the SDK context's package, and checks for
 * whether two fixed app packages are installed.
 */
package com.fenledor.mobile.utils;

import android.content.Context;

import com.fenledor.game.sdk.ZwSDK;

public class ZwUtils {

    /** The id of resource name of the given type ("layout", "id", …) in the SDK context's package. */
    public static int addRInfo(String type, String name) {
        Context context = ZwSDK.getInstance().getContext();
        // Needs ZwSDK to hold a context; getIdentifier returns 0 when no resource of that type and
        // name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isWxInstall(Context context) {
        return installed(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return installed(context, "com.eg.android.AlipayGphone");
    }

    private static boolean installed(Context context, String pkg) {
        try {
            // Any lookup failure, such as a package that is not present, is reported as not
            // installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
