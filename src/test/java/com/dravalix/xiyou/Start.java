package com.dravalix.xiyou;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start: Robolectric hosts the app. Starts the stand-in server, launches SplashActivity with the
 * permissions granted, lets its 1.5 s pass and brings up the MainActivity it starts; prints the app's
 * log and every message sent to Unity. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity started " + next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        TestApp.waitFor(() -> TestApp.logged("zenvovo", "初始化成功") && TestApp.logged("zwsdk", ""));
        for (String[] message : UnityPlayer.messages) {
            System.out.println("Unity <- " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
        StandInServer.stop();
    }
}
