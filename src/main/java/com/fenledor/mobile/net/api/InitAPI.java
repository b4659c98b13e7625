/*
 * Builds signed requests for SDK start-up and for error reports. Each method takes the base map
 * from BaseHasMap.getBaseInfo, adds its own fields, adds an MD5 sign with spaces removed and posts
 * through ZwHttpUtil with the caller's callback. initSDK posts to game/init. The five error
 * methods post to game/pushsdklog and differ only in log_type. Unlike initSDK, they first
 * overwrite the shared ZwBaseInfo game, package, partner and ad-mark values.
 */
package com.fenledor.mobile.net.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.net.utils.ZwHttpUtil;
import com.fenledor.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * Init
 */

public class InitAPI {

    /**
     * Init接口
     * @param context
     * @param install
     * @param callback
     * @param <T>
     */
    public static <T> void initSDK(Activity context, int install, ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        // The install flag is sent as its decimal string, e.g. 1 becomes "1".
        params.put("install", install+"");
        // The sign is added after every other field, so all of them are in the map passed to
        // Md5Utils.sgin; spaces are then stripped from its result.
        params.put("sign", Md5Utils.sgin(params).replace(" ",""));
        ZwHttpUtil.getInstance().post("game/init",params,callback);
    }

    /**
     * 崩溃日志
     * @param context
     * @param error
     * @param callback
     * @param <T>
     */
    public static <T> void crashLog(Context context,String error,ZwHttpCallback<T> callback){
        // These static fields are shared and are reassigned on every call, before the base map is
        // built.
        ZwBaseInfo.gGame_id = ZwSDKTools.getMetaData(context,"zw_game_id");
        ZwBaseInfo.gGame_pkg = ZwSDKTools.getMetaData(context,"zw_game_pkg");
        ZwBaseInfo.gPartner_id = ZwSDKTools.getMetaData(context,"zw_partner_id");
        ZwBaseInfo.gAd_mark = ZwSDK.getInstance().getMarkID();

        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        // The error text is encoded twice, once for the local log and once for the request.
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps its output with
        // line breaks, so long errors produce log_data with newlines. A null error throws
        // NullPointerException here.
        Log.e("fenledor","error: "+Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        params.put("log_data",Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        // This value is what separates the five error methods: here "shantui_log".
        params.put("log_type","shantui_log");
        params.put("sign", Md5Utils.sgin(params).replace(" ",""));
        ZwHttpUtil.getInstance().post("game/pushsdklog",params,callback);
    }

    // 崩溃日志
    public static <T> void crashOAIDLog(Context context,String error,ZwHttpCallback<T> callback){
        ZwBaseInfo.gGame_id = ZwSDKTools.getMetaData(context,"zw_game_id");
        ZwBaseInfo.gGame_pkg = ZwSDKTools.getMetaData(context,"zw_game_pkg");
        ZwBaseInfo.gPartner_id = ZwSDKTools.getMetaData(context,"zw_partner_id");
        ZwBaseInfo.gAd_mark = ZwSDK.getInstance().getMarkID();

        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        Log.e("fenledor","error: "+Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        params.put("log_data",Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        // Same body as crashLog except for log_type "oaidErrorLog".
        params.put("log_type","oaidErrorLog");
        params.put("sign", Md5Utils.sgin(params).replace(" ",""));
        ZwHttpUtil.getInstance().post("game/pushsdklog",params,callback);
    }

    // 崩溃日志
    public static <T> void crashCacheOAIDLog(Context context,String error,ZwHttpCallback<T> callback){
        ZwBaseInfo.gGame_id = ZwSDKTools.getMetaData(context,"zw_game_id");
        ZwBaseInfo.gGame_pkg = ZwSDKTools.getMetaData(context,"zw_game_pkg");
        ZwBaseInfo.gPartner_id = ZwSDKTools.getMetaData(context,"zw_partner_id");
        ZwBaseInfo.gAd_mark = ZwSDK.getInstance().getMarkID();

        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        Log.e("fenledor","error: "+Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        params.put("log_data",Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        // Same body as crashLog except for log_type "oaidCacheErrorLog".
        params.put("log_type","oaidCacheErrorLog");
        params.put("sign", Md5Utils.sgin(params).replace(" ",""));
        ZwHttpUtil.getInstance().post("game/pushsdklog",params,callback);
    }

    // 崩溃日志
    public static <T> void crashNotGetOAIDLog(Context context,String error,ZwHttpCallback<T> callback){
        ZwBaseInfo.gGame_id = ZwSDKTools.getMetaData(context,"zw_game_id");
        ZwBaseInfo.gGame_pkg = ZwSDKTools.getMetaData(context,"zw_game_pkg");
        ZwBaseInfo.gPartner_id = ZwSDKTools.getMetaData(context,"zw_partner_id");
        ZwBaseInfo.gAd_mark = ZwSDK.getInstance().getMarkID();

        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        Log.e("fenledor","error: "+Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        params.put("log_data",Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        // Same body as crashLog except for log_type "oaidNotGetErrorLog".
        params.put("log_type","oaidNotGetErrorLog");
        params.put("sign", Md5Utils.sgin(params).replace(" ",""));
        ZwHttpUtil.getInstance().post("game/pushsdklog",params,callback);
    }

    // 崩溃日志
    public static <T> void crashCacheUUIDLog(Context context,String error,ZwHttpCallback<T> callback){
        ZwBaseInfo.gGame_id = ZwSDKTools.getMetaData(context,"zw_game_id");
        ZwBaseInfo.gGame_pkg = ZwSDKTools.getMetaData(context,"zw_game_pkg");
        ZwBaseInfo.gPartner_id = ZwSDKTools.getMetaData(context,"zw_partner_id");
        ZwBaseInfo.gAd_mark = ZwSDK.getInstance().getMarkID();

        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        Log.e("fenledor","error: "+Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        params.put("log_data",Base64.encodeToString(error.getBytes(), Base64.DEFAULT));
        // Same body as crashLog except for log_type "uuidCacheErrorLog".
        params.put("log_type","uuidCacheErrorLog");
        params.put("sign", Md5Utils.sgin(params).replace(" ",""));
        ZwHttpUtil.getInstance().post("game/pushsdklog",params,callback);
    }
}
