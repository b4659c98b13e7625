/*
 * Starts the Zenvovo SDK from onCreate and forwards each lifecycle and result callback to it,
 * calling super first in each. onCreate also stores the activity in a static field that the static
 * helpers read. Sending messages to Unity needs no instance, but the exit dialog and the crash
 * report work only after onCreate has run. The exit dialog closes the app by finishing the
 * activity and killing the process. The crash report is posted through InitAPI, and its outcome is
 * only logged.
 */
package com.dravalix.xiyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.LorneNo.ctszr.R;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.InitAPI;
import com.fenledor.mobile.net.entity.BaseResponse;
import com.unity3d.player.UnityPlayer;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

import org.json.JSONObject;

/**
 * The game's activity: creates the PlatformInterface, starts the Zenvovo SDK with it and hands its
 * lifecycle calls to the SDK. Messages for the game go to Unity's "SDK_Object".
 */
public class MainActivity extends Activity {
	private static final String TAG = "unity";
	/**
	 * Set in onCreate and read by showExitDialog and CrashReport; it is null until onCreate has
	 * run.
	 */
	public static Activity mainActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		// One PlatformInterface object fills all three interface slots that applicationInit takes.
		PlatformInterface platformInterface = new PlatformInterface(this);
		ZenvovoGameSdkProxy.getInstance().applicationInit(this, platformInterface,
				platformInterface, platformInterface);
		// applicationInit runs before onCreate is forwarded, so the SDK already holds its
		// interfaces when it sees the first lifecycle call.
		ZenvovoGameSdkProxy.getInstance().onCreate(this);
	}

	public static void sendU3dMessage(String method) {
		// The form without data sends an empty string as the message argument.
		UnityPlayer.UnitySendMessage("SDK_Object", method, "");
	}

	public static void sendU3dMessage(String method, JSONObject object) {
		// The JSON object travels as its text, so the Unity side gets a string to parse.
		UnityPlayer.UnitySendMessage("SDK_Object", method, object.toString());
	}

	public static void showExitDialog() {
		final Activity activity = mainActivity;
		// Dialogs must be built on the UI thread, and this static method does not require its
		// caller to be on it, so the work is posted there.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle("退出")
						.setMessage(activity.getString(R.string.ensureExit))
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
								// finish alone would only close this activity; killProcess ends
								// the whole process right after.
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).setNegativeButton("返回", null).create().show();
			}
		});
	}

	public static void CrashReport(String message) {
		InitAPI.crashLog(mainActivity, message, new ZwHttpCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse data) {
				Log.d(TAG, "CrashReport sent");
			}

			@Override
			public void onFailed(String msg) {
				Log.e(TAG, "CrashReport failed: " + msg);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZenvovoGameSdkProxy.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZenvovoGameSdkProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZenvovoGameSdkProxy.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ZenvovoGameSdkProxy.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZenvovoGameSdkProxy.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZenvovoGameSdkProxy.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZenvovoGameSdkProxy.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZenvovoGameSdkProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ZenvovoGameSdkProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZenvovoGameSdkProxy.getInstance().onConfigurationChanged(this, newConfig);
	}
}
