/*
 * One lazily made instance keeps the game's listener, the service text from init and the order ID
 * of the latest pay. init must run first: it stores the listener, the context and the base info
 * that requests carry, and it starts GDTSDK and the user and pay plugins. Login and pay go through
 * HTTP calls, and their replies decide the listener codes. Pay opens a web pay page, and when that
 * page returns to onActivityResult the order is checked on the server. Of the lifecycle hooks,
 * only onResume and the permission result are passed on.
 */
package com.fenledor.mobile.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.plugin.FenledorPay;
import com.fenledor.game.sdk.plugin.FenledorUser;
import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.activity.ZwWebPay2Activity;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.gdt.GDTSDK;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.InitAPI;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.utils.PermissionsUtils;
import com.google.gson.JsonObject;

/**
 * The Fenledor "Zw" platform: init, login, pay, role data, service and exit, answered through the
 * ZwInitListener; the SDK events (4, 39, 41, 10, 42) go to ZwSDK's listener (GDTSDK).
 */
public class ZwPlatform {
    /**
     * The pay page is started with this request code; onActivityResult ignores any other code.
     */
    public static final int PAY_REQUEST_CODE = 2001;
    private static final String PREFS = "zw_sdk";
    /**
     * Set after the first successful init; until then, init reports the device as a new install.
     */
    private static final String PREF_INSTALLED = "installed";
    private static ZwPlatform instance;

    private ZwInitListener listener;
    /**
     * Shown by service(); null until an init reply carries it.
     */
    private String service;
    /**
     * Set when the server creates an order and not cleared after the check.
     */
    private String orderId;

    public static ZwPlatform getInstance() {
        if (instance == null) {
            instance = new ZwPlatform();
        }
        return instance;
    }

