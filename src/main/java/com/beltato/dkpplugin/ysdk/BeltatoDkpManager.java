/*
 * Calls static methods of com.dkp.ysdk.YSDKSDK through reflection, so that class is looked up only
 * at run time. Each method finds the class and a method by name, invokes it with a null receiver,
 * and catches every failure, logging it instead of throwing. Failures show up only as the fallback
 * results: -1 for the login type and null for the user info. The two show methods are posted to
 * the main looper, so they run later on the UI thread.
 */
package com.beltato.dkpplugin.ysdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class BeltatoDkpManager {

    /***
     * 获取登录方式
     */
    public static int getLoginType() {
        // Stays -1 when the class or method is missing or the call throws, so callers must treat
        // -1 as "unknown".
        int loginType = -1;
        try {
            Class<?> ysdkClass = Class.forName("com.dkp.ysdk.YSDKSDK");
            // invoke(null) works because the target is static. The Object result is unboxed to
            // int, so a null return throws NullPointerException, which the generic catch turns
            // into -1.
            loginType = (int) ysdkClass.getMethod("getYSDKLoginType").invoke(null);
        } catch (ClassNotFoundException e) {
            Log.e("kaopusdk", "未找到ysdk相关模块");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("kaopusdk", "未找到ysdk相关模块");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("kaopusdk", "调用YSDK相关模块出错");
            e.printStackTrace();
        }
        return loginType;
    }

    public static YSDKUserInfo getUserInfo() {
        // This object is returned only when the JSON has "openid"; every other path falls through
        // to return null.
        YSDKUserInfo userInfo = new YSDKUserInfo();
        try {
            Class<?> ysdkClass = Class.forName("com.dkp.ysdk.YSDKSDK");
            String userInfoJson = (String) ysdkClass.getMethod("getUserInfo").invoke(null);
            JSONObject userInfoO = new JSONObject(userInfoJson);
            // Only openid is checked; if any of the other four keys is absent, getString throws
            // JSONException, the generic catch logs it, and the method returns null.
            if (userInfoO.has("openid")) {
                userInfo.setOpenid(userInfoO.getString("openid"));
                userInfo.setAccessToken(userInfoO.getString("accesstoken"));
                userInfo.setPf(userInfoO.getString("pf"));
                userInfo.setPfkey(userInfoO.getString("pfkey"));
                userInfo.setPayToken(userInfoO.getString("paytoken"));
                return userInfo;
            }else {
                Log.e("kaopusdk","ysdkUserInfo获取错误");
            }
        } catch (ClassNotFoundException e) {
            Log.e("kaopusdk", "未找到ysdk相关模块");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("kaopusdk", "未找到ysdk相关模块");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("kaopusdk", "调用YSDK相关模块出错");
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 截屏
     */
    public static void setScreenCapturer(ScreenImageCallback _oCallBack) {
        try {
            Class<?> ysdkClass = Class.forName("com.dkp.ysdk.YSDKSDK");
            // getMethod matches the parameter type exactly, so the target method must declare
            // ScreenImageCallback, not a supertype; the callback, even null, is passed through
            // unchanged.
            ysdkClass.getMethod("setScreenCapturer", ScreenImageCallback.class).invoke(null, _oCallBack);
        } catch (ClassNotFoundException e) {
            Log.e("kaopusdk", "未找到sdk相关模块");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("kaopusdk", "未找到sdk相关模块");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("kaopusdk", "调用sdk相关模块出错");
            e.printStackTrace();
        }
    }

    public static void setShareCallBack(final YSDKShareCallback sharescallback) {
        try {
            Class<?> ysdkClass = Class.forName("com.dkp.ysdk.YSDKSDK");
            // Same exact-type lookup as the screen capturer, here requiring a YSDKShareCallback
            // parameter.
            ysdkClass.getMethod("setShareCallBack", YSDKShareCallback.class).invoke(null, sharescallback);
        } catch (ClassNotFoundException e) {
            Log.e("kaopusdk", "未找到sdk相关模块");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("kaopusdk", "未找到sdk相关模块");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("kaopusdk", "调用sdk相关模块出错");
            e.printStackTrace();
        }
    }

    /***
     * 打开ysdk论坛
     */
    public static void startYsdkBbs() {
        // The post returns at once whatever thread calls this, and the reflective call runs later
        // on the main thread, so a failure is only logged and never reaches the caller.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> ysdkClass = Class.forName("com.dkp.ysdk.YSDKSDK");
                    ysdkClass.getMethod("showYsdkBBS").invoke(null);
                } catch (ClassNotFoundException e) {
                    Log.e("kaopusdk", "未找到ysdk相关模块");
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    Log.e("kaopusdk", "未找到ysdk相关模块");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("kaopusdk", "调用YSDK相关模块出错");
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 打开ysdk会员中心
     */
    public static void startYsdkVip() {
        // Same deferred main-thread call as the forum method, targeting showYsdkVIP.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> ysdkClass = Class.forName("com.dkp.ysdk.YSDKSDK");
                    ysdkClass.getMethod("showYsdkVIP").invoke(null);
                } catch (ClassNotFoundException e) {
                    Log.e("kaopusdk", "未找到ysdk相关模块");
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    Log.e("kaopusdk", "未找到ysdk相关模块");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("kaopusdk", "调用YSDK相关模块出错");
                    e.printStackTrace();
                }
            }
        });

    }
}
