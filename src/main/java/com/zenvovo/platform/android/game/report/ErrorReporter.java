package com.zenvovo.platform.android.game.report;

import android.util.Log;

/**
 * Logs the SDK step that failed.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(String step) {
        Log.e(TAG, "zenvovo step failed: " + step);
    }
}