    public void init(final Activity activity, ZwInitListener listener) {
        this.listener = listener;
        // The activity replaces the application context that ZwApplication set, so later requests
        // and meta-data reads use it.
        ZwSDK.getInstance().setContext(activity);
        ZwBaseInfo.gGame_id = ZwSDKTools.getMetaData(activity, "zw_game_id");
        ZwBaseInfo.gGame_pkg = ZwSDKTools.getMetaData(activity, "zw_game_pkg");
        ZwBaseInfo.gPartner_id = ZwSDKTools.getMetaData(activity, "zw_partner_id");
        // Read only after the context is set, because getMarkID needs it.
        ZwBaseInfo.gAd_mark = ZwSDK.getInstance().getMarkID();
        GDTSDK.getInstance().initSDK(activity);
        FenledorUser.getInstance().init();
        // GDTSDK and the plugins start before the init request is sent, so they don't wait for its
        // reply.
        FenledorPay.getInstance().init();
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Sends 1 on the first run and 0 once a successful init has stored the flag; a failed init
        // leaves the flag unset, so the next run sends 1 again.
        InitAPI.initSDK(activity, prefs.getBoolean(PREF_INSTALLED, false) ? 0 : 1, new ZwHttpCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                prefs.edit().putBoolean(PREF_INSTALLED, true).apply();
                // The service field is optional; if it is missing or JSON null, the earlier text
                // stays.
                if (data != null && data.has("service") && !data.get("service").isJsonNull()) {
                    service = data.get("service").getAsString();
                }
                // Code 1 carries the reply data as text, or the text null when the data was
                // absent.
                ZwPlatform.this.listener.onInitResult(1, String.valueOf(data));
            }

            @Override
            public void onFailed(String msg) {
                // Code 2 carries the failure message.
                ZwPlatform.this.listener.onInitResult(2, msg);
            }
        });
    }

    /** The login dialog: user name and password; 登录 signs in, 注册 makes a new account. */
    public void login(final Activity activity) {
        // 16dp in pixels, for example 48 at density 3.0.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        final EditText name = new EditText(activity);
        name.setHint("请输入账号");
        name.setSingleLine(true);
        layout.addView(name);
        final EditText pwd = new EditText(activity);
        pwd.setHint("请输入密码");
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(pwd);
        // Not cancelable, so the dialog closes only through one of its buttons.
        new AlertDialog.Builder(activity).setTitle("账号登录").setView(layout).setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed, but the password is sent as typed, so its spaces
                        // count.
                        signIn(activity, false, name.getText().toString().trim(), pwd.getText().toString());
                    }
                }).setNeutralButton("注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(activity, true, name.getText().toString().trim(), pwd.getText().toString());
                    }
                }).show();
    }

    private void signIn(final Activity activity, final boolean register, String name, String pwd) {
        ZwHttpCallback<ZwToken> callback = new ZwHttpCallback<ZwToken>() {
            @Override
            public void onSuccess(ZwToken token) {
                // The token is stored before any result goes out, so listeners that read ZwSDK
                // already see the new user.
                ZwSDK.getInstance().setZWToken(token);
                String uid = String.valueOf(token.getUserID());
                if (register) {
                    // A new account sends 39 and then 4; a plain login sends only 4. Both carry
                    // the user ID as text.
                    ZwSDK.getInstance().onResult(39, uid);
                }
                ZwSDK.getInstance().onResult(4, uid);
                listener.onLoginResult(4, token);
            }

            @Override
            public void onFailed(String msg) {
                // The server's message is shown as a toast, and the game gets code 5 with no
                // token.
                ToastUtil.showShort(activity, msg);
                listener.onLoginResult(5, null);
            }
        };
        if (register) {
            LoginImplAPI.userRegister(name, pwd, callback);
        } else {
            LoginImplAPI.login(name, pwd, callback);
        }
    }

    public void logout(Activity activity) {
        // Logout only clears the token and tells the listener; no request is sent.
        ZwSDK.getInstance().setZWToken(null);
        listener.onLogout();
    }

    /** Orders on the Zw server, then shows its pay page; the result comes back to onActivityResult. */
    public void pay(final Activity activity, ZwPayParams params) {
        // The order is stored before it is sent, so it is there for readers even if ordering
        // fails.
        ZwControlCenter.getInstance().setPayParams(params);
        PayImplApi.getOrder(activity, params, new ZwHttpCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // Expects order_id and pay_url in the reply; 41 reaches ZwSDK's listener before
                // the pay page opens.
                orderId = data.get("order_id").getAsString();
                ZwSDK.getInstance().onResult(41, orderId);
                Intent intent = new Intent(activity, ZwWebPay2Activity.class);
                intent.putExtra("pay_url", data.get("pay_url").getAsString());
                // The page's own result code is never read; onActivityResult asks the server
                // instead.
                activity.startActivityForResult(intent, PAY_REQUEST_CODE);
            }

            @Override
            public void onFailed(String msg) {
                listener.onPayResult(11, msg);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and a return before any order was created, are ignored.
        if (requestCode != PAY_REQUEST_CODE || orderId == null) {
            return;
        }
        // The ID is copied so that a new pay started before the check replies doesn't change which
        // order is reported.
        final String order = orderId;
        PayImplApi.checkOrder(order, new ZwHttpCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // Paid only when status is 1; a missing status or any other value gives code 11
                // with 订单未支付.
                if (data != null && data.has("status") && data.get("status").getAsInt() == 1) {
                    // The game's listener hears code 10 first, then ZwSDK's listener gets the
                    // order ID.
                    listener.onPayResult(10, order);
                    ZwSDK.getInstance().onResult(10, order);
                } else {
                    listener.onPayResult(11, "订单未支付");
                }
            }

            @Override
            public void onFailed(String msg) {
                listener.onPayResult(11, msg);
            }
        });
    }

    public void submitExtraData(ZwUserExtraData data) {
        ZwControlCenter.getInstance().submitExtraData(data);
    }

    public void service(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("联系客服")
                .setMessage(TextUtils.isEmpty(service) ? "暂无客服信息" : service)
                .setPositiveButton("确定", null).show();
    }

    public void exitSDK(Activity activity) {
        // Exit goes straight to the listener with code 0; nothing is asked or sent.
        listener.onExitSDK(0, "退出游戏");
    }

    public void onResume(Activity activity) {
        // Only resume reaches GDTSDK; the empty hooks below pass nothing on.
        GDTSDK.getInstance().onResume(activity);
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
