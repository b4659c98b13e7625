package com.fenledor.mobile.net.base;

import android.content.Context;

import com.fenledor.mobile.base.ZwBaseInfo;

import java.util.SortedMap;
import java.util.TreeMap;

public class BaseHasMap {

    /** A new sorted map with the base fields from ZwBaseInfo and the time in seconds. */
    public static SortedMap<String, String> getBaseInfo(Context context) {
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("game_id", ZwBaseInfo.gGame_id);
        params.put("game_pkg", ZwBaseInfo.gGame_pkg);
        params.put("partner_id", ZwBaseInfo.gPartner_id);
        params.put("ad_mark", ZwBaseInfo.gAd_mark);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }
}
