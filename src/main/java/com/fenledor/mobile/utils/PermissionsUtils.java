/*
 * Checks and requests Android runtime permissions through one lazily created shared instance.
 * requestPermission stores the caller's listener and asks the activity under REQUEST_CODE. The
 * activity's answer must then be passed to onRequestPermissionsResult, which calls the listener
 * once and passes only when every requested permission was granted.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for runtime permissions; the answer comes back through ZwPlatform.onRequestPermissionResult.
 */
public class PermissionsUtils {
    public static final int REQUEST_CODE = 1001;
    private static PermissionsUtils instance;
    /**
     * The listener of the request in flight; a later requestPermission replaces it, and the result
     * handler clears it.
     */
    private IPermissionsResult result;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public boolean lacksPermissions(Activity activity, String[] permissions) {
        // Below API 23 permissions are granted at install time, so nothing counts as lacking.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void requestPermission(Activity activity, String[] permissions, IPermissionsResult result) {
        this.result = result;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || result == null) {
            return;
        }
        // Cleared before the call so a second delivery is ignored and the listener can start a new
        // request from inside its callback.
        IPermissionsResult r = result;
        result = null;
        // A null or empty result array counts as denied; otherwise one entry that was not granted
        // is enough to deny.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int g : grantResults) {
                granted &= g == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            r.passPermissons();
        } else {
            r.forbitPermissons();
        }
    }
}
