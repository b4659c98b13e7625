/*
 * Robolectric tests of the Zenvovo proxy's init and pay paths. One set runs through TestApp
 * against StandInServer's zenvovo routes. Another drives InitResponseCallback directly with
 * crafted replies. Callbacks are dynamic proxies that write each call into the per-test calls
 * list, so a test asserts on the exact sequence of callback names and arguments. platform() resets
 * the singleton's static and config state so init can run again inside one JVM.
 */
package com.zenvovo.platform.android.game.proxy;

import static org.junit.Assert.*;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.dravalix.xiyou.PlatformInterface;
import com.dravalix.xiyou.TestApp;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZenvovoProxyTest {
    /**
     * Matches the address StandInServer listens on plus its zenvovo prefix, which is where the pay
     * and auth URLs in its zenvovo/init reply point.
     */
    private static final String BASE = "http://127.0.0.1:18080/zenvovo/";
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** A callback of that type that records each call as "name[args]". */
    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> type) {
        // Every call on the proxy is recorded and returns null. A call with no arguments records
        // just the name, e.g. "onInitSuccess". onLoginFailed("init not done") records
        // "onLoginFailed[init not done]". An interface method with a primitive return would fail
        // on that null, so only void or reference-returning methods suit this recorder.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        });
    }

    private static ZenvovoPlatformInterface platform() {
        // Clears the static flag and the singleton's init results so a following init or
        // BaseInitSuccess behaves as if init never ran.
        ZenvovoPlatformInterface.initialized = false;
        ZenvovoPlatformInterface p = ZenvovoGameSdkProxy.getInstance().platform;
        p.initData = p.config.payUrl = p.config.authUrl = p.config.payCallbackUrl = null;
        p.pendingInitCallback = null;
        return p;
    }

    @Test
    public void initSuccessFillsEveDataAndConfig() {
        // Reset first, so the init that TestApp.start triggers runs against cleared config and has
        // to fill it from the zenvovo/init reply.
        ZenvovoPlatformInterface p = platform();
        TestApp.start();
        assertTrue(ZenvovoPlatformInterface.initialized);
        assertTrue(ZenvovoGameSdkProxy.getInstance().GetEveData().contains("\"pay\":\"" + BASE + "pay/\""));
        assertEquals(BASE + "pay/", p.config.payUrl);
        assertEquals(BASE + "auth/", p.config.authUrl);
        // The expected callback URL is the pay URL followed by a fixed callback path.
        assertEquals(BASE + "pay/callback/process/fgi/42", p.config.payCallbackUrl);
    }

    @Test
    public void payWhenLoggedOutShowsToastAndOrdersNothing() throws Exception {
        TestApp.start();
        TestApp.login("pay1", "pw1", true);
        PlatformInterface.GameToPlatformLogout();
        TestApp.waitFor(() -> TestApp.unity("PlatformToGameLogout") != null);
        PlatformInterface.doSdkPay("G1", "60钻石", "d60", 1, 6f);
        TestApp.idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Gives any background order request time to reach the server before the check. The null
        // result holds only if no order/create arrived since requests were last cleared.
        Thread.sleep(300);
        TestApp.idle();
        assertNull(StandInServer.last("order/create"));
    }

    @Test
    public void initSuccessBeforeZenvovoInitIsKeptThenCalled() {
        Activity activity = TestApp.start();
        // Reset after start, so initialized is false again when BaseInitSuccess runs below.
        ZenvovoPlatformInterface p = platform();
        IZenvovoInitCallBack kept = rec(IZenvovoInitCallBack.class);
        ZenvovoGameSdkProxy.getInstance().BaseInitSuccess(activity, kept);
        // Before init succeeds, BaseInitSuccess must not call the callback but keep it as
        // pendingInitCallback.
        assertTrue(calls.isEmpty());
        assertSame(kept, p.pendingInitCallback);
        new InitResponseCallback(p, rec(IZenvovoInitCallBack.class), activity)
                .onResponse("{\"pay\":\"p/\",\"auth\":\"a/\"}");
        // Two entries: one for the newly passed callback and one for the kept callback, called
        // once the init reply is accepted.
        assertEquals(Arrays.asList("onInitSuccess", "onInitSuccess"), calls);
    }

    @Test
    public void roleEventFromAGameThreadWithNoGoldBalanceIsDropped() throws Exception {
        Activity activity = TestApp.start();
        ParamsContainer container = new ParamsContainer();
        container.putString("role_id", "r5");
        container.putString("role_creat_time", "1700000000");
        // Every data type is sent from a separate thread, joined, and then the main looper is
        // idled, so work posted back to the main thread runs before the next type.
        for (ZenvovoDataTypes type : ZenvovoDataTypes.values()) {
            Thread game = new Thread(() -> ZenvovoGameSdkProxy.getInstance().setDatas(activity, type, container));
            game.start();
            game.join();
            TestApp.idle();
        }
        // The container carries only a role id and creation time, and none of the events may turn
        // into a user/gamelog request.
        assertNull(StandInServer.last("user/gamelog"));
    }

    @Test
    public void initFailureBranches() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A fresh instance rather than the singleton, so these failures leave the shared platform
        // untouched.
        ZenvovoPlatformInterface p = new ZenvovoPlatformInterface();
        p.sessionCallback = rec(IZenvovoSessionCallBack.class);
        p.loginFailInfo = "init not done";
        InitResponseCallback cb = new InitResponseCallback(p, rec(IZenvovoInitCallBack.class), activity);
        ZenvovoPlatformInterface.initialized = false;
        // Three bad replies: an empty pay URL, an empty auth URL, and a JSON array where an object
        // is expected.
        for (String reply : new String[] {"{\"pay\":\"\",\"auth\":\"a/\"}", "{\"pay\":\"p/\",\"auth\":\"\"}", "[1]"}) {
            // Each round re-arms the pending login, so every reply must first fail that login with
            // loginFailInfo and then report the init failure.
            p.loginPending = true;
            cb.onResponse(reply);
            assertFalse(reply, p.loginPending);
            assertEquals(reply, 2, calls.size());
            assertEquals(reply, "onLoginFailed[init not done]", calls.get(0));
            assertTrue(reply, calls.get(1).startsWith("onInitFailure[init fail : "));
            calls.clear();
        }
        // None of the three bad replies may mark the platform initialized.
        assertFalse(ZenvovoPlatformInterface.initialized);
        p.loginPending = true;
        cb.onErrorResponse(new ServerError(
                new NetworkResponse(503, new byte[0], Collections.<String, String>emptyMap(), false)));
        // The ServerError is built from a response only, so its message is null while the status
        // code 503 comes from the NetworkResponse.
        assertEquals(Arrays.asList("onLoginFailed[init not done]", "onInitFailure[Message:null statusCode:503]"), calls);
        calls.clear();
        // loginPending was cleared by the network error above, so this string error reports only
        // the init failure, with no onLoginFailed.
        cb.onErrorResponse("no InitUrl in funcellconfig.xml");
        assertEquals(Collections.singletonList("onInitFailure[no InitUrl in funcellconfig.xml]"), calls);
        // Calling a function name the target object doesn't have returns null and logs the missing
        // name instead of throwing.
        assertNull(ZenvovoPluginHelper.callFunction(activity, new Object(), "noSuchFunction"));
        assertTrue(TestApp.logged("ZenvovoPluginHelper", "has no function noSuchFunction"));
    }
}
