/*
 * Every method has the shape (Activity, Object...), and what params holds differs per method.
 * Customer service and bind phone are posted to the UI thread, while share runs on the caller's
 * thread and reports through the IZenvovoCallBack passed in params. The four getters read values
 * from KPSuperConstants and KPSuperSDK and ignore their arguments.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.beltato.dkpplugin.beltato.BeltatoDkpManager;
import com.beltato.shareplugin.BeltatoShareSDK;
import com.beltato.shareplugin.ShareCallback.IShareCallback;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.fenledor.mobile.platform.ZwPlatform;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/**
 * Lazy singleton for the functions the game calls by name: customer service (ZwPlatform.service),
 * bind phone, share, and the Beltato super SDK's ids and channels.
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

    public void customerSystem(final Activity ctx, Object... params) {

        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {

               ZwPlatform.getInstance().service(ctx);
            }
        });
    }

    /**
     * params: the ParamsContainer with roleId, roleName, serverId and serverName.
     */
    public void funBindPhone(final Activity ctx, Object... params) {
        // params[0] must be a ParamsContainer: an empty params throws
        // ArrayIndexOutOfBoundsException and another type throws ClassCastException, both before
        // anything is posted.
        final ParamsContainer container = (ParamsContainer) params[0];
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeltatoDkpManager.showBindPhoneView(ctx, container.getString("roleId"), container.getString("roleName"),
                        container.getString("serverId"), container.getString("serverName"));
            }
        });
    }

    /**
     * params: the ParamsContainer with imageUrl and shareType, then the IZenvovoCallBack that hears the outcome.
     */
    @SuppressWarnings("unchecked")
    public void funShare(final Activity ctx, Object... params) {
        ParamsContainer container = (ParamsContainer) params[0];
        // The generic cast is unchecked, so only the IZenvovoCallBack type itself is verified at
        // run time; params[1] must be present.
        final IZenvovoCallBack<String> callBack = (IZenvovoCallBack<String>) params[1];
        // shareType must be a decimal integer string such as "2"; otherwise Integer.parseInt
        // throws NumberFormatException before onShare is called.
        BeltatoShareSDK.onShare(ctx, container.getString("imageUrl"), Integer.parseInt(container.getString("shareType")),
                new IShareCallback() {
                    public void onComplete() {
                        callBack.onSuccess("分享成功");
                    }

                    // Error and cancel both arrive as onError, told apart only by the exception's
                    // message.
                    public void onError() {
                        callBack.onError(new ZenvovoException("分享失败"));
                    }

                    public void onCancel() {
                        callBack.onError(new ZenvovoException("分享取消"));
                    }
                });
    }

    public String getOpenId(Activity ctx, Object... params) {
        // Returns the current value of the constant; ctx and params are not read.
        return KPSuperConstants.USER_OPENID;
    }

    public String getToken(Activity ctx, Object... params) {
        return KPSuperConstants.USER_TOKEN;
    }

    public String getChildChannel(Activity ctx, Object... params) {
        // Concatenating with "" turns the result into a String; a null reference would become the
        // text "null".
        return KPSuperSDK.getChildChannel() + "";
    }

    public String getNextChannel(Activity ctx, Object... params) {
        return KPSuperSDK.getNextChannel() + "";
    }

}
