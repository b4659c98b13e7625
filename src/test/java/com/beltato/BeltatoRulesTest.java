/*
 * Exercises Beltato rules directly under Robolectric. It covers how HttpRequestModel merges and
 * encodes its parameter maps, how BindPhoneActivity signs the page it loads, when openService
 * starts customer service, how the YSDK manager reads its user info, and where BeltatoShareSDK
 * sends each share id. Tests that write public statics on KPSuperConstants or YSDKSDK restore them
 * in finally blocks, since those values outlive a test. The share test starts StandInServer for
 * its image URL, and stop() shuts it after the class.
 */
package com.beltato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltato.dkpplugin.beltato.BeltatoDkpManager;
import com.beltato.dkpplugin.beltato.BindPhoneActivity;
import com.beltato.dkpplugin.beltato.RoleInfo;
import com.beltato.dkpplugin.beltato.http.HttpRequestModel;
import com.beltato.dkpplugin.ysdk.YSDKUserInfo;
import com.beltato.shareplugin.BeltatoShareSDK;
import com.beltato.shareplugin.ShareCallback.IShareCallback;
import com.beltato.supersdk.activity.CustomerServiceActivity;
import com.beltato.supersdk.api.KPSuperConstants;
import com.dkp.ysdk.YSDKSDK;
import com.dravalix.xiyou.TestApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.*;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BeltatoRulesTest {

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /**
     * Builds a HashMap from alternating keys and values, so map("k", 1, "j", 2) holds k=1 and j=2.
     * Keys must be Strings, and an odd argument count throws ArrayIndexOutOfBoundsException.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void requestModelUrlAndPostParams() {
        HttpRequestModel m = new HttpRequestModel();
        m.setUrl("http://h/p");
        assertEquals("http://h/p", m.doGetUrl());
        // The same keys sit in several maps to pin precedence. k is 1, 2 and 3 across no-sign,
        // sign and extend, and j is 1 and 2. The merged params keep k=3 and j=2, so extend params
        // beat sign params, which beat no-sign params.
        m.setNoSignParams(map("a", "x y&z", "k", 1, "j", 1));
        m.setSignParams(map("k", 2, "j", 2));
        m.setExtendParams(map("k", 3));
        assertEquals(map("a", "x y&z", "k", 3, "j", 2), m.getPostParams());
        // Only the no-sign and sign maps are replaced, so the extend map's k=3 stays and shows in
        // the query. Values are form-encoded: the space becomes "+", "&" becomes %26, and the
        // Chinese character becomes its three UTF-8 bytes.
        m.setNoSignParams(map("a", "x y&z"));
        m.setSignParams(map("b", "中/=?"));
        assertEquals("http://h/p?a=x+y%26z&b=%E4%B8%AD%2F%3D%3F&k=3", m.doGetUrl());
    }

    @Test
    public void bindPhoneSignsAllParams() throws Exception {
        KPSuperConstants.USER_TOKEN = "tok";
        KPSuperConstants.USER_OPENID = "oid";
        try {
            RoleInfo role = new RoleInfo();
            role.setRoleid("r9");
            role.setRolename("小 明&");
            role.setServerid("s1");
            role.setServername("一区");
            Intent in = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                    .putExtra(BindPhoneActivity.PARAM_ROLE, role);
            Activity a = Robolectric.buildActivity(BindPhoneActivity.class, in).setup().get();
            ViewGroup content = a.findViewById(android.R.id.content);
            // The WebView is the first child of the content view's first child.
            WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
            // getQueryParameter decodes each value, so the role name with its space and "&" comes
            // back whole. The TreeMap puts the names in alphabetical order, the order the sign is
            // rebuilt in.
            TreeMap<String, String> params = new TreeMap<>();
            for (String name : url.getQueryParameterNames()) {
                params.put(name, url.getQueryParameter(name));
            }
            String sign = params.remove("sign");
            assertEquals("小 明&", params.get("rolename"));
            assertEquals("tok", params.get("token"));
            // The expected sign is the lowercase hex MD5 of all remaining values joined in name
            // order with no separator. The entry of BindPhoneActivity.keys chosen by the "r"
            // parameter is appended before hashing.
            StringBuilder text = new StringBuilder();
            for (String v : params.values()) {
                text.append(v);
            }
            text.append(BindPhoneActivity.keys[Integer.parseInt(params.get("r"))]);
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            assertEquals(hex.toString(), sign);
        } finally {
            KPSuperConstants.USER_TOKEN = "";
            KPSuperConstants.USER_OPENID = "";
        }
        // Without the role extra, the activity is already finishing after create.
        assertTrue(Robolectric.buildActivity(BindPhoneActivity.class).create().get().isFinishing());
    }

    @Test
    public void openServiceNeedsSignInAndFields() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        KPSuperConstants.USER_TOKEN = "tok";
        try {
            // With a token and all six fields, openService returns true and starts
            // CustomerServiceActivity with the fields in a Bundle under "data".
            assertTrue(BeltatoDkpManager.openService(a, "s1", "一区", "r9", "小明", "av", "3"));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(CustomerServiceActivity.class.getName(), next.getComponent().getClassName());
            Bundle data = next.getBundleExtra("data");
            assertEquals("s1|一区|r9|小明|av|3", data.getString("serverid") + "|" + data.getString("servername") + "|"
                    + data.getString("roleid") + "|" + data.getString("rolename") + "|" + data.getString("avatar")
                    + "|" + data.getString("viplv"));
            // An empty roleid is refused with a toast and no activity. An empty token, tried next,
            // is refused too, though no toast text is checked for it.
            assertFalse(BeltatoDkpManager.openService(a, "s1", "一区", "", "小明", "av", "3"));
            assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
            KPSuperConstants.USER_TOKEN = "";
            assertFalse(BeltatoDkpManager.openService(a, "s1", "一区", "r9", "小明", "av", "3"));
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            KPSuperConstants.USER_TOKEN = "";
        }
    }

    @Test
    public void ysdkUserInfoAndLoginType() {
        try {
            // getUserInfo parses YSDKSDK.userInfo as JSON. The next two cases drop openid and then
            // paytoken, and each must give null.
            YSDKSDK.userInfo = "{\"openid\":\"o\",\"accesstoken\":\"a\",\"pf\":\"p\",\"pfkey\":\"k\",\"paytoken\":\"t\"}";
            // Fully qualified because the imported BeltatoDkpManager is a different class.
            YSDKUserInfo u = com.beltato.dkpplugin.ysdk.BeltatoDkpManager.getUserInfo();
            assertEquals("o a p k t", u.getOpenid() + " " + u.getAccessToken() + " " + u.getPf() + " "
                    + u.getPfkey() + " " + u.getPayToken());
            YSDKSDK.userInfo = "{\"accesstoken\":\"a\",\"pf\":\"p\",\"pfkey\":\"k\",\"paytoken\":\"t\"}";
            assertNull(com.beltato.dkpplugin.ysdk.BeltatoDkpManager.getUserInfo());
            YSDKSDK.userInfo = "{\"openid\":\"o\",\"accesstoken\":\"a\",\"pf\":\"p\",\"pfkey\":\"k\"}";
            assertNull(com.beltato.dkpplugin.ysdk.BeltatoDkpManager.getUserInfo());
            YSDKSDK.loginType = 2;
            assertEquals(2, com.beltato.dkpplugin.ysdk.BeltatoDkpManager.getLoginType());
        } finally {
            YSDKSDK.userInfo = "{}";
            YSDKSDK.loginType = 0;
        }
    }

    /**
     * Counts Tencent-tagged log lines containing " appId=". The share test compares counts before
     * and after, so lines from earlier tests do not matter.
     */
    private static int qqShares() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tencent")) {
            n += item.msg.contains(" appId=") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void shareRoutesById() throws Exception {
        StandInServer.start();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String image = "http://127.0.0.1:18080/share/image.png";
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        Field api = BeltatoShareSDK.class.getDeclaredField("api");
        api.setAccessible(true);
        Object realApi = api.get(null);
        // Replaces the private static "api" with a proxy that records each request passed to
        // sendReq. It answers true for boolean methods and 0 for int methods, because a null for a
        // primitive return type makes the proxied call throw. The real value goes back in finally.
        api.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) {
                sent.add((SendMessageToWX.Req) args[0]);
            }
            Class<?> t = m.getReturnType();
            return t == boolean.class ? Boolean.TRUE : t == int.class ? (Object) 0 : null;
        }));
        try {
            int[] done = {0};
            IShareCallback cb = new IShareCallback() {
                public void onComplete() { done[0]++; }
                public void onError() { }
                public void onCancel() { }
            };
            int before = qqShares();
            // Id 9 must reach neither target. The end expects one WeChat request and one new QQ
            // share in total, which ids 4 and 2 already make.
            BeltatoShareSDK.onShare(a, image, 9, cb);
            BeltatoShareSDK.onShare(a, image, 4, cb);
            // The WeChat request for id 4 arrives asynchronously, so the test polls; it must carry
            // scene 1.
            TestApp.waitFor(() -> sent.size() > 0);
            assertEquals(1, sent.get(0).scene);
            BeltatoShareSDK.onShare(a, image, 2, cb);
            TestApp.waitFor(() -> done[0] > 0);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tencent");
            String last = logs.get(logs.size() - 1).msg;
            // Id 2 goes to QQ: the newest Tencent line must be a shareToQQ call with cflag=1 and
            // req_type=5.
            assertTrue(last, last.startsWith("shareToQQ") && last.contains("cflag=1") && last.contains("req_type=5"));
            assertEquals(before + 1, qqShares());
            assertEquals(1, sent.size());
            assertEquals(1, done[0]);
        } finally {
            api.set(null, realApi);
        }
    }
}
