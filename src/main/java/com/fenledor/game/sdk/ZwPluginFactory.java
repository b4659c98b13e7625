/*
 * Builds plugin objects by a class name read from manifest meta-data, through one lazily made
 * shared factory.
 */
package com.fenledor.game.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Makes the plugin that meta-data "zw_plugin_<type>" names (1 user, 2 pay); null when none is named.
 */
public class ZwPluginFactory {
    private static ZwPluginFactory instance;

    public static ZwPluginFactory getInstance() {
        if (instance == null) {
            instance = new ZwPluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int type) {
        Context context = ZwSDK.getInstance().getContext();
        // With no context yet in ZwSDK, no meta-data can be read, and the result is null. Type 2
        // reads the key zw_plugin_2.
        String name = context == null ? null : ZwSDKTools.getMetaData(context, "zw_plugin_" + type);
        if (name == null) {
            return null;
        }
        try {
            // The named class needs a public no-argument constructor; any failure is logged and
            // gives null.
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e("fenledor", "plugin " + name + ": " + e);
            return null;
        }
    }
}
