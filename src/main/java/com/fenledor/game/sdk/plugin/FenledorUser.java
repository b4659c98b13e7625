/*
 * Singleton front for the user plugin, forwarding login, account switching, account centre,
 * logout, exit, gift codes and product queries. init asks the factory for the plugin and falls
 * back to a ZwUserAdapter when none comes back. After init userPlugin is therefore never null, and
 * the null checks only skip calls made before init. submitExtraData is the one method that also
 * reports elsewhere: it passes the data to ZwControlCenter before the plugin.
 */
package com.fenledor.game.sdk.plugin;

import com.fenledor.game.sdk.ZwPluginFactory;
import com.fenledor.game.sdk.ZwUser;
import com.fenledor.game.sdk.ZwUserAdapter;
import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.mobile.platform.ZwControlCenter;

public class FenledorUser {
	private static FenledorUser instance;
	
	private ZwUser userPlugin;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private FenledorUser(){};
	
	public void init(){
		// 1 = user plugin type
		userPlugin = (ZwUser)ZwPluginFactory.getInstance().initPlugin(1);
		
		if(userPlugin == null){
			// The fallback keeps userPlugin non-null after init, so later calls reach the adapter
			// instead of being skipped.
			userPlugin = new ZwUserAdapter(); 
		}

	}
	public static FenledorUser getInstance(){
		if(instance == null){
			instance = new FenledorUser();
			return instance;
		}
		
		return instance;
	}
	
	/**
	 * 用户SDK是否实现该方法
	 * @param methodName
	 * @return
	 */
	public boolean isSupport(String methodName){
		// This branch is reached only before init, because init always leaves a plugin in place.
		if(userPlugin == null){
			return false;
		}else{
			return userPlugin.isSupportMethod(methodName);
		}
		
	}
	
	/**
	 * default login call
	 */
	public void login() {
		if(userPlugin != null){
			userPlugin.login();
		}
		
	}
	
	/**
	 * Goes to loginCustom with the string passed unchanged, not to the default login.
	 */
	public void login(String custom){
		if(userPlugin != null){
			userPlugin.loginCustom(custom);
		}
	}
	/**
	 * switch login call
	 */
	public void switchLogin() {
		if(userPlugin != null){
			userPlugin.switchLogin();
		}
	}

	public void showAccountCenter(){
		if(userPlugin != null){
			userPlugin.showAccountCenter();
		}
	}
	
	public void logout(){
		if(userPlugin!=null){
			userPlugin.logout();
		}
	}
	
	/**
	 * 提交游戏数据
	 * @param userData
	 */
	public void submitExtraData(ZwUserExtraData userData) {
		// The control centre gets the data before the plugin does; before init both are skipped.
		if(userPlugin != null){
			ZwControlCenter.getInstance().submitExtraData(userData);
			userPlugin.submitExtraData(userData);
		}
	}
	
	/**
	 * exit SDK
	 */
	public void exit() {
		if(userPlugin != null){
			userPlugin.exit();
		}
	}
	
	/**
	 * 用于游戏兑换礼包
	 * @param giftCode
	 */
	public void postGiftCode(String giftCode){
		if(userPlugin != null){
			userPlugin.postGiftCode(giftCode);
		}
	}
	
	/**
	 * 使用询问道具信息
	 */
	public void queryProducts() {
		if(userPlugin != null){
			userPlugin.queryProducts();
		}
	}
	
}
