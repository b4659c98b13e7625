/*
 * Connects the Unity game to the Zenvovo SDK and keeps the current player's account, server and
 * role data in one shared MyRoleInfo. The game fills that record through the Set* methods, and
 * DealMessage, BindPhone, OpenCustomerSystem and doSdkPay read it when they call the SDK, so a
 * field that was never set is sent as whatever MyRoleInfo holds by default. The SDK reports init,
 * login, logout, account switch and payment results through the instance callbacks, which turn
 * them into named JSON messages for Unity. Login and logout are posted to the UI thread. The
 * pay-list and share calls take their own callbacks.
 */
package com.dravalix.xiyou;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Unity game and the Zenvovo SDK. Game-side calls are static and read mainAitivity and
 * roleInfo, so the constructor must run before any of them or they throw NullPointerException. SDK
 * callbacks on the instance are forwarded to Unity through MainActivity.sendU3dMessage.
 */
public class PlatformInterface implements IZenvovoInitCallBack,
		IZenvovoSessionCallBack, IZenvovoPayCallBack {
	/**
	 * Log tag for every message from this class.
	 */
	private static final String TAG = "unity";
	/**
	 * Set only by the constructor; getClientId can also fill it from MainActivity.mainActivity.
	 */
	public static MainActivity mainAitivity = null;
	/**
	 * Replaced with a new, empty MyRoleInfo each time the constructor runs, so a second
	 * construction drops any role data the game has already set.
	 */
	public static MyRoleInfo roleInfo = null;

	// 平台区分
	public static enum PLATFORM_DEAL_TYPE {
		/**
		 * DealMessage compares its int type against these ordinals, so reordering or inserting
		 * constants changes which SDK report each game-side number triggers; for example
		 * PDT_LEVEL_CHANGE is 7 and PDT_TOTAL_CREATEROLE is 5.
		 */
		PDT_NULL,// 空类型
		PDT_USERCENTER, // 个人中心
		PDT_WEBBBS, // 论坛
		PDT_WEBBACKUP, // 找回密码
		PDT_WEBTOTAL, // 综合
		PDT_TOTAL_CREATEROLE, // 综合-创角
		PDT_TOTAL_ENTERGAME, // 综合-进游戏
		PDT_LEVEL_CHANGE,// 升级
		PDT_GAME_ACTIVE, // 游戏内活动
		PDT_WEBURL, // 网页url
		PDT_MAX
	}

	/**
	 * Must run before any static method that reads mainAitivity or roleInfo.
	 */
	public PlatformInterface(MainActivity context) {
		Log.d(TAG, "初始化Platforminterface");
		mainAitivity = context;
		roleInfo = new MyRoleInfo();
	}

	public static void setVipLevel(int level) {
		// The VIP level is kept as a string, so 3 is stored as "3".
		roleInfo.setVipLevel(String.valueOf(level));
	}

	public static void openUrl(String url) {
		// If no installed app can handle the VIEW intent, startActivity throws
		// ActivityNotFoundException.
		mainAitivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static boolean ExitGame() {
		// Returns true without calling Exit when GetExitUI returns 0; for any other value it
		// starts the SDK exit flow and returns false, and the callback decides what happens next.
		if (ZenvovoGameSdkProxy.getInstance().GetExitUI(mainAitivity) == 0) {
			return true;
		}
		ZenvovoGameSdkProxy.getInstance().Exit(mainAitivity,
				new IZenvovoExitCallBack() {

					@Override
					public void onGameExit() {
						// The game shows its own exit dialog.
						MainActivity.showExitDialog();
					}

					@Override
					public void onChannelExit() {
						// Finishes the activity and then kills the process, so nothing after this
						// callback runs.
						mainAitivity.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}

				});
		return false;
	}

	public static void GameToPlatformLogout() {

		// Posted to the UI thread, so the SDK logout runs on the main thread whichever thread
		// calls this method.
		mainAitivity.runOnUiThread(new Runnable() {
			public void run() {
				ZenvovoGameSdkProxy.getInstance().Logout(mainAitivity);
			}
		});
	}

	public static void OpenCustomerSystem() {
		org.json.JSONObject eve_data = new org.json.JSONObject();
		// If a put throws, the stack trace is printed and the object is still sent with the keys
		// that were added before the failure.
		try {
			eve_data.put("serverID", roleInfo.getServerId());
			eve_data.put("serveName", roleInfo.getServerName());
			eve_data.put("roleID", roleInfo.getRoleId());
			eve_data.put("roleName", roleInfo.getRoleName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Here the role data goes to the plugin as a JSON string, while BindPhone passes the same
		// four values in a ParamsContainer under different key names.
		ZenvovoPluginHelper.callFunction(mainAitivity,
				ZenvovoCustomManagerImpl.getInstance(), "customerSystem",
				eve_data.toString());
	}

	public static void GetPayList() {
		ZenvovoGameSdkProxy.getInstance().GetPayList(mainAitivity, true,
				"cash", new IZenvovoPayListCallBack() {

					@Override
					public void onSuccess(String minfo) {
						// Success and failure both call the same Unity method, getPayListCallback,
						// so the game gets either the list text or the error text and has to tell
						// them apart from the content.
						UnityPlayer.UnitySendMessage("SDK_Object",
								"getPayListCallback", minfo);
					}

					@Override
					public void onFail(String error) {
						UnityPlayer.UnitySendMessage("SDK_Object",
								"getPayListCallback", error);
					}
				});

	}

	public static void BindPhone() {
		ParamsContainer container = new ParamsContainer();
		container.putString("roleId", roleInfo.getRoleId());
		container.putString("roleName", roleInfo.getRoleName());
		container.putString("serverId", roleInfo.getServerId());
		container.putString("serverName", roleInfo.getServerName());
		ZenvovoPluginHelper.callFunction(mainAitivity,
				ZenvovoCustomManagerImpl.getInstance(), "funBindPhone",
				container);
	}

	/**
	 * Sets only the id and name and leaves the other role fields unchanged.
	 */
	public static void SetRoleInfo(String userName, String roleID) {
		roleInfo.setRoleId(roleID);
		roleInfo.setRoleName(userName);
	}

	/**
	 * The level is stored as text: lv 12 becomes "12".
	 */
	public static void SetRoleInfo(String roleName, String roleId,
			String profession, int roleSex, int lv, int fc, long reg_time) {
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleName(roleName);
		roleInfo.battleValue = fc;
		roleInfo.setRoleLevel(String.valueOf(lv));
		roleInfo.profession = profession;
		roleInfo.createRoleTime = reg_time;

	}

	public static void DealMessage(int type, String info) {
		// For a level change, info holds the new level and every '#' is removed from it, so "#15#"
		// becomes "15" before the report is built.
		if (type == PLATFORM_DEAL_TYPE.PDT_LEVEL_CHANGE.ordinal()) {
			roleInfo.setRoleLevel(info.replace("#", ""));
		}

		// The container is built for every type, but only create-role, level-change, PDT_WEBTOTAL
		// and enter-game send it; any other type builds it and sends nothing.
		ParamsContainer container = new ParamsContainer();

		container.putString("usermark", roleInfo.userID);// 用户唯一标识符
		container.putString("role_id", roleInfo.getRoleId());// 游戏角色id
		container.putString("role_level", roleInfo.getRoleLevel());// 游戏角色等级
		container.putString("role_name", roleInfo.getRoleName());// 游戏角色名称
		container.putString("role_gameunion_name", roleInfo.gameUnion);// 游戏角色公会名
		container.putString("role_gameunion_id", roleInfo.gameUnionID);
		container.putString("role_vip_level", roleInfo.getVipLevel());// 游戏角色vip等级
		container.putString("serverno", roleInfo.getServerId());// 区服id
		container.putString("server_name", roleInfo.getServerName());// 区服名称
		container.putString("role_gamegold_balance", roleInfo.getGameGoldBalance());// 游戏币余额
		container.putString("role_creat_time",
				String.valueOf(roleInfo.createRoleTime));
		container.putString("role_upgrade_time",
				String.valueOf(roleInfo.upgrade_time));// 角色升级时间s
		// Filled from the same getter as role_gamegold_balance, so both keys always carry the same
		// value.
		container.putString("role_recharge_balance",
				roleInfo.getGameGoldBalance()); // 充值余额
		container.putString("role_power", String.valueOf(roleInfo.battleValue));// 战斗力
		if (type == PLATFORM_DEAL_TYPE.PDT_TOTAL_CREATEROLE.ordinal()) // 创角
		{

			ZenvovoGameSdkProxy.getInstance().setDatas(mainAitivity,
					ZenvovoDataTypes.DATA_CREATE_ROLE, container);
		} else if (type == PLATFORM_DEAL_TYPE.PDT_LEVEL_CHANGE.ordinal()) // 等级变化
		{
			ZenvovoGameSdkProxy.getInstance().setDatas(mainAitivity,
					ZenvovoDataTypes.DATA_ROLE_LEVELUP, container);
		} else if (type == PLATFORM_DEAL_TYPE.PDT_WEBTOTAL.ordinal()) {
			// PDT_WEBTOTAL and PDT_TOTAL_ENTERGAME send the same data type with the same
			// container.
			ZenvovoGameSdkProxy.getInstance().setDatas(mainAitivity,
					ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, container);
		}// 进游戏
		else if (type == PLATFORM_DEAL_TYPE.PDT_TOTAL_ENTERGAME.ordinal()) {
			ZenvovoGameSdkProxy.getInstance().setDatas(mainAitivity,
					ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, container);
		}
	}

	public static void SetOtherRoleInfo(String gameunion, String gameunion_id,
			long battle_value, String vip_level) {

		roleInfo.gameUnion = gameunion;
		roleInfo.gameUnionID = gameunion_id;
		// Overwrites the battle value that the seven-argument SetRoleInfo set; whichever of the
		// two runs last wins.
		roleInfo.battleValue = battle_value;
		roleInfo.setVipLevel(vip_level);

	}

	// 游戏区服信息
	public static void SetAreaInfo(String serverID, String serverName) {

		roleInfo.setServerId(serverID);
		roleInfo.setServerName(serverName);
	}

	// 升级时间
	public static void SetRoleLevelupTime(long time) {
		roleInfo.upgrade_time = time;
	}

	// 支付
	public static void doSdkPay(String orderID, String payName, String payInfo,
			int num, float payPrice) {
		ZenvovoPayParams params = new ZenvovoPayParams();
		// The order id fills the order, item id and extras fields; the extras value comes back in
		// onSuccess, where payCallback passes it to Unity so the game can match the receipt to its
		// order.
		params.setmOrderId(orderID);
		params.setmItemId(orderID); // 道具ID
		params.setmItemName(payName); // 道具名称
		params.setmItemType("钻石"); // 道具类型
		// String.valueOf on a float gives text such as "6.0" for 6f.
		params.setmItemAmount(String.valueOf(payPrice)); // 商品单价(1.00、6元的道具就写6.00)
		params.setmItemCount(num); // 商品数量
		params.setmItemDescription(payName); // 道具描述
		params.setmCurrency("RMB"); // 货币单位 rmb
		params.setmExtrasParams(orderID);
		// Sends the whole shared role record with the order, so SetAreaInfo and SetRoleInfo should
		// have run first.
		params.setmRoleInfo(roleInfo);
		ZenvovoGameSdkProxy.getInstance().Pay(mainAitivity, params);
	}

	// 登陆
	public static void doSdkLogin() {
		// Login is posted to the UI thread, and its result comes back through onLoginSuccess,
		// onLoginFailed or onLoginCancel.
		mainAitivity.runOnUiThread(new Runnable() {
			public void run() {
				ZenvovoGameSdkProxy.getInstance().Login(mainAitivity);
			}
		});

	}

	public static int GetPlatformID() {
		// Integer.parseInt throws NumberFormatException if the platform id is not a decimal
		// integer.
		return Integer.parseInt(ZenvovoGameSdkProxy.getInstance()
				.GetPlatformParams(mainAitivity, PlatformParamsType.PlatformID));
	}

	public static String getEveData() {
		return ZenvovoGameSdkProxy.getInstance().GetEveData();
	}

	// 取平台名字
	public static String getPlatformName() {
		return ZenvovoGameSdkProxy.getInstance()
				.GetPlatformParams(mainAitivity,
						PlatformParamsType.PlatformType);
	}

	public static String getClientId() {
		// Lets callers get the client id before the constructor has run by falling back to
		// MainActivity's static activity, and keeps that activity for later calls.
		if (mainAitivity == null) {
			Log.d(TAG, "mainActivity 上下文为空");
			mainAitivity = (MainActivity) MainActivity.mainActivity;
		}
		return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(
				mainAitivity, PlatformParamsType.ClientId);
	}

	// 获取平台openid
	public static String getBeltaToOpenId() {
		// The plugin result is cast to String; a result of any other type throws
		// ClassCastException.
		return (String) ZenvovoPluginHelper.callFunction(
				mainAitivity, ZenvovoCustomManagerImpl.getInstance(),
				"getOpenId");
	}

	// 获取平台token
	public static String getBeltatoToken() {
		return (String) ZenvovoPluginHelper.callFunction(
				mainAitivity, ZenvovoCustomManagerImpl.getInstance(),
				"getToken");
	}

	public static String getChildChannel() {
		return (String) ZenvovoPluginHelper.callFunction(
				mainAitivity, ZenvovoCustomManagerImpl.getInstance(),
				"getChildChannel");
	}

	public static String getBeltaToNextChannel() {
		return (String) ZenvovoPluginHelper.callFunction(
				mainAitivity, ZenvovoCustomManagerImpl.getInstance(),
				"getNextChannel");
	}

	public static void Share(String url, int shareType) {

		ParamsContainer container = new ParamsContainer();
		container.putString("imageUrl", url);
		container.putString("shareType", String.valueOf(shareType));
		// Both callback bodies are empty, so the game gets no report of whether sharing worked.
		ZenvovoPluginHelper.callFunction(mainAitivity,
				ZenvovoCustomManagerImpl.getInstance(), "funShare", container,
				new IZenvovoCallBack<String>() {

					@Override
					public void onSuccess(String result) {

					}

					@Override
					public void onError(ZenvovoException error) {

					}
				});

	}

	// initCallback实现：初始化回调
	@Override
	public void onInitSuccess() {
	}

	/**
	 * Passes the failure message to MainActivity.CrashReport.
	 */
	@Override
	public void onInitFailure(String message) {
		Log.e(TAG, "-------onInitFailure");
		MainActivity.CrashReport(message);
	}

	// sessionCallback实现：登录回调
	@Override
	public void onLoginSuccess(ZenvovoSession session) {
		Log.d(TAG, "-------onLoginSuccess");
		// Saved so that DealMessage can send it as usermark in later role reports.
		roleInfo.userID = session.getmUserID();
		try {
			JSONObject object = new JSONObject();
			object.put("userID", session.getmUserID());
			object.put("token", session.getmToken());
			// The SDK's product code is sent to Unity under the key sessionID.
			object.put("sessionID", session.getmProductCode());
			MainActivity.sendU3dMessage("LoginSuccess", object);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onLoginFailed(String message) {
		// 登录失败
		Log.d(TAG, "-------onLoginFailed");
	}

	@Override
	public void onCancel(String message) {
		Log.d(TAG, "-------onCancel");
	}

	/**
	 * Logging out and switching accounts send the same PlatformToGameLogout message, so the game
	 * handles both in the same way.
	 */
	@Override
	public void onLogout() {
		// 平台登出回调
		MainActivity.sendU3dMessage("PlatformToGameLogout");

	}

	// payCallback实现：支付回调
	@Override
	public void onSuccess(String productID, String billNo, String extrasParams) {
		Log.d(TAG, "-------onSuccess");
		try {
			JSONObject object = new JSONObject();
			object.put("billNo", billNo);
			object.put("extrasParams", extrasParams);
			MainActivity.sendU3dMessage("payCallback", object);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Closing the pay page is only logged, so Unity gets no message for it.
	 */
	@Override
	public void onClosePayPage(String orderID, String productId,
			String productName) {
		Log.d(TAG, "-------onClosePayPage");
	}

	@Override
	public void onFail(String message) {
		// 支付失败
		Log.d(TAG, "-------onFail");
	}

	@Override
	public void onSwitchAccount(ZenvovoSession session) {
		// 平台方切换账号回调执行游戏登出动作（游戏自定义）
		MainActivity.sendU3dMessage("PlatformToGameLogout");
	}

	@Override
	public void onLoginCancel() {
		// 关闭SDK 登录界面
		Log.d(TAG, "-------onLoginCancel");
		// Sends an empty JSON object so that Unity still receives a payload.
		MainActivity.sendU3dMessage("LoginCancel", new JSONObject());
	}

}
