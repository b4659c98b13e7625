package com.zenvovo.platform.android.game.report;

import android.util.Log;

/**
 * Logs the SDK step that failed.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public static void report(String step) {
        Log.e(TAG, "zenvovo step failed: " + step);
    }
}
