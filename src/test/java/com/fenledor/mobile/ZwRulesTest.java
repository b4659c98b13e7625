/*
 * Tests the Zw SDK's rules against StandInServer: HTTP replies and failures reaching
 * ZwHttpCallback, the MD5 sign over sorted parameters, and how the pay page routes its links. It
 * also checks that each remaining LoginImplAPI, PayImplApi and InitAPI call posts to its path.
 * Callbacks file results in replies under a key, and await reads them back. TestApp.start restarts
 * and resets the server, so the one stopped in httpFailuresReachOnFailed is back for later tests.
 */
package com.fenledor.mobile;

import static com.dravalix.xiyou.TestApp.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.dravalix.xiyou.MainActivity;
import com.dravalix.xiyou.TestApp;
import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.mobile.activity.ZwWebPay2Activity;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.InitAPI;
import com.fenledor.mobile.net.api.LoginImplAPI;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.utils.Md5Utils;
import com.fenledor.mobile.utils.ZwUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZwRulesTest {

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /**
     * A concurrent map because the callbacks may write from another thread while the test thread
     * polls.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    /**
     * Files "ok " plus the data or "failed " plus the message under the key, so one string gives
     * both outcome and content.
     */
    private ZwHttpCallback<String> heard(final String key) {
        return new ZwHttpCallback<String>() {
            public void onSuccess(String data) {
                replies.put(key, "ok " + data);
            }

            public void onFailed(String msg) {
                replies.put(key, "failed " + msg);
            }
        };
    }

    private String await(String key) {
        waitFor(() -> replies.containsKey(key));
        return replies.get(key);
    }

    @Test
    public void httpFailuresReachOnFailed() {
        TestApp.start();
        LoginImplAPI.userRegister("nezha", "pw", heard("first"));
        assertTrue(await("first").startsWith("ok "));
        // Registering the same name again is refused, and the server's message reaches onFailed
        // unchanged.
        LoginImplAPI.userRegister("nezha", "pw", heard("taken"));
        assertEquals("failed 用户名已存在", await("taken"));
        // With the server stopped, the login cannot connect, and an error text containing
        // "Connect" must reach onFailed.
        StandInServer.stop();
        LoginImplAPI.login("nezha", "pw", heard("down"));
        assertTrue(await("down"), await("down").matches("failed .*Connect.*"));
    }

    private static String md5(String text) throws Exception {
        // %032x restores the leading zeros that BigInteger drops, so the digest is always 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
    }

    @Test
    public void signIsMd5OfSortedPairsAndAppKey() throws Exception {
        TestApp.start();
        SortedMap<String, String> params = new TreeMap<>();
        params.put("time", "9");
        params.put("game_id", "1001");
        params.put("ad_mark", null);
        // Pairs are taken in key order as key=value&, and a null value becomes empty. "zwappkey"
        // is appended after the last "&" before hashing.
        assertEquals(md5("ad_mark=&game_id=1001&time=9&zwappkey"), Md5Utils.sgin(params));
        // The same rule is checked on a real post: game/init without its sign field, rebuilt in
        // sorted order, must hash to that sign.
        Map<String, String> posted = new TreeMap<>(StandInServer.last("game/init"));
        String sign = posted.remove("sign");
        StringBuilder text = new StringBuilder();
        posted.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        assertEquals(md5(text + "zwappkey"), sign);
    }

    private static ZwWebPay2Activity payPage() {
        Intent intent = new Intent().putExtra("pay_url", "http://127.0.0.1:18080/pay/page?order_id=ZW1");
        return Robolectric.buildActivity(ZwWebPay2Activity.class, intent).setup().get();
    }

    private static WebView web(Activity page) {
        return (WebView) page.findViewById(ZwUtils.addRInfo("id", "fenledor_wb_pay"));
    }

    private static boolean open(Activity page, String url) {
        // Calls the page's WebViewClient directly, as the WebView would for a link. true means the
        // page handled the URL itself.
        return shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
    }

    private static String launched(Activity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void payPageRoutesItsLinks() throws Exception {
        TestApp.start();
        ZwWebPay2Activity page = payPage();
        // No WeChat package is installed yet, so a weixin link shows a toast and closes the page
        // without launching anything. This case must precede the install below, which stays in
        // place for later pages.
        assertTrue(open(page, "weixin://wap/pay?x=1"));
        assertEquals("请安装微信后再尝试支付", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertNull(launched(page));

        page = payPage();
        // An alipays link opens externally while the page stays up, and an upwrp link opens
        // externally and closes it.
        assertTrue(open(page, "alipays://platformapi/startApp"));
        assertEquals(Intent.ACTION_VIEW + " alipays://platformapi/startApp", launched(page));
        assertFalse(page.isFinishing());

        page = payPage();
        assertTrue(open(page, "upwrp://pay?tn=1"));
        assertEquals(Intent.ACTION_VIEW + " upwrp://pay?tn=1", launched(page));
        assertTrue(page.isFinishing());

        page = payPage();
        // An http link loads in the same WebView with a Referer header added and starts no
        // activity.
        assertTrue(open(page, "http://127.0.0.1:18080/pay/next"));
        assertEquals("http://127.0.0.1:18080/pay/next", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("http://merchant.example", shadowOf(web(page)).getLastAdditionalHttpHeaders().get("Referer"));
        assertNull(launched(page));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(wechat);
        page = payPage();
        assertTrue(open(page, "weixin://wap/pay?x=1"));
        assertEquals(Intent.ACTION_VIEW + " weixin://wap/pay?x=1", launched(page));
        assertTrue(page.isFinishing());

        page = payPage();
        // The bridge's class need not be public, so handlerInfo is made accessible before the
        // "paid" call, which must close the page.
        Object bridge = shadowOf(web(page)).getJavascriptInterface("androidPayJS");
        java.lang.reflect.Method handlerInfo = bridge.getClass().getMethod("handlerInfo", String.class);
        handlerInfo.setAccessible(true);
        handlerInfo.invoke(bridge, "paid");
        assertTrue(page.isFinishing());
    }

    /**
     * Gives the four InitAPI log calls one shape so they can be looped with their log types.
     */
    interface CrashLog {
        void send(Context context, String error, ZwHttpCallback<String> callback);
    }

    @Test
    public void remainingApiCallsReachTheirPathsAndHearTheReply() {
        TestApp.start();
        // Each key is the server path its call should post to. After nine replies, every reply
        // must be a JSON success and the server must hold a post on that path.
        TestApp.login("jinjiao", "pw", true);
        Activity activity = MainActivity.mainActivity;
        ZwPayParams order = new ZwPayParams();
        order.setPrice(6f);
        order.setProductId("d60");
        order.setOrderID("cp-5");
        LoginImplAPI.switchLogin(heard("user/channelfixlogin"));
        LoginImplAPI.quickLogin(activity, heard("user/randUser"));
        LoginImplAPI.phoneRegister("13800000000", "1234", "reg", "pw", heard("user/phoneReg"));
        LoginImplAPI.getCode("13800000000", "reg", heard("user/sendCode"));
        LoginImplAPI.forgetPassword("13800000000", "1234", "pw2", heard("user/phonepwdReset"));
        LoginImplAPI.modifyPassword("jinjiao", "pw", "pw2", "pw2", heard("user/editpwd"));
        LoginImplAPI.bindingPhone("1", "13800000000", "1234", heard("user/bindPhone"));
        LoginImplAPI.bindingCard("1", "金角", "110101199001011234", heard("user/bindIdcard"));
        PayImplApi.getAuthOrder(activity, order, heard("channel/order"));
        waitFor(() -> replies.size() == 9);
        replies.forEach((path, reply) -> assertTrue(path + reply, reply.startsWith("ok {") && StandInServer.last(path) != null));
        assertTrue(replies.get("user/randUser").contains("\"username\":\"guest"));
        assertTrue(replies.get("channel/order").contains("\"order_id\":\"ZW1\""));
        // The two code-based calls differ in code_type: findpwd for the reset and bindphone for
        // binding.
        assertEquals("findpwd", StandInServer.last("user/phonepwdReset").get("code_type"));
        assertEquals("bindphone", StandInServer.last("user/bindPhone").get("code_type"));
        assertEquals("cp-5", StandInServer.last("channel/order").get("cp_order_id"));
        PayImplApi.checkOrder("ZW1", heard("order/check"));
        assertTrue(await("order/check").contains("\"status\":0"));

        String[] types = {"oaidErrorLog", "oaidCacheErrorLog", "oaidNotGetErrorLog", "uuidCacheErrorLog"};
        CrashLog[] calls = {InitAPI::crashOAIDLog, InitAPI::crashCacheOAIDLog, InitAPI::crashNotGetOAIDLog,
                InitAPI::crashCacheUUIDLog};
        // Each log call is awaited before the next, so last("game/pushsdklog") holds that call's
        // post, whose log_type must equal its type name.
        for (int i = 0; i < types.length; i++) {
            calls[i].send(activity, "oaid " + i, heard(types[i]));
            assertTrue(await(types[i]).startsWith("ok "));
            assertEquals(types[i], StandInServer.last("game/pushsdklog").get("log_type"));
        }
    }
}
