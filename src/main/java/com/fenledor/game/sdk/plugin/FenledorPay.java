/*
 * Wraps a pay plugin from the plugin factory behind a lazily created singleton. init must run
 * first. Until then, or if the factory returns null, isSupport returns false and pay does nothing.
 * pay logs every field of the parameters under the "ZwSDK" tag, then hands the same object to the
 * plugin.
 */
package com.fenledor.game.sdk.plugin;

import android.util.Log;

import com.fenledor.game.sdk.ZwPay;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwPluginFactory;

public class FenledorPay {
	private static FenledorPay instance;
	/**
	 * Null until init gets a plugin back from the factory; every other method checks it before
	 * use.
	 */
	private ZwPay payPlugin;

	public static FenledorPay getInstance() {
		if (instance == null) {
			instance = new FenledorPay();
		}
		return instance;
	}

	public void init() {
		// 2 = pay plugin type
		payPlugin = (ZwPay) ZwPluginFactory.getInstance().initPlugin(2);

		if (payPlugin == null) {

		}

	}

	/**
	 * 支付SDK是否实现该方法
	 * 
	 * @param methodName
	 * @return
	 */
	public boolean isSupport(String methodName) {
		// Without a plugin no method counts as supported.
		if (payPlugin == null) {
			return false;
		} else {
			return payPlugin.isSupportMethod(methodName);
		}

	}

	/**
	 * @param payParams
	 */
	public void pay(ZwPayParams payParams) {
		// Without a plugin the request is dropped, with no log output and no call to the plugin.
		if (payPlugin != null) {
			Log.d("ZwSDK", "****PayParams Print Begin****");
			Log.d("ZwSDK", "productId=" + payParams.getProductId());
			Log.d("ZwSDK", "productName=" + payParams.getProductName());
			Log.d("ZwSDK", "productDesc=" + payParams.getProductDesc());
			Log.d("ZwSDK", "price=" + payParams.getPrice());
			Log.d("ZwSDK", "coinNum=" + payParams.getCoinNum());
			Log.d("ZwSDK", "serverId=" + payParams.getServerId());
			Log.d("ZwSDK", "serverName=" + payParams.getServerName());
			Log.d("ZwSDK", "roleId=" + payParams.getRoleId());
			Log.d("ZwSDK", "roleName=" + payParams.getRoleName());
			Log.d("ZwSDK", "roleLevel=" + payParams.getRoleLevel());
			Log.d("ZwSDK", "vip=" + payParams.getVip());
			Log.d("ZwSDK", "orderID=" + payParams.getOrderID());
			Log.d("ZwSDK", "extension=" + payParams.getExtension());
			Log.d("ZwSDK", "****PayParams Print End****");

			// The fields are logged first, so the printed values are those of the object the
			// plugin receives.
			payPlugin.pay(payParams);
		}
	}

}
