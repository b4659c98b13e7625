// Stand-in for the GDT action SDK (an ad-report service not available here): each report is
// logged and kept in `actions` as "name:arg1,arg2,...".
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {

    public static final List<String> actions = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String actionSetId, String secretKey) {
        record("init", actionSetId, secretKey);
    }

    public static void logAction(String action) {
        record("logAction", action);
    }

    static void record(String name, Object... args) {
        StringBuilder text = new StringBuilder(name).append(':');
        for (int i = 0; i < args.length; i++) {
            text.append(i == 0 ? "" : ",").append(args[i]);
        }
        Log.i("GDTAction", text.toString());
        actions.add(text.toString());
    }
}
