/*
 * Drives the game's static PlatformInterface calls end to end under Robolectric. Each test boots
 * MainActivity through TestApp.start, which resets StandInServer, the recorded Unity messages and
 * the GDT actions. Results are read from StandInServer.last(path) for posted form fields,
 * TestApp.unity for Unity messages, ActionUtils.actions for GDT events, the started intents and
 * the newest dialog. Much of the platform work completes on later looper turns or other threads,
 * so checks follow waitFor or idle.
 */
package com.dravalix.xiyou;

import static com.dravalix.xiyou.TestApp.unity;
import static com.dravalix.xiyou.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltato.dkpplugin.beltato.BindPhoneActivity;
import com.beltato.supersdk.api.KPSuperConstants;
import com.beltato.supersdk.api.KPSuperSDK;
import com.dravalix.xiyou.PlatformInterface.PLATFORM_DEAL_TYPE;
import com.fenledor.mobile.activity.ZwWebPay2Activity;
import com.qq.gdt.action.ActionUtils;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The game's calls into PlatformInterface, each followed to what the game or the servers get. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /**
     * Message text of the newest dialog, which must be an AlertDialog.
     */
    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void splashStartsMainActivityOrAsksForTheSettings() {
        MainActivity.mainActivity = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper 1.5 s lets the splash's delay pass. With storage permission
        // granted, it then starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // With the permission denied, the splash requests it under this code. Feeding back a
        // denial for that code must bring up the storage-permission dialog.
        assertEquals(5201314, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(5201314, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("读写存储权限是游戏必须的!", dialogMessage());
    }

    @Test
    public void mainActivityInitReachesBothServers() throws Exception {
        TestApp.start();
        // game_id 1001 matches what GetPlatformID returns in payListAndPlatformParams.
        assertEquals("1001", StandInServer.last("game/init").get("game_id"));
        assertNotNull(StandInServer.last("zenvovo/init"));
        assertTrue(new JSONObject(PlatformInterface.getEveData()).getString("pay").endsWith("/zenvovo/pay/"));
        assertTrue(ActionUtils.actions.contains("logAction:START_APP"));
    }

    @Test
    public void loginAndLogoutReachUnity() throws Exception {
        TestApp.start();
        TestApp.login("wukong", "pw1", true);
        // The userID sent to Unity on sign-in is also stored in PlatformInterface.roleInfo.
        String userId = new JSONObject(unity("LoginSuccess")).getString("userID");
        assertEquals(userId, PlatformInterface.roleInfo.userID);
        PlatformInterface.GameToPlatformLogout();
        waitFor(() -> unity("PlatformToGameLogout") != null);
        // Clearing the messages makes the next unity("LoginSuccess") return only the second
        // sign-in. That sign-in logs into the existing account and must give the same userID.
        com.unity3d.player.UnityPlayer.messages.clear();
        TestApp.login("wukong", "pw1", false);
        assertEquals(userId, new JSONObject(unity("LoginSuccess")).getString("userID"));
        assertEquals("wukong", StandInServer.last("user/login").get("username"));
    }

    @Test
    public void paidOrderReachesUnityAndGdt() throws Exception {
        MainActivity activity = TestApp.start();
        TestApp.login("bajie", "pw2", true);
        // The fifth SetRoleInfo argument, 12, is what order/create posts as rolelevel, and the 6.5
        // price posts as "6.5".
        PlatformInterface.SetRoleInfo("八戒", "r8", "战士", 1, 12, 3400, 100L);
        PlatformInterface.SetAreaInfo("s1", "一区");
        PlatformInterface.doSdkPay("cp-1", "60钻石", "d60", 1, 6.5f);
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ZwWebPay2Activity.class.getName(), page.getComponent().getClassName());
        Map<String, String> order = StandInServer.last("order/create");
        assertEquals("6.5", order.get("money"));
        assertEquals("12", order.get("rolelevel"));
        // The pay page is started for a result, with the server's order id ZW1 at the end of
        // pay_url.
        assertTrue(page.getStringExtra("pay_url").endsWith("order_id=ZW1"));

        // The server marks ZW1 paid before the page returns RESULT_OK. payCallback must then reach
        // Unity with the cp order id as extrasParams.
        StandInServer.markPaid("ZW1");
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, null);
        waitFor(() -> unity("payCallback") != null);
        assertEquals("cp-1", new JSONObject(unity("payCallback")).getString("extrasParams"));
        // In the expected purchase action, 65 and 650 are the 6.5 price times ten and times a
        // hundred.
        assertTrue(ActionUtils.actions.toString(), ActionUtils.actions.contains("onPurchase:60钻石,60钻石,cp-1,65,ZW1,CNY,650,true"));
    }

    @Test
    public void roleDataReachesTheServerAndGdt() {
        TestApp.start();
        TestApp.login("shaseng", "pw3", true);
        PlatformInterface.SetRoleInfo("沙僧", "r3", "法师", 1, 7, 5200, 1700000000L);
        PlatformInterface.SetAreaInfo("s2", "二区");
        PlatformInterface.SetOtherRoleInfo("取经团", "u9", 5200, "3");
        // DealMessage takes the enum constant's ordinal. Creating the role posts user/gamelog with
        // rolelevel 7 and logs GDT onCreateRole with the role name.
        PlatformInterface.DealMessage(PLATFORM_DEAL_TYPE.PDT_TOTAL_CREATEROLE.ordinal(), "");
        waitFor(() -> ActionUtils.actions.contains("onCreateRole:沙僧"));
        assertEquals("7", StandInServer.last("user/gamelog").get("rolelevel"));
        // The party id given to SetOtherRoleInfo must reach ZwControlCenter's user extra data.
        assertEquals("u9", com.fenledor.mobile.platform.ZwControlCenter.getInstance().getUserExtraData().getPartyID());
        // The text "#8#" must yield level 8 in the onUpdateLevel action.
        PlatformInterface.DealMessage(PLATFORM_DEAL_TYPE.PDT_LEVEL_CHANGE.ordinal(), "#8#");
        waitFor(() -> ActionUtils.actions.contains("onUpdateLevel:8"));
        PlatformInterface.DealMessage(PLATFORM_DEAL_TYPE.PDT_TOTAL_ENTERGAME.ordinal(), "");
        // Waits on logtype because role creation already posted a user/gamelog, and last() returns
        // the newest post.
        waitFor(() -> "entergame".equals(StandInServer.last("user/gamelog").get("logtype")));
        assertEquals("二区", StandInServer.last("user/gamelog").get("server_name"));
    }

    @Test
    public void exitGameShowsTheExitDialog() {
        TestApp.start();
        // ExitGame returns false. The dialog is checked only after idle() runs the main looper.
        assertFalse(PlatformInterface.ExitGame());
        TestApp.idle();
        assertEquals("您要退出游戏吗？", dialogMessage());
    }

    @Test
    public void customerServiceShowsTheContactFromInit() {
        TestApp.start();
        PlatformInterface.OpenCustomerSystem();
        TestApp.idle();
        assertEquals("客服QQ：800012345", dialogMessage());
    }

    @Test
    public void bindPhoneOpensTheSignedPageForTheRole() {
        MainActivity activity = TestApp.start();
        // No sign-in precedes BindPhone here. The role id and server id set here must appear in
        // the page's signed https URL.
        PlatformInterface.SetRoleInfo("悟空", "r1");
        PlatformInterface.SetAreaInfo("s1", "一区");
        PlatformInterface.BindPhone();
        TestApp.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        // The WebView is the first child of the content view's first child, as in
        // BeltatoRulesTest.
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://") && url.contains("roleid=r1") && url.contains("serverid=s1") && url.contains("sign="));
    }

    @Test
    public void shareReachesQqAndWechat() {
        MainActivity activity = TestApp.start();
        final String[] outcome = new String[1];
        // One container is reused, and each later case overwrites imageUrl and shareType before
        // calling funShare.
        ParamsContainer container = new ParamsContainer();
        container.putString("imageUrl", "http://127.0.0.1:18080/share/image.png");
        container.putString("shareType", "1");
        IZenvovoCallBack<String> callBack = new IZenvovoCallBack<String>() {
            public void onSuccess(String result) {
                outcome[0] = result;
            }

            public void onError(ZenvovoException error) {
                outcome[0] = error.getMessage();
            }
        };
        // callFunction reflects onto funShare(Activity, Object[]), passing the container and
        // callback as the array. The success result or error message lands in outcome.
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "funShare", container, callBack);
        waitFor(() -> outcome[0] != null);
        assertEquals("分享成功", outcome[0]);
        assertTrue(TestApp.logged("Tencent", "imageLocalUrl"));

        // A share of type 3 through PlatformInterface.Share is confirmed by a sendReq line from
        // the WeChat SDK log.
        PlatformInterface.Share("http://127.0.0.1:18080/share/image.png", 3);
        waitFor(() -> TestApp.logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));

        outcome[0] = null;
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a page that is no image decodes to null, as on a device
        container.putString("imageUrl", "http://127.0.0.1:18080/pay/page");
        container.putString("shareType", "3");
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "funShare", container, callBack);
        waitFor(() -> outcome[0] != null);
        assertEquals("分享失败", outcome[0]);

        outcome[0] = null;
        // A URL the server has no file for must also end in the failure message.
        container.putString("imageUrl", "http://127.0.0.1:18080/share/missing.png");
        container.putString("shareType", "1");
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "funShare", container, callBack);
        waitFor(() -> outcome[0] != null);
        assertEquals("分享失败", outcome[0]);
    }

    @Test
    public void openIdTokenAndChannelsComeFromTheSuperSdk() {
        TestApp.start();
        KPSuperConstants.USER_OPENID = "oid-1";
        KPSuperConstants.USER_TOKEN = "tok-1";
        KPSuperSDK.nextChannel = 5;
        KPSuperSDK.childChannel = 6;
        try {
            assertEquals("oid-1", PlatformInterface.getBeltaToOpenId());
            assertEquals("tok-1", PlatformInterface.getBeltatoToken());
            // The int channels set on KPSuperSDK come back as strings.
            assertEquals("5", PlatformInterface.getBeltaToNextChannel());
            assertEquals("6", PlatformInterface.getChildChannel());
        } finally {
            KPSuperConstants.USER_OPENID = "";
            KPSuperConstants.USER_TOKEN = "";
        }
    }

    @Test
    public void payListAndPlatformParams() {
        TestApp.start();
        PlatformInterface.GetPayList();
        waitFor(() -> unity("getPayListCallback") != null);
        assertTrue(unity("getPayListCallback").contains("d60"));
        assertEquals(1001, PlatformInterface.GetPlatformID());
        assertEquals("zw", PlatformInterface.getPlatformName());
        assertEquals("ctszr_zw", PlatformInterface.getClientId());
    }

    @Test
    public void openUrlOpensTheLink() {
        MainActivity activity = TestApp.start();
        // openUrl must start an ACTION_VIEW intent carrying the URL from the activity.
        PlatformInterface.openUrl("http://127.0.0.1:18080/pay/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:18080/pay/page", intent.getDataString());
    }
}
