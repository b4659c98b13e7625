/*
 * Builds signed payment requests. getOrder and getAuthOrder send the same order fields, with the
 * user from the current ZwSDK token and the product, role and server data from ZwPayParams. They
 * differ only in endpoint: order/create versus channel/order. checkOrder queries one order id.
 * Each puts the MD5 sign last, trimmed and with spaces removed, and posts through ZwHttpUtil with
 * the caller's callback.
 */
package com.fenledor.mobile.net.api;

import android.app.Activity;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.base.BaseHasMap;
import com.fenledor.mobile.net.utils.ZwHttpUtil;
import com.fenledor.mobile.utils.Md5Utils;

import java.util.SortedMap;

/**
 * 支付
 */

public class PayImplApi {

    /**
     * 支付接口
     * @param context
     * @param payParams
     * @param callback
     * @param <T>
     */
    public static <T> void getOrder(Activity context, ZwPayParams payParams,ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        params.put("user_id", ZwSDK.getInstance().getZWToken().getUserID()+"");
        params.put("username", ZwSDK.getInstance().getZWToken().getUsername());
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("productdesc", payParams.getProductDesc());
        // The price is turned into text by concatenation and is not scaled, unlike the tenfold and
        // hundredfold amounts GDTSDK reports for the same params; a price of 6.5 is sent as "6.5".
        params.put("money", payParams.getPrice()+"");
        params.put("roleid", payParams.getRoleId());
        params.put("rolename", payParams.getRoleName());
        params.put("rolelevel", payParams.getRoleLevel()+"");
        // The game's own order id goes under cp_order_id, separate from any id the server assigns.
        params.put("cp_order_id", payParams.getOrderID());
        params.put("server_id", payParams.getServerId());
        params.put("server_name", payParams.getServerName());
        params.put("extension", payParams.getExtension());
        // The sign is put after every other field so the map passed to Md5Utils.sgin holds them
        // all.
        params.put("sign", Md5Utils.sgin(params).trim().replace(" ", ""));
        ZwHttpUtil.getInstance().post("order/create", params, callback);
    }

    // 渠道支付下单
    public static <T> void getAuthOrder(Activity context, ZwPayParams payParams,ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(context);
        params.put("user_id", ZwSDK.getInstance().getZWToken().getUserID()+"");
        params.put("username", ZwSDK.getInstance().getZWToken().getUsername());
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("productdesc", payParams.getProductDesc());
        params.put("money", payParams.getPrice()+"");
        params.put("roleid", payParams.getRoleId());
        params.put("rolename", payParams.getRoleName());
        params.put("rolelevel", payParams.getRoleLevel()+"");
        params.put("cp_order_id", payParams.getOrderID());
        params.put("server_id", payParams.getServerId());
        params.put("server_name", payParams.getServerName());
        params.put("extension", payParams.getExtension());
        params.put("sign", Md5Utils.sgin(params).trim().replace(" ", ""));
        ZwHttpUtil.getInstance().post("channel/order", params, callback);
    }

    /**
     * 订单主动查询
     * @param ordersid
     * @param callback
     * @param <T>
     */
    public static <T> void checkOrder(String ordersid,ZwHttpCallback<T> callback){
        SortedMap<String, String> params = BaseHasMap.getBaseInfo(ZwSDK.getInstance().getContext());
        // The order id argument is sent under orderid with only the base fields beside it.
        params.put("orderid", ordersid);
        params.put("sign", Md5Utils.sgin(params).trim().replace(" ", ""));
        ZwHttpUtil.getInstance().post("order/check", params, callback);
    }
}
