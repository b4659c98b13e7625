/*
 * Runnable that lets a payment start only when platform.loggedIn is true. If the user is not
 * logged in, it shows a short toast whose text is looked up by resource name. Otherwise it passes
 * the activity, charger manager, pay parameters and pay callback unchanged to platform.startPay.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;

final class PayTask implements Runnable {
	   private final Activity activity;
	   private final IZenvovoChargerManager chargerManager;
	   private final ZenvovoPayParams payParams;
	   private final IZenvovoPayCallBack payCallback;
	   final ZenvovoPlatformInterface platform;

	   PayTask(final ZenvovoPlatformInterface fpi,
			   final Activity activity, 
			   final IZenvovoChargerManager manager, 
			   final ZenvovoPayParams params, 
			   final IZenvovoPayCallBack back) {
		   this.platform = fpi;
		   this.activity = activity;
		   this.chargerManager = manager;
		   this.payParams = params;
		   this.payCallback = back;
	   }
	 
	   public final void run() {
		   // paying requires a logged-in user
		   if (!this.platform.loggedIn) {
			   // The string id is resolved by name through ZenvovoRUtils. In this branch no
			   // payment starts and the pay callback is not called.
			   Toast.makeText(this.activity, this.activity.getResources().getString(ZenvovoRUtils.string(this.activity, "ZENVOVO_NOT_LOGIN_FLAG_TEST")), Toast.LENGTH_SHORT).show();
		   }
		   else {
			   // loggedIn is read at the moment run executes, not when the task was built.
			   this.platform.startPay(this.activity, this.chargerManager, this.payParams, this.payCallback);
		   }	   
	   }
}
