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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class Tencent {

    /** The request code of a QQ activity result; the share calls here answer directly. */
    public static final int REQUEST_QQ_SHARE = 7001;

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

    /** Answers only a result of REQUEST_QQ_SHARE: RESULT_OK with the extras, else a cancel. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                listener.onComplete(toJson(data.getExtras()));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage()));
            }
        } else {
            listener.onCancel();
        }
    }

    private void answer(final String call, final Bundle params, final IUiListener listener) {
        Log.i("Tencent", call + " appId=" + appId + " " + params);
        if (listener == null) {
            return;
        }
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
        if (b == null) {
            return json;
        }
        for (String key : b.keySet()) {
            Object v = b.get(key);
            if (v instanceof Bundle) {
                v = toJson((Bundle) v);
            } else if (v instanceof Collection) {
                v = new JSONArray((Collection<?>) v);
            }
            json.put(key, v);
        }
        return json;
    }
}
