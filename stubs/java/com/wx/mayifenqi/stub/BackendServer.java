// Stand-in for the app's backend (not served): a small local HTTP server answering the app's
// endpoints from /backend-data.json, keeping users, codes and reports in memory.
package com.wx.mayifenqi.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    /** A refused request: answered as {"code": -1 (or the given code), "message": ..., "data": null}. */
    private static class Refused extends Exception {
        final int code;

        Refused(String message) {
            this(-1, message);
        }

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class User {
        final String uid;
        final String phone;
        volatile boolean extend;

        User(String uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }
    }

    private static final int APK_SIZE = 4096;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final List<JsonObject> loans = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private volatile int versionCode;

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> accesses = new CopyOnWriteArrayList<>();
    private final Map<String, Refused> refusals = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        if (in == null) {
            throw new IOException("/backend-data.json not on the class path");
        }
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement e : data.getAsJsonArray("loans")) {
            loans.add(e.getAsJsonObject());
        }
        versionCode = data.getAsJsonObject("version").get("versionCode").getAsInt();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stub could not start: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(Integer.parseInt(System.getProperty("backend.port", "8080")));
        System.out.println("Backend stub running at " + s.baseUrl());
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code sendcode made for this phone, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public List<Map<String, String>> devices() {
        return Collections.unmodifiableList(devices);
    }

    public List<Map<String, String>> feedbacks() {
        return Collections.unmodifiableList(feedbacks);
    }

    public List<Map<String, String>> accesses() {
        return Collections.unmodifiableList(accesses);
    }

    public boolean hasUser(String uid) {
        return uid != null && users.containsKey(uid);
    }

    public void setVersionCode(int code) {
        versionCode = code;
    }

    /** From now on the endpoint at path answers with this code and message instead of its data. */
    public void refuse(String path, int code, String message) {
        refusals.put(path, new Refused(code, message));
    }

    /** Every endpoint answers normally again. */
    public void clearRefusals() {
        refusals.clear();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.equals("download/app.apk")) {
                // The 4096 bytes served here follow a fixed arithmetic pattern and do not start
                // with the ZIP signature that every APK has, so unlike a real update package they
                // cannot be installed; only the download, progress reporting and file handling can
                // be exercised with them.
                byte[] apk = new byte[APK_SIZE];
                for (int i = 0; i < apk.length; i++) {
                    apk[i] = (byte) (i * 31 + (i >> 8));
                }
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            if (path.startsWith("loannews/img/show/")) {
                // The app's image path, on any host: the runs proxy its fixed image hosts here.
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                // Every image path gets the same 16x16 solid-colour PNG, whatever the path names,
                // where a real image service would return the picture that was asked for.
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(0x2E7D32));
                g.fillRect(0, 0, 16, 16);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
            if (path.startsWith("page/")) {
                String title = pageTitle(path.substring(5));
                if (title == null) {
                    send(ex, 404, null, null);
                } else {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                            + title + "</h1></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            boolean post = path.equals("api/mobile/item/access");
            if (!isEndpoint(path)) {
                send(ex, 404, null, null);
                return;
            }
            if (!ex.getRequestMethod().equals(post ? "POST" : "GET")) {
                send(ex, 405, null, null);
                return;
            }
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if (post) {
                params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            JsonObject answer = new JsonObject();
            try {
                Refused refusal = refusals.get(path);
                if (refusal != null) {
                    throw refusal;
                }
                User user = path.startsWith("api/") ? user(ex.getRequestHeaders().getFirst("uid")) : null;
                answer.addProperty("code", 0);
                answer.addProperty("message", "ok");
                answer.add("data", answer(path, params, user));
            } catch (Refused r) {
                answer.addProperty("code", r.code);
                answer.addProperty("message", r.getMessage());
                answer.add("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    private static boolean isEndpoint(String path) {
        switch (path) {
            case "mobile/sys/app": case "mobile/sys/channel": case "mobile/sys/app/config":
            case "mobile/sys/recommend": case "mobile/sys/app/version": case "api/mobile/user/cancellation":
            case "mobile/sys/resource": case "mobile/sys/help/loan/item": case "mobile/sys/sendcode":
            case "api/mobile/item/access": case "mobile/sys/web/list": case "basic/common/data/allow/city":
            case "mobile/sys/doLogin": case "api/mobile/user/extend/check": case "api/mobile/user/feedback":
                return true;
            default:
                return false;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private String pageTitle(String name) {
        switch (name) {
            case "agreement": return "用户协议";
            case "assessment": return "信用评估";
            case "assess": return "额度测评";
            default:
                for (JsonObject loan : loans) {
                    if (loan.get("url").getAsString().equals("page/" + name)) {
                        return loan.get("tname").getAsString();
                    }
                }
                return null;
        }
    }

    // ---- endpoints ----

    private User user(String uid) throws Refused {
        if (uid == null || uid.isEmpty()) {
            throw new Refused("请先登录");
        }
        User user = users.get(uid);
        if (user == null) {
            throw new Refused("用户不存在");
        }
        return user;
    }

    private JsonElement answer(String path, Map<String, String> p, User user) throws Refused {
        switch (path) {
            case "mobile/sys/app": {
                JsonObject info = new JsonObject();
                info.addProperty("agreement", baseUrl + "page/agreement");
                info.addProperty("assessment", baseUrl + "page/assessment");
                info.addProperty("assess", baseUrl + "page/assess");
                return info;
            }
            case "mobile/sys/channel":
                devices.add(record(p, "channel", "platform", "imei"));
                return ok();
            case "mobile/sys/app/config":
                return data.get("config").deepCopy();
            case "mobile/sys/recommend": {
                JsonArray list = new JsonArray();
                for (JsonObject loan : loans) {
                    if (loan.has("recommend") && loan.get("recommend").getAsBoolean()) {
                        list.add(out(loan));
                    }
                }
                return list;
            }
            case "mobile/sys/app/version": {
                JsonObject v = data.getAsJsonObject("version").deepCopy();
                v.addProperty("versionCode", versionCode);
                v.addProperty("url", baseUrl + "download/app.apk");
                return v;
            }
            case "api/mobile/user/cancellation":
                users.remove(user.uid);
                return ok();
            case "mobile/sys/resource": {
                String type = p.get("type");
                if (type == null || type.isEmpty()) {
                    throw new Refused("缺少参数type");
                }
                JsonElement texts = data.getAsJsonObject("banners").get(type);
                return texts == null ? new JsonArray() : texts.deepCopy();
            }
            case "mobile/sys/help/loan/item":
                return out(loan(data.get("featured").getAsInt()));
            case "mobile/sys/sendcode": {
                String phone = p.get("phone");
                if (phone == null || phone.isEmpty()) {
                    throw new Refused("请输入手机号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                // Nothing is delivered to the phone, although the answer says the code was sent:
                // the code is only printed here and kept for lastCode.
                System.out.println("[backend stub] code for " + phone + ": " + code);
                return gson.toJsonTree("验证码已发送至" + phone);
            }
            case "api/mobile/item/access": {
                JsonObject loan = null;
                try {
                    loan = loan(Integer.parseInt(p.get("tid")));
                } catch (NumberFormatException ignored) {
                    // refused below
                }
                if (loan == null) {
                    throw new Refused("产品不存在");
                }
                Map<String, String> rec = new LinkedHashMap<>(p);
                rec.put("uid", user.uid);
                accesses.add(Collections.unmodifiableMap(rec));
                return ok();
            }
            case "mobile/sys/web/list":
                return webList(p);
            case "basic/common/data/allow/city":
                return data.get("cities").deepCopy();
            case "mobile/sys/doLogin":
                return login(p.get("phone"), p.get("code"));
            case "api/mobile/user/extend/check":
                return gson.toJsonTree(user.extend);
            case "api/mobile/user/feedback": {
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new Refused("请输入反馈内容");
                }
                Map<String, String> rec = new LinkedHashMap<>();
                rec.put("uid", user.uid);
                rec.put("content", content);
                feedbacks.add(Collections.unmodifiableMap(rec));
                return ok();
            }
            default:
                throw new IllegalStateException(path);
        }
    }

    private JsonElement ok() {
        return gson.toJsonTree("ok");
    }

    private static Map<String, String> record(Map<String, String> p, String... keys) {
        Map<String, String> rec = new LinkedHashMap<>();
        for (String k : keys) {
            if (p.containsKey(k)) {
                rec.put(k, p.get(k));
            }
        }
        return Collections.unmodifiableMap(rec);
    }

    private JsonObject loan(int tid) {
        for (JsonObject loan : loans) {
            if (loan.get("tid").getAsInt() == tid) {
                return loan;
            }
        }
        return null;
    }

    /** The loan as the app sees it: absolute url, no data-file flags. */
    private JsonObject out(JsonObject loan) {
        JsonObject o = loan.deepCopy();
        o.remove("recommend");
        o.addProperty("url", baseUrl + loan.get("url").getAsString());
        return o;
    }

    private JsonElement login(String phone, String code) throws Refused {
        if (phone == null || phone.isEmpty()) {
            throw new Refused("请输入手机号");
        }
        String sent = codes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Refused("验证码错误");
        }
        User user;
        synchronized (users) {
            user = null;
            for (User u : users.values()) {
                if (u.phone.equals(phone)) {
                    user = u;
                }
            }
            if (user == null) {
                user = new User(UUID.randomUUID().toString().replace("-", ""), phone);
                users.put(user.uid, user);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("uid", user.uid);
        bean.addProperty("phone", user.phone);
        bean.addProperty("extend", user.extend);
        return bean;
    }

    private JsonElement webList(Map<String, String> p) throws Refused {
        long minAmount = number(p, "lamount", Long.MIN_VALUE);
        long maxAmount = number(p, "gamount", Long.MAX_VALUE);
        long minTerm = number(p, "lterm", Long.MIN_VALUE);
        long maxTerm = number(p, "gterm", Long.MAX_VALUE);
        long page = number(p, "page", 1);
        long rows = number(p, "rows", 10);
        if (page < 1 || rows < 1) {
            throw new Refused("分页参数错误");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject loan : loans) {
            if (loan.get("lamount").getAsLong() <= maxAmount && loan.get("gamount").getAsLong() >= minAmount
                    && loan.get("lterm").getAsLong() <= maxTerm && loan.get("gterm").getAsLong() >= minTerm) {
                list.add(loan);
            }
        }
        String sort = p.get("sort");
        if (sort != null && !sort.isEmpty()) {
            Comparator<JsonObject> order;
            switch (sort) {
                case "0": order = by("apply", true); break;
                case "1": order = by("time", true); break;
                case "2": order = by("speed", false); break;
                case "3": order = by("gamount", true); break;
                case "4": order = by("rate", false); break;
                default: throw new Refused("排序参数错误: " + sort);
            }
            Collections.sort(list, order);
        }
        JsonArray result = new JsonArray();
        long from = (page - 1) * rows;
        for (long i = from; i < list.size() && i < from + rows; i++) {
            result.add(out(list.get((int) i)));
        }
        return result;
    }

    private static Comparator<JsonObject> by(final String field, final boolean descending) {
        return (a, b) -> {
            int c = Double.compare(a.get(field).getAsDouble(), b.get(field).getAsDouble());
            return descending ? -c : c;
        };
    }

    private static long number(Map<String, String> p, String key, long absent) throws Refused {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            return absent;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Refused("参数格式错误: " + key);
        }
    }
}
