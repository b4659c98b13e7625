package com.zenvovo.platform.android.game.proxy.util;

import android.content.Context;

/**
 * Resource ids found by name in the app's own package; 0 when there is no such resource.
 */
public class RUtils {
    public static int layout(Context ctx, String name) {
        return id(ctx, name, "layout");
    }

    public static int drawable(Context ctx, String name) {
        return id(ctx, name, "drawable");
    }

    public static int string(Context ctx, String name) {
        return id(ctx, name, "string");
    }

    private static int id(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
