/*
 * Lazily created shared object that passes login and logout requests on to ZwPlatform. Both Login
 * and Logout post the ZwPlatform call onto the given activity's UI thread and return without
 * waiting for it to run. The session callback argument is neither passed on nor called in either
 * method.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionManager;
import com.fenledor.mobile.platform.ZwPlatform;

public class ZenvovoSessionManagerImpl implements IZenvovoSessionManager  {
    private static ZenvovoSessionManagerImpl instance = null;

    /**
     * Creates the instance on the first call, checking again under the class lock, and returns it
     * afterwards.
     */
    public static ZenvovoSessionManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ZenvovoSessionManagerImpl.class) {
                if (instance == null) {
                    instance = new ZenvovoSessionManagerImpl();
                }
            }
        }
        return instance;
    }
    private String TAG = getClass().getSimpleName();
    @Override
    public void Login(final Activity mContext, IZenvovoSessionCallBack sessionCallback) {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it. Login may therefore return before the platform login starts.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 登录接口
                ZwPlatform.getInstance().login(mContext);
            }
        });
    }
    @Override
    public void Logout(final Activity mContext,IZenvovoSessionCallBack sessionCallback) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The logout call gets the same activity, on its UI thread. No result reaches the
                // sessionCallback from here.
                ZwPlatform.getInstance().logout(mContext);
            }
        });
    }
}
