/*
 * Sends one GDT report entry as a signed post to game/pushsdklog. It first overwrites the shared
 * ZwBaseInfo game, package, partner and ad-mark fields, then builds the base map and adds the
 * entry.
 */
package com.fenledor.mobile.gdt;

import android.content.Context;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKTools;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.net.utils.ZwHttpUtil;
import com.fenledor.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * 广点通上报
 */

public class LogAPI {

    public static <T> void log(Context context, String data, String type, String uid, ZwHttpCallback<T> callback){
        ZwBaseInfo.gGame_id = ZwSDKTools.getMetaData(context,"zw_game_id");
        ZwBaseInfo.gGame_pkg = ZwSDKTools.getMetaData(context,"zw_game_pkg");
        ZwBaseInfo.gPartner_id = ZwSDKTools.getMetaData(context,"zw_partner_id");
        ZwBaseInfo.gAd_mark = ZwSDK.getInstance().getMarkID();

        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        params.put("log_data",data);
        // The type is prefixed, so "login" is sent as log_type "gdtlog_login".
        params.put("log_type","gdtlog_"+type);
        params.put("user_id",uid);
        // Put last so the map passed to Md5Utils.sgin holds every other field. Unlike the net.api
        // calls, spaces are not stripped from the result.
        params.put("sign", Md5Utils.sgin(params));
        ZwHttpUtil.getInstance().post("game/pushsdklog",params,callback);
    }
}
