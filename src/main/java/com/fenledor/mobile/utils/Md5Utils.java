/*
 * Builds request signatures: sgin joins a sorted map into key=value& pairs in key order, appends
 * the app key read from the SDK context's meta-data, and hashes the text with md5, which returns
 * 32 lower-case hex characters.
 */
package com.fenledor.mobile.utils;

import android.content.Context;

import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.game.sdk.ZwSDKTools;

import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;

public class Md5Utils {

    /** MD5 (lower-case hex) of the sorted "k=v&" pairs (null as "") followed by the app key (meta-data zw_app_key). */
    public static String sgin(SortedMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        Context context = ZwSDK.getInstance().getContext();
        // Without an SDK context nothing follows the last '&'. Example: {b=2, a=1} with key k
        // hashes the text "a=1&b=2&k".
        String key = context == null ? null : ZwSDKTools.getMetaData(context, "zw_app_key");
        sb.append(key == null ? "" : key);
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
