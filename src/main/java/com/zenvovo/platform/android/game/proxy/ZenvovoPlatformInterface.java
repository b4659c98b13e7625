/*
 * Reads assets/funcellconfig.xml on demand and sends GET requests through one lazily started
 * Volley queue shared by the whole process. The static initialized flag, set only by
 * markInitialized, gates login; until it is set, login records only a pending state and a message.
 * config.payUrl gates the pay list. pay defers to a PayTask on the UI thread, and startPay copies
 * the order fields into the params bundle before calling the charger.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.http.ZenvovoResponseCallback;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * The Zenvovo side of the SDK: its init against the init url of assets/funcellconfig.xml (answered
 * into InitResponseCallback), the login and pay state, and the pay list.
 */
public class ZenvovoPlatformInterface {
    /** The urls that the init reply names. */
    public static class Config {
        /**
         * These stay null until assigned; getPayList treats a null or empty payUrl as init not
         * finished.
         */
        public String logUrl;
        public String payUrl;
        public String authUrl;
        public String payCallbackUrl;
    }

    /** Set once an init reply has named both the pay and the auth url. */
    static boolean initialized = false;
    /**
     * Shared by every instance, created on the first get with that call's context cache dir, and
     * guarded by the class lock.
     */
    private static RequestQueue queue;

    public final String tagName = "zenvovo";
    public final Config config = new Config();
    /**
     * Read from the GameId element on each init; null when the element is missing.
     */
    public String gameId;
    public String initData;
    public boolean loggedIn;
    /**
     * Set by login when it is called before initialization; resetLoginPending clears it.
     */
    public boolean loginPending;
    /**
     * The message of the most recent login refused because initialization had not finished.
     */
    public String loginFailInfo;
    public IZenvovoSessionCallBack sessionCallback;
    public IZenvovoInitCallBack pendingInitCallback;

    public static void markInitialized() {
        initialized = true;
    }

    public void resetLoginPending() {
        loginPending = false;
    }

    public void init(Activity activity, IZenvovoInitCallBack initCallback, IZenvovoSessionCallBack sessionCallback) {
        this.sessionCallback = sessionCallback;
        // The callback is built before the url check, so a missing InitUrl fails through the same
        // callback as a network error.
        gameId = readConfig(activity, "GameId");
        InitResponseCallback callback = new InitResponseCallback(this, initCallback, activity);
        String initUrl = readConfig(activity, "InitUrl");
        if (initUrl == null) {
            // This failure happens synchronously on the caller's thread, while a network error
            // arrives later from Volley.
            callback.onErrorResponse("no InitUrl in funcellconfig.xml");
        } else {
            get(activity, initUrl, callback);
        }
    }

    /** Before the init has succeeded the login is only kept pending; the init reply fails it. */
    public void login(Activity activity) {
        if (!initialized) {
            loginPending = true;
            loginFailInfo = "初始化未完成，登录失败";
            Log.i(tagName, loginFailInfo);
            return;
        }
        // Uses the session callback stored by init, which is null if init has not been called.
        ZenvovoSessionManagerImpl.getInstance().Login(activity, sessionCallback);
    }

    public void pay(Activity activity, IZenvovoChargerManager chargerManager, ZenvovoPayParams params,
            IZenvovoPayCallBack payCallback) {
        // The pay work runs on the UI thread even when pay is called from a game thread.
        activity.runOnUiThread(new PayTask(this, activity, chargerManager, params, payCallback));
    }

    /** Fills the bundle that the charger reads; MONEY is the price of one item times the count. */
    public void startPay(Activity activity, IZenvovoChargerManager chargerManager, ZenvovoPayParams params,
            IZenvovoPayCallBack payCallback) {
        // The bundle belongs to the params object, so a repeated pay with the same params
        // overwrites these keys.
        Bundle bundle = params.getmBundle();
        bundle.putString("ORDER_STRING", params.getmOrderId());
        bundle.putString("PAY_ITEM_NAME", params.getmItemName());
        bundle.putString("PAY_ITEM_STRING", params.getmItemId());
        bundle.putInt("PAY_ITEM_NUM", params.getmItemCount());
        // mItemAmount must parse as a float, or this throws before the charger is called. Example:
        // "6.0" with a count of 3 stores 18.0.
        bundle.putFloat("MONEY", Float.parseFloat(params.getmItemAmount()) * params.getmItemCount());
        chargerManager.pay(activity, params, payCallback);
    }

    public void getPayList(Activity activity, final IZenvovoPayListCallBack callback) {
        // No network call is made until the pay url is known; the game gets a fixed failure
        // message instead.
        if (config.payUrl == null || config.payUrl.length() == 0) {
            callback.onFail("初始化未完成，无法获取支付列表");
            return;
        }
        get(activity, config.payUrl, new ZenvovoResponseCallback() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(error.getMessage());
            }

            @Override
            public void onErrorResponse(String error) {
                callback.onFail(error);
            }
        });
    }

    /** The text of the named element of assets/funcellconfig.xml, or null. */
    public String readConfig(Context ctx, String name) {
        try {
            // The asset is opened and parsed again on every call, and only the first element with
            // the tag is read, with its surrounding whitespace trimmed.
            InputStream in = ctx.getAssets().open("funcellconfig.xml");
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName(name);
                return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, from a missing asset to malformed XML, is logged and treated as an
            // absent value.
            Log.e(tagName, "funcellconfig.xml: " + e);
            return null;
        }
    }

    /** A GET through Volley; the answer reaches the callback on the main thread. */
    private static void get(Context ctx, String url, final ZenvovoResponseCallback callback) {
        // The class lock ensures that two first calls cannot each create and start a queue.
        synchronized (ZenvovoPlatformInterface.class) {
            if (queue == null) {
                // Volley.newRequestQueue(context) fails on SDK 35; this queue is the one seen working.
                queue = new RequestQueue(new DiskBasedCache(ctx.getCacheDir()), new BasicNetwork(new HurlStack()));
                queue.start();
            }
        }
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
        });
        // Caching is off, so each init or pay-list call reaches the server.
        request.setShouldCache(false);
        queue.add(request);
    }
}
