/*
 * post builds one shared Volley queue on first use, turns the sorted params into a form and sends
 * it. answer checks the reply's code and reads its data as the callback's T, which dataType finds
 * by reflection on the callback's class. Network errors, refused codes and parse errors all end in
 * onFailed; a reply with code 1 that parses ends in onSuccess.
 */
package com.fenledor.mobile.net.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

/**
 * Form posts to meta-data zw_base_url + path through Volley; answers arrive on the main looper.
 */
public class ZwHttpUtil {
    private static ZwHttpUtil instance;
    private final Gson gson = new Gson();
    /**
     * Built on the first post and reused after that, so ZwSDK must already have a context by then.
     */
    private RequestQueue queue;

    public static ZwHttpUtil getInstance() {
        if (instance == null) {
            instance = new ZwHttpUtil();
        }
        return instance;
    }

    public <T> void post(String path, SortedMap<String, String> params, final ZwHttpCallback<T> callback) {
        Context context = ZwSDK.getInstance().getContext();
        if (queue == null) {
            // Volley.newRequestQueue(context) fails on SDK 35; this queue is the one seen working.
            queue = new RequestQueue(new DiskBasedCache(context.getCacheDir()), new BasicNetwork(new HurlStack()));
            // The queue's dispatchers run only after start, so requests added before it would
            // wait.
            queue.start();
        }
        final Map<String, String> form = new HashMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null param is sent as an empty string, so its key still appears in the form.
            form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // Without zw_base_url, getMetaData gives null and the url begins with the text null.
        String url = ZwSDKTools.getMetaData(context, "zw_base_url") + path;
        Log.d("fenledor", "post " + url + " " + form);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                answer(response, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("fenledor", "post failed: " + error);
                // Some Volley errors carry no message, so the error's own text is sent instead.
                callback.onFailed(error.getMessage() != null ? error.getMessage() : error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley asks for the body when it sends the request, and gets the copy made
                // above.
                return form;
            }
        };
        // Caching is turned off, so no stored reply is reused for this post.
        request.setShouldCache(false);
        queue.add(request);
    }

    @SuppressWarnings("unchecked")
    private <T> void answer(String response, ZwHttpCallback<T> callback) {
        Log.d("fenledor", "reply: " + response);
        T value;
        try {
            BaseResponse reply = gson.fromJson(response, BaseResponse.class);
            // A null reply (an empty body) or any code other than 1 fails with the server's msg,
            // or with an empty string when msg is absent.
            if (reply == null || reply.getCode() != 1) {
                callback.onFailed(reply == null || reply.getMsg() == null ? "" : reply.getMsg());
                return;
            }
            JsonElement data = reply.getData();
            Type type = dataType(callback);
            // For String callbacks, a primitive gives its plain value: data "abc" gives abc, not
            // the quoted text. Objects and arrays give their JSON text, and JSON null gives null.
            if (type == String.class) {
                value = (T) (data == null || data.isJsonNull() ? null
                        : data.isJsonPrimitive() ? data.getAsString() : data.toString());
            } else {
                // Other types are read with Gson; missing data gives null rather than a failure.
                value = data == null ? null : (T) gson.fromJson(data, type);
            }
        } catch (Exception e) {
            // Malformed JSON or data of the wrong shape ends here; a null exception message
            // becomes the text null.
            callback.onFailed(String.valueOf(e.getMessage()));
            return;
        }
        // onSuccess is called outside the try, so an exception thrown by the callback is not
        // turned into an onFailed call.
        callback.onSuccess(value);
    }

    /** The T of the callback's ZwHttpCallback<T>; String when it cannot be told. */
    private static Type dataType(Object callback) {
        // Walks up the class chain because the callback may inherit ZwHttpCallback from a
        // superclass; an anonymous new ZwHttpCallback<ZwToken>() finds ZwToken on its own class.
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ZwHttpCallback.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    // A type variable or wildcard can't be handed to Gson, so it falls back to
                    // String.
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : String.class;
                }
            }
        }
        // A raw implementation has no ParameterizedType to read, so it ends up as String too.
        return String.class;
    }
}
