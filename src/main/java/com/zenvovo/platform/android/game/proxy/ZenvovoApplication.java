/*
 * Application subclass whose onCreate only runs ZwApplication's own onCreate.
 */
package com.zenvovo.platform.android.game.proxy;

import com.fenledor.game.sdk.ZwApplication;

public class ZenvovoApplication extends ZwApplication {
    //Application 初始化
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
