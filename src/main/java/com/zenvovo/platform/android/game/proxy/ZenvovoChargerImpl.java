/*
 * Lazily created singleton that turns the game's ZenvovoPayParams into a ZwPayParams and hands it
 * to ZwPlatform.pay on the UI thread. The three-argument pay stores the latest params, which
 * ZenvovoActivityStubImpl reads back through GetPayParams when ZwPlatform reports success. A
 * second pay before the first result therefore changes the order that success reports. The outcome
 * arrives through that listener; payCallback is not kept.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.mobile.platform.ZwPlatform;

public class ZenvovoChargerImpl
        implements IZenvovoChargerManager
{
    private String TAG = getClass().getSimpleName();

    private static ZenvovoChargerImpl instance = null;
    private ZenvovoPayParams zenvovoPayParams;


    public static ZenvovoChargerImpl getInstance()
    {
        if (ZenvovoChargerImpl.instance == null) {
            synchronized (ZenvovoChargerImpl.class) {
                if (ZenvovoChargerImpl.instance == null) {
                    ZenvovoChargerImpl.instance = new ZenvovoChargerImpl();
                }
            }
        }
        return ZenvovoChargerImpl.instance;
    }

    @Override
    public ZenvovoPayParams GetPayParams() {
        return zenvovoPayParams;
    }

    @Override
    public void pay(Context context, ZenvovoPayParams payParams) {

    }

    @Override
    public void pay(final Activity mContext, final ZenvovoPayParams payParams, IZenvovoPayCallBack payCallback) {

        // Stored before posting, so GetPayParams returns these params even before the runnable has
        // run.
        zenvovoPayParams = payParams;
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String mOrder;  //订单号
                String goodsName;//商品名称
                String goodsId;//商品ID
                int goodsNum=0;//商品个数
                Float money;//商品金额
                // A missing key yields null for the strings and 0 for PAY_ITEM_NUM and MONEY, as
                // Bundle's getters do.
                mOrder = payParams.getmBundle().getString("ORDER_STRING");
                goodsName = payParams.getmBundle().getString("PAY_ITEM_NAME");
                goodsId = payParams.getmBundle().getString("PAY_ITEM_STRING");
                goodsNum = payParams.getmBundle().getInt("PAY_ITEM_NUM");
                money = payParams.getmBundle().getFloat("MONEY");
                ZenvovoRoleInfo roleInfo=payParams.getmRoleInfo();
                try {
                    ZwPayParams zwPayParams = new ZwPayParams();
                    zwPayParams.setPrice(money);
                    zwPayParams.setRoleId(roleInfo.getRoleId());
                    zwPayParams.setRoleName(roleInfo.getRoleName());
                    // Integer.valueOf throws on a level that is not a plain integer, such as
                    // "12a"; the empty catch below then drops the whole pay with no result sent
                    // anywhere.
                    zwPayParams.setRoleLevel(Integer.valueOf(roleInfo.getRoleLevel()));
                    zwPayParams.setServerName(roleInfo.getServerName());
                    zwPayParams.setServerId(roleInfo.getServerId());
                    zwPayParams.setProductName(goodsName);
                    zwPayParams.setProductId(goodsId);
                    // goodsName fills both the product name and the description, and mOrder fills
                    // both the order ID and the extension.
                    zwPayParams.setProductDesc(goodsName);
                    zwPayParams.setOrderID(mOrder);
                    zwPayParams.setExtension(mOrder);
                    ZwPlatform.getInstance().pay(mContext, zwPayParams);
                }catch (Exception e){
                }
            }
        });

    }


}
