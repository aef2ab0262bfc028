// Stand-in for the product's backend server (the API gateway behind Http.MyHttp, the app's own
// hosts of BuildConfig and the Aliyun OSS bucket), for WeChat's OAuth token exchange and for AMap's
// IP location, which can't be had. A small working HTTP server on a free loopback port, holding its
// data in memory, seeded from stubs/server/data.json.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves by path: POST /api/user/&lt;rpc&gt; and /api/lawyer/&lt;rpc&gt; (JSON envelope
 * {code, msg, data[, lastPage]}), GET of the JSON files and Weex pages the app fetches (and of AMap's
 * IP location, /v3/ip), POST of the dot log, PUT/GET of OSS objects and GET of WeChat's OAuth token
 * exchange. Usage: {@code new ProductServer().start()}, then point the app at {@link #baseUrl()};
 * {@link #smsCode(String)} reads the code "sent by SMS".
 */
public class ProductServer {

    static final String DATA = "stubs/server/data.json";
    static final String BUCKET = "imglx";

    private HttpServer http;
    private ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final UserRpc userRpc = new UserRpc(this);
    private final LawyerRpc lawyerRpc = new LawyerRpc(this);

    // In-memory data. Every request runs under the lock of this object.
    long startTime;
    JSONObject seed;
    final Map<Integer, String> categories = new LinkedHashMap<>();
    final List<JSONObject> provinces = new ArrayList<>();
    final Map<Integer, JSONObject> cities = new LinkedHashMap<>();
    final Map<Integer, JSONObject> lawyers = new LinkedHashMap<>();
    final List<JSONObject> comments = new ArrayList<>();
    final List<JSONObject> minds = new ArrayList<>();
    final List<JSONObject> notices = new ArrayList<>();
    final Map<Long, JSONObject> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<JSONObject> orders = new ArrayList<>();
    final Map<Long, Set<Integer>> favorites = new HashMap<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final List<JSONObject> news = new ArrayList<>();
    final List<JSONObject> clickLogs = new ArrayList<>();
    final List<JSONObject> dots = new ArrayList<>();
    final Map<String, byte[]> objects = new LinkedHashMap<>();
    long nextUserId = 10001;
    long nextOrderId = 1;
    int nextMsgId = 1;
    int nextFeedbackId = 1;

    /**
     * Binds 127.0.0.1 on a free port, seeds the data and starts serving.
     */
    public synchronized ProductServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        seed(loadData());
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * http://127.0.0.1:&lt;port&gt;, the one address that replaces the gateway host, the app's own
     * hosts and the OSS endpoint.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * The last code issued by getLoginSMSCode for this phone (what the SMS would carry), or null.
     */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * The dots that reached /app/, in order: each its query string and body.
     */
    public synchronized List<JSONObject> dots() {
        return new ArrayList<>(dots);
    }

    // ---------------------------------------------------------------- seed

    private static String loadData() throws IOException {
        InputStream in = ProductServer.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) {
            return new String(Files.readAllBytes(Paths.get("stubs/server/resources", DATA)), StandardCharsets.UTF_8);
        }
        try (InputStream s = in) {
            return new String(readAll(s), StandardCharsets.UTF_8);
        }
    }

    private void seed(String text) {
        startTime = System.currentTimeMillis();
        seed = JSON.parseObject(text);
        for (Object o : seed.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            categories.put(c.getInteger("id"), c.getString("name"));
        }
        for (Object o : seed.getJSONArray("provinces")) {
            JSONObject p = (JSONObject) o;
            provinces.add(p);
            for (Object c : p.getJSONArray("cities")) {
                JSONObject city = (JSONObject) c;
                city.put("provinceId", p.getIntValue("provinceId"));
                city.put("province", p.getString("name"));
                cities.put(city.getInteger("cityId"), city);
            }
        }
        for (Object o : seed.getJSONArray("lawyers")) {
            JSONObject l = (JSONObject) o;
            l.put("loginTime", ago(l.getLongValue("loginAgo")));
            lawyers.put(l.getInteger("lawyerId"), l);
        }
        for (Object o : seed.getJSONArray("comments")) {
            comments.add(timed((JSONObject) o));
        }
        for (Object o : seed.getJSONArray("minds")) {
            minds.add(timed((JSONObject) o));
        }
        for (Object o : seed.getJSONArray("notices")) {
            notices.add(timed((JSONObject) o));
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            addUser(u.getLongValue("userId"), u.getString("phone"), null);
        }
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject s = timed((JSONObject) o);
            JSONObject order = newOrder(userByPhone(s.getString("phone")).getLongValue("userId"), s);
            order.put("tradeId", s.getString("tradeId"));
            order.put("createTime", s.getLongValue("createTime"));
            order.put("closeTime", s.getLongValue("createTime") + 12 * 3600 * 1000L);
            for (String key : new String[]{"chat", "log"}) {
                if (s.containsKey(key)) {
                    for (Object m : s.getJSONArray(key)) {
                        JSONObject msg = timed((JSONObject) m);
                        addMessage(order, key, msg.getIntValue("role"), msg.getIntValue("contentType"),
                                msg.getString("content").replace("{server}", baseUrl()), msg.getLongValue("createTime"));
                    }
                }
            }
        }
        for (Map.Entry<String, Object> file : seed.getJSONObject("objects").entrySet()) {
            objects.put(file.getKey(), file.getValue().toString().getBytes(StandardCharsets.UTF_8));
        }
        comments.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
        minds.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
        notices.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
    }

    private JSONObject timed(JSONObject o) {
        o.put("createTime", ago(o.getLongValue("ago")));
        return o;
    }

    long ago(long minutes) {
        return startTime - minutes * 60_000L;
    }

    // ---------------------------------------------------------------- model helpers

    JSONObject addUser(long userId, String phone, String openid) {
        JSONObject u = new JSONObject();
        u.put("userId", userId);
        u.put("phone", phone == null ? "" : phone);
        u.put("openid", openid);
        u.put("loginCount", 0);
        u.put("noticeReadTime", 0L);
        users.put(userId, u);
        nextUserId = Math.max(nextUserId, userId + 1);
        return u;
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone != null && phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return addUser(nextUserId, phone, null);
    }

    String newSession(long userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        sessions.put(sb.toString(), userId);
        JSONObject u = users.get(userId);
        u.put("loginCount", u.getIntValue("loginCount") + 1);
        return sb.toString();
    }

    String newSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    /**
     * A new order of the given user from the fields of a saveTrade body (or a seed entry).
     */
    JSONObject newOrder(long userId, JSONObject b) {
        long id = nextOrderId++;
        long now = System.currentTimeMillis();
        JSONObject o = new JSONObject();
        o.put("id", id);
        int type = b.containsKey("type") ? b.getIntValue("type") : 1;
        // The app tells the two apart by the id: an ordinary trade's contains "app", a light trade's is decimal.
        o.put("tradeId", type == 6 ? String.valueOf(id) : "app" + new java.text.SimpleDateFormat("yyyyMMdd").format(now) + String.format("%06d", id));
        o.put("userId", userId);
        o.put("type", type);
        o.put("tradeType", b.getIntValue("tradeType"));
        int lawyerId = b.getIntValue("lawyerId");
        o.put("lawyerId", lawyerId);
        o.put("questionType", b.containsKey("questionType") ? b.getIntValue("questionType") : (lawyerId > 0 ? 1 : 0));
        o.put("state", b.getIntValue("state"));
        o.put("money", b.getDoubleValue("money"));
        o.put("payType", b.getIntValue("payType"));
        o.put("categoryId", b.getIntValue("categoryId"));
        o.put("cityId", b.getIntValue("cityId"));
        o.put("content", b.getString("content") == null ? "" : b.getString("content"));
        o.put("title", b.getString("title"));
        o.put("fromTradeId", b.getString("fromTradeId"));
        o.put("createTime", now);
        o.put("closeTime", now + 30 * 60_000L);
        o.put("hasRead", b.containsKey("hasRead") ? b.getIntValue("hasRead") : 1);
        o.put("isComment", 0);
        o.put("isDelivery", 0);
        o.put("refundState", -1);
        o.put("callSecond", b.getIntValue("callSecond"));
        o.put("buySecond", b.getIntValue("buySecond"));
        o.put("delayTime", 0);
        o.put("delayTimeState", -1);
        o.put("pendingDelay", null);
        o.put("deleted", false);
        o.put("chat", new JSONArray());
        o.put("log", new JSONArray());
        orders.add(o);
        return o;
    }

    JSONObject addMessage(JSONObject order, String list, int role, int contentType, String content, long time) {
        JSONObject m = new JSONObject();
        m.put("msgId", nextMsgId++);
        m.put("role", role);
        m.put("contentType", contentType);
        m.put("content", content);
        m.put("createTime", time);
        // A light trade's own document is marked -1 ("this order"); 0 is no light trade.
        m.put("lightTradeId", order.getIntValue("type") == 6 && contentType == 12 ? -1 : 0);
        order.getJSONArray(list).add(m);
        return m;
    }

    void addNews(long userId, String typeName, String content, String tradeId) {
        JSONObject n = new JSONObject();
        n.put("userId", userId);
        n.put("typeName", typeName);
        n.put("content", content);
        n.put("tradeId", tradeId);
        n.put("createTime", System.currentTimeMillis());
        n.put("read", false);
        news.add(0, n);
    }

    JSONObject order(long userId, String tradeId) {
        for (JSONObject o : orders) {
            if (o.getLongValue("userId") == userId && !o.getBooleanValue("deleted")
                    && (o.getString("tradeId").equals(tradeId) || String.valueOf(o.getLongValue("id")).equals(tradeId))) {
                return o;
            }
        }
        return null;
    }

    String url(String path) {
        return path != null && path.startsWith("/") ? baseUrl() + path : path;
    }

    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    String categoryNames(JSONObject lawyer) {
        StringBuilder sb = new StringBuilder();
        for (Object id : lawyer.getJSONArray("categories")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(categories.get(((Number) id).intValue()));
        }
        return sb.toString();
    }

    List<JSONObject> commentsOf(int lawyerId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : comments) {
            if (lawyerId == 0 || c.getIntValue("lawyerId") == lawyerId) {
                list.add(c);
            }
        }
        return list;
    }

    List<JSONObject> mindsOf(int lawyerId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : minds) {
            if (lawyerId == 0 || m.getIntValue("lawyerId") == lawyerId) {
                list.add(m);
            }
        }
        return list;
    }

    double grade(int lawyerId) {
        List<JSONObject> list = commentsOf(lawyerId);
        if (list.isEmpty()) {
            return 5.0;
        }
        double sum = 0;
        for (JSONObject c : list) {
            sum += c.getDoubleValue("grade");
        }
        return Math.round(sum / list.size() * 10) / 10.0;
    }

    int countAtLeast(int lawyerId, String key, int min) {
        int n = 0;
        for (JSONObject c : commentsOf(lawyerId)) {
            if (c.getIntValue(key) >= min) {
                n++;
            }
        }
        return n;
    }

    String headUrl(int lawyerId) {
        return baseUrl() + "/" + BUCKET + "/head/" + lawyerId + ".png@200w_200h_90q";
    }

    /**
     * A lawyer as a list item (MoreLawyerInfo).
     */
    JSONObject lawyerItem(JSONObject l) {
        int id = l.getIntValue("lawyerId");
        JSONObject city = cities.get(l.getIntValue("cityId"));
        JSONObject o = new JSONObject();
        for (String key : new String[]{"lawyerId", "lawyerName", "appellation", "lawFirm", "workingAge", "price", "telPrice",
                "online", "tag", "optimal", "acceptTrade", "acceptTelTrade", "serverCount", "loginTime"}) {
            o.put(key, l.get(key));
        }
        o.put("headUrl", headUrl(id));
        o.put("city", city.getString("city"));
        o.put("province", city.getString("province"));
        o.put("category", categoryNames(l));
        o.put("grade", String.valueOf(grade(id)));
        o.put("commentGrade", String.valueOf(grade(id)));
        o.put("praiseCount", countAtLeast(id, "grade", 4));
        o.put("commentCount", commentsOf(id).size());
        return o;
    }

    JSONObject commentItem(JSONObject c) {
        JSONObject l = lawyers.get(c.getIntValue("lawyerId"));
        JSONObject o = new JSONObject();
        for (String key : new String[]{"lawyerId", "content", "grade", "responseSpeed", "serviceAttitude", "specialty", "createTime"}) {
            o.put(key, c.get(key));
        }
        o.put("reply", c.getString("reply") == null ? "" : c.getString("reply"));
        o.put("phone", mask(c.getString("phone")));
        o.put("appellation", l.getString("appellation"));
        o.put("lawyer", l.getString("lawyerName"));
        return o;
    }

    JSONObject mindItem(JSONObject m) {
        JSONObject l = lawyers.get(m.getIntValue("lawyerId"));
        JSONObject o = new JSONObject();
        for (String key : new String[]{"lawyerId", "content", "money", "createTime"}) {
            o.put(key, m.get(key));
        }
        o.put("phone", mask(m.getString("phone")));
        o.put("appellation", l.getString("appellation"));
        o.put("lawyerName", l.getString("lawyerName"));
        return o;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---------------------------------------------------------------- envelope

    static JSONObject ok(Object data) {
        return reply(1, "成功", data);
    }

    static JSONObject reply(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    static JSONObject fail(String msg) {
        return reply(-1, msg, null);
    }

    /**
     * One rpc call: its body, the user of the session (null without a valid JSESSIONID) and the
     * session to hand out in a Set-Cookie.
     */
    static class Call {
        final String rpc;
        final JSONObject body;
        final Long userId;
        final String sessionId;
        String setSession;

        Call(String rpc, JSONObject body, Long userId, String sessionId) {
            this.rpc = rpc;
            this.body = body;
            this.userId = userId;
            this.sessionId = sessionId;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if ("POST".equals(method) && (path.startsWith("/api/user/") || path.startsWith("/api/lawyer/"))) {
                    rpc(ex, path, body);
                } else if ("POST".equals(method) && path.startsWith("/app/")) {
                    JSONObject dot = new JSONObject();
                    dot.put("query", ex.getRequestURI().getRawQuery());
                    dot.put("body", new String(body, StandardCharsets.UTF_8));
                    dots.add(dot);
                    send(ex, 200, "application/json; charset=UTF-8", ok(null).toJSONString().getBytes(StandardCharsets.UTF_8));
                } else if ("PUT".equals(method)) {
                    putObject(ex, path, body);
                } else if ("GET".equals(method) && path.equals("/sns/oauth2/access_token")) {
                    weiXinToken(ex, ex.getRequestURI().getRawQuery());
                } else if ("GET".equals(method) || "HEAD".equals(method)) {
                    get(ex, path);
                } else {
                    send(ex, 405, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8", fail("服务器错误: " + e).toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void rpc(HttpExchange ex, String path, byte[] body) throws IOException {
        boolean user = path.startsWith("/api/user/");
        String rpc = path.substring(path.lastIndexOf('/') + 1);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JSONObject json = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        String sessionId = null;
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String part : header.split(";")) {
                    part = part.trim();
                    if (part.startsWith("JSESSIONID=")) {
                        sessionId = part.substring("JSESSIONID=".length());
                    }
                }
            }
        }
        Long userId = sessionId == null ? null : sessions.get(sessionId);
        Call call = new Call(rpc, json, userId, sessionId);
        JSONObject answer;
        if (!(user ? userRpc.known(rpc) : lawyerRpc.known(rpc))) {
            send(ex, 404, "application/json; charset=UTF-8", fail("没有这个接口: " + path).toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (userId == null && !(user ? userRpc.isPublic(rpc) : lawyerRpc.isPublic(rpc))) {
            answer = reply(-1006, "登录已过期，请重新登录", null);
        } else {
            answer = user ? userRpc.handle(call) : lawyerRpc.handle(call);
        }
        if (call.setSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.setSession + "; Path=/; HttpOnly");
        }
        send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject file = null;
        if (name.endsWith(".js")) {
            send(ex, 200, "application/javascript; charset=UTF-8",
                    ("// Weex page " + path + ": the JS pages are remote and not part of this project\n").getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.contains("/update/android_user_") && name.endsWith(".json")) {
            file = seed.getJSONObject("update").clone();
            file.put("url", url(file.getString("url")));
        } else if (path.equals("/v3/ip")) {
            // AMap's IP location service (restapi.amap.com/v3/ip), which LocationCity falls back on:
            // it places the loopback caller in one fixed city.
            file = seed.getJSONObject("ipLocation");
        } else if (path.contains("/tradeServiceDescription/") && name.endsWith(".json")) {
            file = seed.getJSONObject("descriptions").getJSONObject(name.substring(0, name.length() - 5));
        }
        if (file != null) {
            send(ex, 200, "application/json; charset=UTF-8", file.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = objects.get(path);
        if (bytes == null) {
            bytes = objects.get("/" + BUCKET + path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, path.endsWith(".amr") ? "audio/amr" : "application/octet-stream", bytes);
        }
    }

    /**
     * WeChat's OAuth token exchange (GET api.weixin.qq.com/sns/oauth2/access_token?appid&secret&code
     * &grant_type), answered as WeChat's server does: an error {errcode, errmsg} for a missing code,
     * else the user's token and ids. The code stands for the WeChat user who authorised, so the same
     * code gives the same openid (28 characters, as WeChat's); the app id and secret are not checked,
     * the stand-in has no copy of them.
     */
    private void weiXinToken(HttpExchange ex, String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        String code = params.get("code");
        JSONObject answer = new JSONObject(true);
        if (code == null || code.isEmpty()) {
            answer.put("errcode", 41008);
            answer.put("errmsg", "missing code");
        } else {
            // Any non-empty code is accepted, and may be used again and again, whereas WeChat
            // answers errcode 40029 for a code it did not issue and 40163 for a code already used.
            String user = md5(code.getBytes(StandardCharsets.UTF_8)).toLowerCase();
            answer.put("access_token", "ACCESS" + md5(("token" + code).getBytes(StandardCharsets.UTF_8)));
            answer.put("expires_in", 7200);
            answer.put("refresh_token", "REFRESH" + md5(("refresh" + code).getBytes(StandardCharsets.UTF_8)));
            answer.put("openid", "o" + user.substring(0, 27));
            answer.put("scope", "snsapi_userinfo");
            answer.put("unionid", "u" + user.substring(5, 32));
        }
        send(ex, 200, "application/json; charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * OSS PutObject, path style (/bucket/key) or to the object path. The bytes are kept; when the
     * request carries the OSS upload callback of a chat file, the callback's work (adding the
     * image or voice message to the order's chat) is done here, as the product server would.
     */
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        // No Authorization header or signature is checked, unlike OSS, which refuses an unsigned
        // or wrongly signed PutObject with 403.
        objects.put(path, body);
        JSONObject answer = new JSONObject();
        answer.put("Status", "OK");
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        if (callback != null) {
            JSONObject cb = JSON.parseObject(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8));
            String cbUrl = cb.getString("callbackUrl");
            int at = cbUrl == null ? -1 : cbUrl.indexOf("filename=");
            if (at >= 0) {
                userRpc.uploaded(cbUrl.substring(at + "filename=".length()), baseUrl() + path);
            }
        }
        ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
        // This JSON body goes out even when there is no callback header, whereas OSS answers a
        // plain PutObject without a callback with an empty body.
        send(ex, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
