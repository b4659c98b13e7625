/*
 * Handles the reply to the platform's init request. A reply that parses as a JSON object has its
 * "log", "pay" and "auth" strings copied into platform.config, and a pay callback URL is built
 * from the pay URL and gameId. Init succeeds only when both the auth and pay URLs are non-empty.
 * The platform is then marked initialized, and both the stored pendingInitCallback and this
 * callback are told. On each failure path a pending login is first cleared and failed through
 * sessionCallback with loginFailInfo, then onInitFailure is called unless the error or response
 * was null.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.android.volley.VolleyError;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.report.ErrorReporter;
import com.zenvovo.platform.android.http.ZenvovoResponseCallback;

import org.json.JSONObject;
import org.json.JSONTokener;

final class InitResponseCallback implements ZenvovoResponseCallback {
	private final IZenvovoInitCallBack initCallback;
	/**
	 * Shared platform state read and written here: loginPending, initData, config, gameId and the
	 * session and pending init callbacks.
	 */
	final ZenvovoPlatformInterface platform;
	private final Activity activity;
	
	InitResponseCallback(ZenvovoPlatformInterface platform, IZenvovoInitCallBack initCallback, Activity activity){
		this.platform = platform;
		this.initCallback = initCallback;
		this.activity = activity;
	}
	
    /**
     * A pending login is failed, and initCallback.onInitFailure is called for any non-null error.
     */
    public final void onErrorResponse(VolleyError error) {
    	Log.e(this.platform.tagName, "initeve onErrorResponse VolleyError error");

        // The pending login is failed before init failure is reported, so the session callback
        // always hears first.
        if (this.platform.loginPending) {
        	this.platform.resetLoginPending();
        	this.platform.sessionCallback.onLoginFailed(this.platform.loginFailInfo);
        }
        if (error != null){
        	String result = "Message:" + error.getMessage();
    		Log.e(this.platform.tagName,"-------------error.getMessage():"+error.getMessage());
    		
        	// Volley leaves networkResponse null when no HTTP reply arrived. Only a real reply
        	// adds the code, as in "Message:<text> statusCode:500".
        	if(error.networkResponse != null){
        		int statusCode = error.networkResponse.statusCode;
        		result = "Message:" + error.getMessage() + " statusCode:" + statusCode;
        	}
        	ErrorReporter.report("init");
        	this.initCallback.onInitFailure(result);
        }
    }
    /**
     * A pending login is failed, and the init callback is told of this error.
     */
    public final void onErrorResponse(String error) {
    	Log.i(this.platform.tagName, "init error : " + error);
        if (this.platform.loginPending) {
        	this.platform.resetLoginPending();
        	this.platform.sessionCallback.onLoginFailed(this.platform.loginFailInfo);
        } 	
        this.initCallback.onInitFailure(error);
    }
    public final void onResponse(String response) {
    	Log.i(this.platform.tagName, "init data = " + response);

        // The raw reply stays stored on the platform even when it later fails to parse or lacks
        // URLs.
        this.platform.initData = response;
        if (this.platform.initData == null) {
        	Log.i(this.platform.tagName, "init fail : eve is null");
            if (this.platform.loginPending) {
            	this.platform.resetLoginPending();
	            this.platform.sessionCallback.onLoginFailed(this.platform.loginFailInfo);
            } 
        } else {
        	JSONTokener jsonParser = new JSONTokener(this.platform.initData);
        	try {
        		// A top-level JSON array or bare value makes this cast throw ClassCastException,
        		// which the catch below turns into an init failure.
        		JSONObject userObj = (JSONObject) jsonParser.nextValue();
                // optString yields "" when "log" is absent, whereas getString throws JSONException
                // for a missing "pay" or "auth", ending in the catch.
                this.platform.config.logUrl = userObj.optString("log");
        		this.platform.config.payUrl = userObj.getString("pay");
        		this.platform.config.authUrl = userObj.getString("auth");

        		
        		// No separator is inserted, so pay "p/" with gameId 42 gives
        		// "p/callback/process/fgi/42".
        		this.platform.config.payCallbackUrl = this.platform.config.payUrl;
        		this.platform.config.payCallbackUrl += "callback/process/fgi/";
        	    this.platform.config.payCallbackUrl += this.platform.gameId;
        		
        		// Empty auth or pay URLs fail init, but the config fields set above keep those
        		// values.
        		if("".equals(this.platform.config.authUrl) || "".equals(this.platform.config.payUrl)){
        			Log.i(this.platform.tagName, "init fail : auth|pay url is null");
        	        if (this.platform.loginPending) {
        	        	this.platform.resetLoginPending();
        	            this.platform.sessionCallback.onLoginFailed(this.platform.loginFailInfo);
        	        } 
        	        this.initCallback.onInitFailure("init fail : auth|pay url is null");
        		}
        		else{
        	         // Marked initialized before any callback runs, so callbacks already see the
        	         // initialized state.
        	         ZenvovoPlatformInterface.markInitialized();
             	     Log.i(this.platform.tagName, "初始化成功!!!" + this.platform.initData);
        	         // On success the pending flag is only cleared; no login success or failure is
        	         // sent from here.
        	         if (this.platform.loginPending) {
        	        	 this.platform.resetLoginPending();
        	         }
            	     // The stored pending init callback is told before the callback given to this
            	     // object.
            	     if (this.platform.pendingInitCallback != null) {
            	         this.platform.pendingInitCallback.onInitSuccess();
            	     }
            	     this.initCallback.onInitSuccess();    
        		}   
            } catch (Exception e) {
            	Log.i(this.platform.tagName, "init fail : " + this.platform.initData + " , e : " + e);
            	e.printStackTrace();
                // A parse failure fails a pending login and the init.
                if (this.platform.loginPending) {
                	this.platform.resetLoginPending();
                	this.platform.sessionCallback.onLoginFailed(this.platform.loginFailInfo);
                } 
                this.initCallback.onInitFailure("init fail : " + e);
            }
        }			
    }	    
}
