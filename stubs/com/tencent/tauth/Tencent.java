// Stand-in for the QQ open SDK's Tencent entry point (the QQ SDK and the QQ app are not available
// here). A share call answers through its listener on the main looper, as the QQ app would once
// the user confirms: onComplete with a JSONObject of the bundle that was sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.open.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context ctx) {
        Log.i("Tencent", "createInstance " + appId + " for " + ctx.getPackageName());
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("shareToQzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("publishToQzone", params, listener);
    }

    /** The share calls here start no QQ activity, so no result of theirs comes back to hand on. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    private void answer(final String call, final Bundle params, final IUiListener listener) {
        Log.i("Tencent", call + " appId=" + appId + " " + params);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(toJson(params));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage()));
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static JSONObject toJson(Bundle b) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : b.keySet()) {
            json.put(key, JSONObject.wrap(b.get(key)));
        }
        return json;
    }
}
