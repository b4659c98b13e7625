/*
 * Gives callers outside the proxy package a lookup of string-resource ids by name; the result is 0
 * when no such resource exists.
 */
package com.zenvovo.platform.android;

import android.content.Context;

import com.zenvovo.platform.android.game.proxy.util.RUtils;

public class ZenvovoRUtils {
    public static int string(Context ctx, String name) {
        return RUtils.string(ctx, name);
    }
}
