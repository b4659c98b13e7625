// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): it records each
// message the Android side sends to the game, so the start and tests can read them.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Every message sent, in order: {object, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
        messages.add(new String[]{obj, method, msg});
    }
}
