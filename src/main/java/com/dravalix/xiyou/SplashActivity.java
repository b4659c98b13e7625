/*
 * Shows a splash layout and, after 1.5 seconds, either opens the game's main activity or asks for
 * permissions first. On API 23 and later, a missing write-storage permission leads to a request
 * for it along with audio recording and phone state. The result callback checks only write storage
 * and either continues or shows a dialog that can only send the user to the app's settings page.
 * When the config file is found in the assets, bisSDKLogin is set.
 */
package com.dravalix.xiyou;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.util.RUtils;

public class SplashActivity extends Activity {
	private static String zenvovoConfig = "funcellconfig.xml";
	/**
	 * Set in onCreate only when the config asset can be opened.
	 */
	private boolean bisSDKLogin = false;

	private void StartMainActivity() {
		// Starts MainActivity only when no instance is registered yet; otherwise the splash just
		// finishes and the existing activity shows again.
		if (MainActivity.mainActivity == null) {
			Intent mainIntent = new Intent(this, MainActivity.class);
			SplashActivity.this.startActivity(mainIntent);
			SplashActivity.this.finish();
		} else {
			SplashActivity.this.finish();
		}
	}

	/**
	 * checkSelfPermission exists only from API 23, so callers check SDK_INT or run only after a
	 * request made on API 23 or later.
	 */
	@SuppressLint("NewApi")
	private boolean lacksPermission(String permission) {
		if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
			return true;
		} else {
			return false;
		}
	}

	private void showPermissions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("读写存储权限是游戏必须的!");
		// Not cancelable and has only one button, so the user can only leave through the settings
		// page.
		builder.setCancelable(false);
		builder.setPositiveButton("前往设置",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("package:"
								+ SplashActivity.this.getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(
								Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivity(intent);
						// The splash finishes after opening settings, so the game has to be
						// launched again once the permission is granted.
						finish();

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// open throws if the asset is missing, so the catch below logs a warning and
			// bisSDKLogin stays false.
			if ((this.getAssets().open(zenvovoConfig)) != null)
				bisSDKLogin = true;
		} catch (Exception excption) {
			Log.w("unity", excption.toString());
		}
		setContentView(RUtils.layout(this, "splash_activity"));
		Handler splashHandler = new Handler();
		// Waits 1500 ms before checking permissions or moving on.
		splashHandler.postDelayed(new Runnable() {
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (lacksPermission(
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						String[] permissions = {
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.RECORD_AUDIO,
								Manifest.permission.READ_PHONE_STATE };
						// This request code must match the one checked in
						// onRequestPermissionsResult.
						requestPermissions(permissions, 5201314);

					} else {
						StartMainActivity();

					}
				} else {
					StartMainActivity();
				}
			}
		}, 1500);

		if (bisSDKLogin) {

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (bisSDKLogin) {

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (requestCode == 5201314) {
			// Only the write-storage result decides the outcome; if audio or phone state is
			// denied, the game still starts.
			if (lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissions();
			} else {
				StartMainActivity();
			}
		}
	}
}
