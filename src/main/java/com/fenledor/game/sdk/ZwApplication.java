/*
 * Gives ZwSDK the application context as soon as the process starts.
 */
package com.fenledor.game.sdk;

import android.app.Application;

public class ZwApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ZwSDK.getInstance().setContext(getApplicationContext());
    }
}
