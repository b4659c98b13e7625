/*
 * Lazily created shared object for game exit. GetExitUI returns the constant 1. exit posts
 * ZwPlatform.exitSDK with the given activity onto that activity's UI thread; the exit callback
 * passed in is neither stored nor called here.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitManager;
import com.fenledor.mobile.platform.ZwPlatform;

public class ZenvovoExitManagerImpl implements IZenvovoExitManager {
    private static ZenvovoExitManagerImpl instance = null;

    /**
     * Creates the instance on first use, checking again inside the class lock, and returns the
     * same one after.
     */
    public static ZenvovoExitManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoExitManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoExitManagerImpl();
                }
            }
        }
        return instance;
    }

    private String TAG = getClass().getSimpleName();

    @Override
    public int GetExitUI(Activity arg0) {
        // The activity is not examined; every call returns 1.
        return 1;
    }

    @Override
    public void exit(final Activity mContext, IZenvovoExitCallBack exitCallback) {
        // Posted through the activity so exitSDK runs on its UI thread, even when exit is called
        // from another thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"退出游戏"+mContext);
                ZwPlatform.getInstance().exitSDK(mContext);
            }
        });
    }
}
