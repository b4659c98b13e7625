package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.mobile.platform.ZwPlatform;

/**
 * Converts the game's pay parameters into ZwPayParams for ZwPlatform.pay.
 */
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

    /**
     * Returns the parameters of the latest pay(Activity, ...) call, or null before any. The
     * activity stub's pay-success handler reads order data from here.
     */
    @Override
    public ZenvovoPayParams GetPayParams() {
        return zenvovoPayParams;
    }

    @Override
    public void pay(Context context, ZenvovoPayParams payParams) {

    }

    @Override
    public void pay(final Activity mContext, ZenvovoPayParams payParams, IZenvovoPayCallBack payCallback) {

        // Stored before the UI-thread hop so a pay result can find its order. Each call overwrites
        // it, so only the most recent order is tracked.
        zenvovoPayParams = payParams;
        final ZenvovoPayParams params=payParams;
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String mOrder;  //订单号
                String goodsName;//商品名称
                String goodsId;//商品ID
                int goodsNum=0;//商品个数
                Float money;//商品金额
                mOrder = params.getmBundle().getString("ORDER_STRING");
                goodsName = params.getmBundle().getString("PAY_ITEM_NAME");
                goodsId = params.getmBundle().getString("PAY_ITEM_STRING");
                // Bundle.getInt and getFloat return 0 when the key is missing.
                goodsNum = params.getmBundle().getInt("PAY_ITEM_NUM");
                money = params.getmBundle().getFloat("MONEY");
                ZenvovoRoleInfo roleInfo=params.getmRoleInfo();
                try {
                    ZwPayParams ZwPayParams = new ZwPayParams();
                    ZwPayParams.setPrice(money);
                    ZwPayParams.setRoleId(roleInfo.getRoleId());
                    ZwPayParams.setRoleName(roleInfo.getRoleName());
                    // A non-numeric level throws here, or a null roleInfo throws above. The catch
                    // then skips ZwPlatform.pay.
                    ZwPayParams.setRoleLevel(Integer.valueOf(roleInfo.getRoleLevel()));
                    ZwPayParams.setServerName(roleInfo.getServerName());
                    ZwPayParams.setServerId(roleInfo.getServerId());
                    ZwPayParams.setProductName(goodsName);
                    ZwPayParams.setProductId(goodsId);
                    ZwPayParams.setProductDesc(goodsName);
                    ZwPayParams.setOrderID(mOrder);
                    // The order number is sent both as order ID and as extension.
                    ZwPayParams.setExtension(mOrder);
                    ZwPlatform.getInstance().pay(mContext, ZwPayParams);
                }catch (Exception e){
                }
            }
        });

    }


}
