// Stand-in for the Zw sign-in/billing/log server and the Zenvovo init and pay-list server (outside
// servers that can't be had here). One JDK HttpServer on 127.0.0.1:18080; users and orders live in
// memory; it refuses a wrong password and a taken user name, and an order stays unpaid until
// markPaid. It records every request's params per path for last(path).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/**
 * Requests run on four daemon threads: handle merges the query and then the form body into one
 * map, so a body key replaces a query key of the same name, and stores that map as the path's
 * latest record. It answers the image, the pay page and the two Zenvovo JSON replies itself, and
 * passes every other path to zw, which gives a 404 when it returns null. Shared maps and counters
 * are guarded by the class lock, and reset empties them and restarts both ids at 1.
 */
public final class StandInServer {

    public static final int PORT = 18080;
    private static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static final List<String> EMPTY_OK = Arrays.asList("user/channelfixlogin", "user/phoneReg",
            "user/sendCode", "user/phonepwdReset", "user/editpwd", "user/bindPhone", "user/bindIdcard",
            "user/gamelog", "game/pushsdklog");

    private static HttpServer server;
    private static ExecutorService pool;
    private static byte[] png;
    private static final Map<String, Map<String, String>> requests = new HashMap<>();
    private static final Map<String, String[]> users = new HashMap<>(); // name -> {user_id, password}
    private static final Map<String, Boolean> orders = new HashMap<>(); // order id -> paid
    private static int nextUser = 1;
    private static int nextOrder = 1;

    private StandInServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            png = makePng();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    StandInServer.handle(ex);
                }
            });
            pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "standin-http");
                    t.setDaemon(true);
                    return t;
                }
            });
            server.setExecutor(pool);
            server.start();
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("stand-in server can't start on port " + PORT, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static synchronized void reset() {
        requests.clear();
        users.clear();
        orders.clear();
        nextUser = 1;
        nextOrder = 1;
    }

    public static synchronized void markPaid(String orderId) {
        if (orders.containsKey(orderId)) {
            orders.put(orderId, true);
        }
    }

    public static synchronized Map<String, String> last(String path) {
        return requests.get(trim(path));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = trim(ex.getRequestURI().getPath());
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(ex.getRequestBody()), "UTF-8"), params);
            synchronized (StandInServer.class) {
                requests.put(path, Collections.unmodifiableMap(params));
            }
            if (path.equals("share/image.png")) {
                send(ex, 200, "image/png", png);
            } else if (path.equals("pay/page")) {
                send(ex, 200, "text/html; charset=utf-8", payPage(params.get("order_id")).getBytes("UTF-8"));
            } else if (path.equals("zenvovo/init")) {
                sendJson(ex, "{\"pay\":\"" + BASE + "zenvovo/pay/\",\"auth\":\"" + BASE + "zenvovo/auth/\",\"log\":\""
                        + BASE + "zenvovo/log/\"}");
            } else if (path.equals("zenvovo/pay")) {
                sendJson(ex, "[{\"id\":\"d60\",\"name\":\"60钻石\",\"price\":6.0},"
                        + "{\"id\":\"d300\",\"name\":\"300钻石\",\"price\":30.0},"
                        + "{\"id\":\"d980\",\"name\":\"980钻石\",\"price\":98.0}]");
            } else {
                JSONObject answer = zw(path, params);
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    sendJson(ex, answer.toString());
                }
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    /** The Zw server: {"code":1,"msg":"ok","data":{...}} or {"code":0,"msg":"why"}; null for an unknown path. */
    private static synchronized JSONObject zw(String path, Map<String, String> p) throws JSONException {
        String name = p.get("username");
        if (EMPTY_OK.contains(path)) {
            return ok(new JSONObject());
        } else if (path.equals("game/init")) {
            return ok(new JSONObject().put("install", p.get("install")).put("service", "客服QQ：800012345"));
        } else if (path.equals("user/login")) {
            String[] user = users.get(name);
            if (user == null || !user[1].equals(p.get("password"))) {
                return fail("用户名或密码错误");
            }
            return ok(login(name, user));
        } else if (path.equals("user/reg")) {
            if (users.containsKey(name)) {
                return fail("用户名已存在");
            }
            return ok(login(name, addUser(name, p.get("password"))));
        } else if (path.equals("user/randUser")) {
            String guest = "guest" + nextUser;
            return ok(login(guest, addUser(guest, UUID.randomUUID().toString().substring(0, 8))));
        } else if (path.equals("order/create") || path.equals("channel/order")) {
            String id = "ZW" + nextOrder++;
            orders.put(id, false);
            return ok(new JSONObject().put("order_id", id).put("pay_url", BASE + "pay/page?order_id=" + id));
        } else if (path.equals("order/check")) {
            Boolean paid = orders.get(p.get("orderid"));
            if (paid == null) {
                return fail("订单不存在");
            }
            return ok(new JSONObject().put("order_id", p.get("orderid")).put("status", paid ? 1 : 0));
        }
        return null;
    }

    private static String[] addUser(String name, String password) {
        String[] user = {String.valueOf(nextUser++), password};
        users.put(name, user);
        return user;
    }

    private static JSONObject login(String name, String[] user) throws JSONException {
        return new JSONObject().put("user_id", Integer.parseInt(user[0])).put("username", name)
                .put("token", UUID.randomUUID().toString().replace("-", ""));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(String why) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", why);
    }

    private static synchronized String payPage(String orderId) {
        Boolean paid = orders.get(orderId);
        String text = paid == null ? "订单不存在" : "订单 " + orderId + "：" + (paid ? "已支付" : "待支付");
        return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>" + text + "</p></body></html>";
    }

    private static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 64x64 two-colour PNG to share. */
    private static byte[] makePng() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? 0xE0A030 : 0x3060C0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
