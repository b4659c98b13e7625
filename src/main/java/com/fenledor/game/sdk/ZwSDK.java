package com.fenledor.game.sdk;

import android.content.Context;
import android.util.Log;

import com.fenledor.game.sdk.verify.ZwToken;

/**
 * Holds the SDK context, the signed-in user's token and the listener that hears the result codes.
 */
public class ZwSDK {
    private static ZwSDK instance;
    private Context context;
    private ZwToken token;
    private ZwSDKListener listener;

    public static ZwSDK getInstance() {
        if (instance == null) {
            instance = new ZwSDK();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public ZwToken getZWToken() {
        return token;
    }

    public void setZWToken(ZwToken token) {
        this.token = token;
    }

    /** The ad mark, meta-data zw_ad_mark. */
    public String getMarkID() {
        return context == null ? null : ZwSDKTools.getMetaData(context, "zw_ad_mark");
    }

    public void setSDKListener(ZwSDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        Log.d("fenledor", "onResult: " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
