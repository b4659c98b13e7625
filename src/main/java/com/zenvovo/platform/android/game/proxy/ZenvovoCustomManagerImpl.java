package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.fenledor.mobile.platform.ZwPlatform;

/**
 * Lazy singleton that forwards customer-service requests to ZwPlatform.service.
 */
public class ZenvovoCustomManagerImpl
{
    private String TAG = getClass().getSimpleName();

    private static ZenvovoCustomManagerImpl instance = null;

    private int adicctAge;

    public static ZenvovoCustomManagerImpl getInstance()
    {
        if (ZenvovoCustomManagerImpl.instance == null) {
            synchronized (ZenvovoCustomManagerImpl.class) {
                if (ZenvovoCustomManagerImpl.instance == null) {
                    ZenvovoCustomManagerImpl.instance = new ZenvovoCustomManagerImpl();
                }
            }
        }
        return ZenvovoCustomManagerImpl.instance;
    }

    /**
     * params are ignored; the call runs on ctx's UI thread.
     */
    public void customerSystem(final Activity ctx, Object... params) {

        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {

               ZwPlatform.getInstance().service(ctx);
            }
        });
    }

}
