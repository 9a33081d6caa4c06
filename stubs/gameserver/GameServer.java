// Stand-in for the game's server and its sign-in server (not to be had here): one in-process HTTP
// server on 127.0.0.1 that answers every URL of app.network.ApiEndpoints in the JSON the app's
// parsers read, plus the web grant page and the pay-by page. Plain, but computed from the
// requests: signatures are checked, accounts are made on first use (seed.json beside this file
// holds the friends, a banned account and the prices of what it sells), tokens expire, and a
// login on another device makes the older device's tokens answer 924.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class GameServer {
    /** The key under which an order's checked flag travels (the app reads it through Presto). */
    public static final String CHECKED_KEY = "6A2F93F665D63277C20100F59216540F";
    /** The key of a share's description text. */
    public static final String DESCRIPTION_KEY = "5480C523B2B0A1F989C32ADAB032E261";

    // app.config values; set them before the app asks
    public String agreementUrl;
    public int lastBuild = 30;
    public String lastVersion = "1.3.0";
    public String versionInfo = "Bug fixes";
    public boolean forceUpdate;
    public String imgUrlPrefix = "https://img.example/";
    public int androidLogin = 120;
    /** How long an access token lives. */
    public long accessTtlMs = 2 * 3600 * 1000L;

    /** The last parameters each path received, by the path's last segment. */
    public final Map<String, Map<String, String>> lastRequest = new HashMap<>();
    /** user.bind_device calls: "oldDevice -> newDevice". */
    public final List<String> boundDevices = new ArrayList<>();
    public final Map<String, JSONObject> orders = new HashMap<>();

    private final String appId;
    private final String appSecret;
    private final JSONObject seed;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String> grantedCodes = new HashMap<>();
    private HttpServer http;
    private int nextUserId = 10001;

    static class Account {
        String userId;
        String openId;
        String thirdType;
        JSONObject seed = new JSONObject();
    }

    static class Session {
        Account account;
        String device;
        String accessToken;
        String refreshToken;
        long accessExpire;
        boolean kicked;
    }

    /** An answer the handlers give up with: a non-zero code and its message. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public GameServer(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        try (InputStream in = GameServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public GameServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        agreementUrl = agreementUrl == null ? baseUrl() + "/agreement" : agreementUrl;
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Another device signs in to the account of this login type and credential. */
    public synchronized void loginFrom(String device, String thirdType, String credential) throws Exception {
        login(thirdType, credential, device);
    }

    /** The server forgets every session, so each token it gave out becomes unknown. */
    public synchronized void endSessions() {
        byAccess.clear();
        byRefresh.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                synchronized (this) {
                    lastRequest.put(name, query);
                    redirect(exchange, page(name, query));
                }
                return;
            }
            Map<String, String> params = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String device = exchange.getRequestHeaders().getFirst("x-device");
            JSONObject answer;
            synchronized (this) {
                lastRequest.put(name, params);
                try {
                    checkSignature(params);
                    answer = new JSONObject().put("code", 0).put("msg", "ok");
                    Object data = api(name, params, device == null ? "unknown" : device);
                    if (data != null) {
                        answer.put("data", data);
                    }
                } catch (Refusal refusal) {
                    answer = new JSONObject().put("code", refusal.code).put("msg", refusal.getMessage());
                }
            }
            send(exchange, 200, "application/json", answer.toString());
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void checkSignature(Map<String, String> params) throws Refusal {
        if (!appId.equals(params.get("appId"))) {
            throw new Refusal(1001, "unknown appId");
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("signature")) {
                sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        if (!md5(sb.append(appSecret).toString()).equals(params.get("signature"))) {
            throw new Refusal(1002, "bad signature");
        }
    }

    private Object api(String name, Map<String, String> p, String device) throws Refusal, JSONException {
        switch (name) {
            case "app.config":
                return new JSONObject().put("agreementUrl", agreementUrl).put("lastBuild", lastBuild)
                        .put("lastVersion", lastVersion).put("versionInfo", versionInfo)
                        .put("forceUpdate", forceUpdate).put("imgUrlPrefix", imgUrlPrefix)
                        .put("app", new JSONObject().put("androidLogin", androidLogin));
            case "auth.authorize_guest":
                return login("GUEST", required(p, "uniqDeviceId"), device);
            case "auth.authorize":
                String code = required(p, "authCode");
                if (grantedCodes.remove(code) == null) {
                    throw new Refusal(1004, "invalid authCode");
                }
                return login("TOTOK", code, device);
            case "auth.authorize_google":
                return login("Google", required(p, "idToken"), device);
            case "auth.authorize_facebook":
                required(p, "fbAccessExpire");
                return login("FACEBOOK", required(p, "fbAccessToken"), device);
            case "auth.authorize_twitter":
                required(p, "authToken");
                required(p, "authTokenSecret");
                return login("TWITTER", required(p, "userId"), device);
            case "auth.refresh_token":
                Session old = byRefresh.get(p.get("refreshToken"));
                if (old == null) {
                    throw new Refusal(922, "unknown refresh token");
                }
                live(old);
                drop(old);
                return tokens(issue(old.account, old.device));
            case "user.bind_device":
                boundDevices.add(required(p, "oldDevice") + " -> " + device);
                return null;
            case "order.new":
            case "order.new_payby":
                return newOrder(name, session(p), p);
            case "order.confirm":
                session(p);
                JSONObject order = order(p);
                order.put("status", required(p, "status"));
                order.putOpt("orderRef", p.get("orderRef")).putOpt("orderToken", p.get("orderToken"));
                return null;
            case "order.query":
                session(p);
                return order(p);
        }
        Session session = session(p);
        Account account = session.account;
        switch (name) {
            case "user.me":
                return new JSONObject().put("userId", account.userId).put("thirdUid", account.openId)
                        .put("nickname", account.seed.optString("nickname", "Player " + account.userId))
                        .put("photoUrl", account.seed.optString("photoUrl", "avatars/" + account.userId + ".png"))
                        .put("age", account.seed.optString("age", "20"))
                        .put("gender", account.seed.optString("gender", "1"))
                        .put("thirdType", numericType(account.thirdType));
            case "user.friends":
                return seed.getJSONArray("friends");
            case "user.playing_friends":
                return seed.getJSONArray("playingFriends");
            case "user.share":
                required(p, "ttkUid");
                required(p, "link");
                required(p, DESCRIPTION_KEY);
                required(p, "imgUrl");
                required(p, "register".equals(required(p, "template")) ? "buttonTitle" : "title");
                return null;
            case "auth.unauthorize":
                drop(session);
                return null;
        }
        throw new Refusal(404, "no such api: " + name);
    }

    private String page(String name, Map<String, String> query) throws JSONException {
        if ("grant".equals(name)) {
            String code = UUID.randomUUID().toString();
            grantedCodes.put(code, query.get("packageName"));
            return baseUrl() + "/grant/result?authCode=" + code;
        }
        if ("payby".equals(name)) {
            JSONObject order = orders.get(query.get("orderId"));
            if (order != null) {
                order.put("status", "1").put("payTime", String.valueOf(System.currentTimeMillis())).put(CHECKED_KEY, 1);
            }
            return baseUrl() + "/payby/result?orderId=" + query.get("orderId");
        }
        return null;
    }

    private JSONObject login(String thirdType, String credential, String device) throws Refusal, JSONException {
        String key = thirdType + ":" + credential;
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.userId = String.valueOf(nextUserId++);
            account.openId = thirdType.toLowerCase() + "-" + account.userId;
            account.thirdType = thirdType;
            JSONObject seeded = seed.getJSONObject("accounts").optJSONObject(key);
            if (seeded != null) {
                account.seed = seeded;
            }
            accounts.put(key, account);
        }
        refuseBanned(account);
        for (Session other : new ArrayList<>(byAccess.values())) {
            if (other.account == account) {
                if (other.device.equals(device)) {
                    drop(other);
                } else {
                    other.kicked = true;
                }
            }
        }
        return tokens(issue(account, device)).put("openId", account.openId).put("thirdType", thirdType);
    }

    private Session issue(Account account, String device) {
        Session session = new Session();
        session.account = account;
        session.device = device;
        session.accessToken = UUID.randomUUID().toString();
        session.refreshToken = UUID.randomUUID().toString();
        session.accessExpire = System.currentTimeMillis() + accessTtlMs;
        byAccess.put(session.accessToken, session);
        byRefresh.put(session.refreshToken, session);
        return session;
    }

    private static JSONObject tokens(Session session) throws JSONException {
        return new JSONObject().put("userId", session.account.userId).put("accessToken", session.accessToken)
                .put("refreshToken", session.refreshToken).put("accessExpire", session.accessExpire);
    }

    private void drop(Session session) {
        byAccess.remove(session.accessToken);
        byRefresh.remove(session.refreshToken);
    }

    private Session session(Map<String, String> p) throws Refusal, JSONException {
        Session session = byAccess.get(p.get("accessToken"));
        if (session == null || session.accessExpire < System.currentTimeMillis()) {
            throw new Refusal(922, "access token unknown or expired");
        }
        live(session);
        return session;
    }

    private void live(Session session) throws Refusal, JSONException {
        if (session.kicked) {
            throw new Refusal(924, "signed in on another device");
        }
        refuseBanned(session.account);
    }

    private static void refuseBanned(Account account) throws Refusal, JSONException {
        if (account.seed.optBoolean("banned")) {
            throw new Refusal(921, new JSONObject().put("reason", account.seed.getString("reason"))
                    .put("expired", account.seed.getLong("expired")).toString());
        }
    }

    private Object newOrder(String name, Session session, Map<String, String> p) throws Refusal, JSONException {
        String sku = required(p, "sku");
        String price = seed.getJSONObject("prices").optString(sku, null);
        if (price == null) {
            throw new Refusal(404, "no such sku: " + sku);
        }
        String orderId = "O" + System.nanoTime();
        JSONObject order = new JSONObject().put("orderId", orderId).put("userId", session.account.userId)
                .put("sku", sku).put("env", required(p, "env"))
                .put("amount", "order.new".equals(name) ? p.get("amount") : price)
                .put("currency", p.get("currency")).put("status", "0").put(CHECKED_KEY, 0)
                .put("createTime", String.valueOf(System.currentTimeMillis()));
        orders.put(orderId, order);
        if ("order.new".equals(name)) {
            return orderId;
        }
        order.put("orderRef", "R" + orderId).put("method", required(p, "method"));
        return new JSONObject().put("orderId", orderId).put("orderRef", "R" + orderId)
                .put("payUrl", baseUrl() + "/payby?orderId=" + orderId);
    }

    private JSONObject order(Map<String, String> p) throws Refusal {
        JSONObject order = orders.get(required(p, "orderId"));
        if (order == null) {
            throw new Refusal(404, "no such order");
        }
        return order;
    }

    private static String numericType(String thirdType) {
        switch (thirdType) {
            case "GUEST": return "0";
            case "TOTOK": return "1";
            case "FACEBOOK": return "2";
            case "Google": return "5";
            default: return "6";
        }
    }

    private static String required(Map<String, String> p, String key) throws Refusal {
        String value = p.get(key);
        if (value == null || value.isEmpty() || "null".equals(value)) {
            throw new Refusal(400, "missing " + key);
        }
        return value;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        if (location == null) {
            send(exchange, 200, "text/html", "<html><body>page</body></html>");
            return;
        }
        exchange.getResponseHeaders().add("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
