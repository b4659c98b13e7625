/*
 * Robolectric tests that drive the Zw platform through TestApp and the game-facing
 * PlatformInterface, then check what came out in three places. The first is the params
 * StandInServer recorded for each path, where last returns only the latest request per path. The
 * second is text checked through TestApp.logged and TestApp.unity. The third is the ordered report
 * list in ActionUtils.actions. Server replies arrive on HTTP threads, so most checks poll with
 * waitFor instead of asserting at once. The server and the recorded lists are static and shared by
 * every test in the class.
 */
package com.fenledor.mobile.platform;

import static com.dravalix.xiyou.TestApp.logged;
import static com.dravalix.xiyou.TestApp.unity;
import static com.dravalix.xiyou.TestApp.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.dravalix.xiyou.MainActivity;
import com.dravalix.xiyou.PlatformInterface;
import com.dravalix.xiyou.TestApp;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.utils.PermissionsUtils;
import com.qq.gdt.action.ActionUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZwPlatformTest {

    /**
     * StandInServer keeps one static HttpServer on port 18080, and start returns early while one
     * exists; stopping it here frees the port and clears the handle so the next test class can
     * start a fresh one.
     */
    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void initFailureSendsTheCrashLog() throws Exception {
        TestApp.start();
        // The listener is a private field of the singleton, so reflection hands the test the same
        // object ZwPlatform uses, letting it report a failed init (code 2) without a failing
        // server.
        Field listener = ZwPlatform.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((ZwInitListener) listener.get(ZwPlatform.getInstance())).onInitResult(2, "服务器维护");
        waitFor(() -> logged("unity", "CrashReport sent"));
        // game/pushsdklog is in StandInServer's EMPTY_OK list, so the post gets a code 1 reply;
        // the test only needs the params it carried.
        Map<String, String> log = StandInServer.last("game/pushsdklog");
        assertEquals("shantui_log", log.get("log_type"));
        // log_data travels Base64-encoded; decoding it must give the code and message passed to
        // onInitResult, joined as "errorCode:<code> errorMsg:<msg>".
        assertEquals("errorCode:2 errorMsg:服务器维护", new String(Base64.decode(log.get("log_data"), Base64.DEFAULT), UTF_8));
    }

    @Test
    public void firstInitPostsInstallOneLaterInitsZero() {
        TestApp.start();
        // StandInServer's game/init echoes the install param back; after the first start the
        // latest recorded value is "1".
        assertEquals("1", StandInServer.last("game/init").get("install"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // last keeps only the newest game/init params, so this turns true only once the second
        // activity's init request has replaced the first one.
        waitFor(() -> "0".equals(StandInServer.last("game/init").get("install")));
    }

    /**
     * Answers the activity's own permission request through onRequestPermissionsResult, giving the
     * same result to both entries, then idles so the follow-up work runs before the caller checks
     * logs.
     */
    private static MainActivity answerPermissions(int result) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionsUtils.REQUEST_CODE, asked.requestCode);
        // The result array has two entries, matching the two permissions the calling test denies.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {result, result});
        TestApp.idle();
        return activity;
    }

    @Test
    public void startWithoutPermissionsInitsOnlyWhenGranted() {
        // Starts and clears the server directly, so last("game/init") is null until a request from
        // this test arrives.
        StandInServer.start();
        StandInServer.reset();
        // With both permissions denied on the application, setup must ask for them, which is the
        // request answerPermissions reads.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertTrue(logged("fenledor", "forbitPermissons"));
        assertTrue(logged("unity", "-------onInitFailure"));
        // A denied answer must stop before init: a failure reaches Unity and no game/init line is
        // logged.
        assertFalse(logged("fenledor", "game/init"));
        // A second, new activity gets a granted answer, and only then should a game/init request
        // reach the server.
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        waitFor(() -> StandInServer.last("game/init") != null);
    }

    @Test
    public void wrongPasswordIsRefused() {
        TestApp.start();
        TestApp.login("tangseng", "pw", true);
        PlatformInterface.GameToPlatformLogout();
        waitFor(() -> unity("PlatformToGameLogout") != null);
        // Clearing the recorded Unity messages drops the first login's LoginSuccess, so the
        // assertNull below can see only the refused login.
        UnityPlayer.messages.clear();
        TestApp.login("tangseng", "wrong", false);
        // The toast text is the msg StandInServer's user/login returns with code 0 when the
        // password doesn't match.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("unity", "-------onLoginFailed"));
        assertNull(unity("LoginSuccess"));
        // After the logout and the refused login, no token may be left on ZwSDK.
        assertNull(ZwSDK.getInstance().getZWToken());
    }

    @Test
    public void newAccountReportsRegisterBeforeLogin() {
        TestApp.start();
        TestApp.login("bailong", "pw", true);
        // Entries read "name:arg1,arg2" in call order, and indexOf finds the first match. If
        // onLogin is missing, its index is -1 and register < -1 fails, so the check also demands a
        // login report.
        int register = ActionUtils.actions.indexOf("onRegister:register,true");
        // The whole action list is the failure message, so a failing run shows the order the
        // reports came in.
        assertTrue(ActionUtils.actions.toString(), register >= 0
                && register < ActionUtils.actions.indexOf("onLogin:login,true"));
    }

    @Test
    public void unpaidOrderFailsThePay() {
        MainActivity activity = TestApp.start();
        TestApp.login("honghai", "pw", true);
        PlatformInterface.doSdkPay("cp-9", "300钻石", "d300", 1, 30f);
        // The pay page opens asynchronously after the order request returns, so the test polls for
        // the started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZwPlatform.PAY_REQUEST_CODE, page.requestCode);
        // StandInServer names orders "ZW" plus a counter that starts at 1, so the first order in
        // this run is ZW1. Its pay_url is passed to the page unchanged.
        assertEquals("http://127.0.0.1:18080/pay/page?order_id=ZW1", page.intent.getStringExtra("pay_url"));
        // RESULT_OK alone must not count as paid: the order was never marked paid, so order/check
        // answers status 0.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, null);
        waitFor(() -> logged("unity", "-------onFail"));
        // The check must carry the order id from the page under the param name orderid.
        assertEquals("ZW1", StandInServer.last("order/check").get("orderid"));
        assertTrue(logged("TAG", "msg: 订单未支付"));
        assertNull(unity("payCallback"));
        // A failed pay must send no payCallback to Unity and no onPurchase report.
        assertFalse(ActionUtils.actions.toString().contains("onPurchase"));
    }
}
