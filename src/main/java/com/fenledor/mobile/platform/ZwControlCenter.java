/*
 * One lazily made shared instance holds the last order and the last role data. ZwPlatform.pay sets
 * the order, and ZwPlatform.submitExtraData passes role data through here. The role data is stored
 * before the post is sent, so readers see it even when the post later fails.
 */
package com.fenledor.mobile.platform;

import android.util.Log;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.LoginImplAPI;

/**
 * Keeps the current order and role data (GDTSDK reads them) and posts the role data.
 */
public class ZwControlCenter {
    private static ZwControlCenter instance;
    private ZwPayParams payParams;
    private ZwUserExtraData userExtraData;

    public static ZwControlCenter getInstance() {
        if (instance == null) {
            instance = new ZwControlCenter();
        }
        return instance;
    }

    public ZwPayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(ZwPayParams payParams) {
        this.payParams = payParams;
    }

    public ZwUserExtraData getUserExtraData() {
        return userExtraData;
    }

    public void submitExtraData(final ZwUserExtraData data) {
        userExtraData = data;
        LoginImplAPI.submitExtraData(data, new ZwHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Result 42 carries the data type and is sent only when the server accepts the
                // post; a failure is only logged.
                ZwSDK.getInstance().onResult(42, data.getDataType());
            }

            @Override
            public void onFailed(String msg) {
                Log.e("fenledor", "submitExtraData failed: " + msg);
            }
        });
    }
}
