package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a plug-in function by name: the target's public method name(Activity, Object...).
 */
public class ZenvovoPluginHelper {
    private static final String TAG = "ZenvovoPluginHelper";

    /** The method's result; null when the target has no such method or the call throws. */
    public static Object callFunction(Activity activity, Object target, String name, Object... params) {
        try {
            Method method = target.getClass().getMethod(name, Activity.class, Object[].class);
            return method.invoke(target, activity, params);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, target.getClass().getName() + " has no function " + name);
        } catch (Exception e) {
            Log.e(TAG, "function " + name + " failed: " + e);
        }
        return null;
    }
}
