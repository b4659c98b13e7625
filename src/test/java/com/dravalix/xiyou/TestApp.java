/*
 * Helpers shared by the game tests. start boots a fresh MainActivity, login fills the platform's
 * sign-in dialog, and waitFor, logged and unity poll the looper, the log and the Unity messages.
 */
package com.dravalix.xiyou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qq.gdt.action.ActionUtils;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Starts the game as SplashActivity does, against a fresh stand-in server, and waits on its replies. */
public final class TestApp {

    public static MainActivity start() {
        // start() comes before reset() so the server runs even if an earlier test stopped it. Its
        // records, the Unity messages, the GDT actions and the static MainActivity are then
        // cleared.
        StandInServer.start();
        StandInServer.reset();
        UnityPlayer.messages.clear();
        ActionUtils.actions.clear();
        MainActivity.mainActivity = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty text matches any zwsdk log line, so this waits for zenvovo's init line plus any
        // zwsdk output.
        waitFor(() -> logged("zenvovo", "初始化成功") && logged("zwsdk", ""));
        return activity;
    }

    /** Signs in through the game's call and the platform's dialog; waits for the answer to reach the game. */
    public static void login(String name, String password, boolean register) {
        int before = UnityPlayer.messages.size();
        PlatformInterface.doSdkLogin();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        // The form's first two children are the name and password fields. Register uses the
        // neutral button and sign-in uses the positive one.
        dialog.getButton(register ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE).performClick();
        // A failure line under the tag "TAG" also ends the wait, so a refused sign-in returns
        // instead of timing out.
        waitFor(() -> UnityPlayer.messages.size() > before || logged("TAG", "登录失败"));
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The last message the app sent to Unity under that method name, or null. */
    public static String unity(String method) {
        String found = null;
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) {
                found = message[2];
            }
        }
        return found;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Runs up to 200 rounds of idling the main looper and sleeping 25 ms, about five seconds
        // of sleep, then fails. The sleep gives work on other threads time to post back.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no answer in time");
    }
}
