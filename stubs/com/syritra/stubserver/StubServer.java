/*
 * Stand-in for the app's own server, which cannot be had: it answers every endpoint that
 * com.telrenex.xlib.api calls, with users, sessions, bookcases, reading history, purchases and
 * logs kept in memory, and books read from stubserver.json beside this class (made-up text).
 * There is no SMS gateway: it prints each code it would send. No endpoint gives gold; only a test
 * may, through creditGold.
 * Envelope: {"code": 0 on success, "msg": text, "data": ...}. Session: the cookie SID.
 */
package com.syritra.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final long MONTH = 30L * 24 * 3600;

    private final int port;
    private final JsonObject config;
    private final Map<String, JsonObject> books = new LinkedHashMap<>();
    private final Map<String, JsonObject> chapters = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Set<String> anonymousTokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        new StubServer(port).start();
        System.out.println("StubServer listening on http://localhost:" + port + "/");
    }

    public StubServer(int port) {
        this.port = port;
        InputStream in = StubServer.class.getResourceAsStream("stubserver.json");
        config = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement b : config.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            books.put(str(book, "articleid"), book);
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                c.getAsJsonObject().addProperty("articleid", str(book, "articleid"));
                chapters.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
            }
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: a recharge, the only way gold reaches a user. */
    public synchronized void creditGold(String username, int gold) {
        User u = users.get(username);
        u.gold += gold;
        u.pays.add(0, obj("paytype_text", "test credit", "buytime_text", now(), "egold", "" + gold,
                "payflag_text", "paid", "payflag", "1"));
    }

    /** Test hook: the push device token a user's app sent. */
    public synchronized String deviceToken(String username) {
        return users.get(username).deviceToken;
    }

    /** Test hook: the last code "sent" to a mobile number. */
    public synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    private static class User {
        int uid;
        String username, password, nickname, sex = "0", mobile = "", avatar = "", tags = "", deviceToken;
        String signedOn, invitedBy;
        int gold, silver;
        byte[] avatarBytes;
        final Set<String> bookcase = new LinkedHashSet<>();
        final Map<String, String[]> history = new LinkedHashMap<>();
        final Set<String> bought = new HashSet<>();
        final Map<String, String[]> oauth = new HashMap<>();
        final List<Object> purchases = new ArrayList<>(), pays = new ArrayList<>(),
                messages = new ArrayList<>(), invites = new ArrayList<>();
    }

    private static class Session {
        String user, regMobile;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/avatar/")) {
            User owner = null;
            for (User u : users.values()) {
                if (path.equals("/avatar/" + u.uid + ".jpg")) owner = u;
            }
            byte[] image = owner == null ? null : owner.avatarBytes;
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            if (image != null) ex.getResponseBody().write(image);
            ex.close();
            return;
        }
        if (path.equals("/" + str(config, "android_url"))) {
            // Unlike a real download, the body is a short text rather than an installable package,
            // even though the header names the Android package type, so an installer given this
            // file rejects it.
            byte[] apk = ("stand-in package of version " + str(config, "android_version")).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
            return;
        }
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        q.remove("password"); // a password is taken from a POST form body only, never from the URL
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), q);
        }
        Session s = session(ex);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        Map<String, Object> resp = new LinkedHashMap<>();
        int status = 200;
        try {
            Object data = route(path, q, s, body, base);
            resp.put("code", 0);
            resp.put("msg", "ok");
            resp.put("data", data);
        } catch (Fail f) {
            if (f.code == 404) status = 404;
            resp.put("code", f.code);
            resp.put("msg", f.getMessage());
        }
        byte[] out = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object route(String path, Map<String, String> q, Session s, byte[] body, String base) {
        User u = s.user == null ? null : users.get(s.user);
        String mobile = q.get("mobile");
        switch (path) {
            case "/api/user/login": {
                User found = users.get(q.get("username"));
                check(found != null && found.password.equals(q.get("password")), "wrong username or password");
                s.user = found.username;
                return null;
            }
            case "/app/logout":
                login(u);
                s.user = null;
                return null;
            case "/api/user/secret_login":
                login(u);
                return null;
            case "/api/user/reg/step1":
                check(mobile != null && mobile.matches("1\\d{10}"), "not a mobile number");
                check(byMobile(mobile) == null, "this number is already registered");
                sendCode("reg", mobile);
                return null;
            case "/api/user/reg/step2":
                takeCode("reg", mobile, q.get("code"));
                s.regMobile = mobile;
                return null;
            case "/api/user/reg/step3": {
                check(s.regMobile != null, "verify a mobile number first");
                User created = newUser(q.get("username"), q.get("password"));
                created.mobile = s.regMobile;
                s.regMobile = null;
                s.user = created.username;
                return null;
            }
            case "/app/oauth": {
                String openid = q.get("unionid");
                checkSign(openid, q);
                User found = null;
                for (User each : users.values()) {
                    String[] bind = each.oauth.get(q.get("type"));
                    if (bind != null && bind[0].equals(openid)) found = each;
                }
                if (found == null) {
                    found = newUser("u" + (10001 + users.size()), token(12));
                    found.oauth.put(q.get("type"), new String[]{openid, q.get("nickname")});
                    found.nickname = q.get("nickname");
                    found.sex = "1".equals(q.get("sex")) ? "1" : "0";
                    found.avatar = q.get("avatar") == null ? "" : q.get("avatar");
                }
                s.user = found.username;
                return null;
            }
            case "/api/user/oauth/add": {
                login(u);
                checkSign(q.get("openid"), q);
                for (User each : users.values()) {
                    String[] bind = each.oauth.get(q.get("type"));
                    check(bind == null || !bind[0].equals(q.get("openid")), "this account is bound to another user");
                }
                u.oauth.put(q.get("type"), new String[]{q.get("openid"), q.get("nickname")});
                return null;
            }
            case "/api/user/oauth/list": {
                login(u);
                Map<String, Object> list = new LinkedHashMap<>();
                for (String t : new String[]{"wechat", "qq", "sina"}) {
                    String[] bind = u.oauth.get(t);
                    list.put(t, obj("bind", bind == null ? "0" : "1", "nickname", bind == null ? "" : bind[1]));
                }
                return list;
            }
            case "/api/app/invite/active": {
                login(u);
                User inviter = null;
                for (User each : users.values()) {
                    if (("" + each.uid).equals(q.get("code"))) inviter = each;
                }
                check(inviter != null && inviter != u, "no such invite code");
                check(u.invitedBy == null, "an invite code was already used");
                u.invitedBy = q.get("code");
                int gift = config.get("invite_silver").getAsInt();
                inviter.silver += gift;
                inviter.invites.add(0, obj("message", u.username + " joined with your code", "gift", "" + gift,
                        "created_at", now()));
                return null;
            }
            case "/api/user/password/reset/sms":
                login(u);
                check(u.mobile.length() > 0 && u.mobile.equals(mobile), "not your bound number");
                sendCode("reset", mobile);
                return null;
            case "/api/user/password/reset/sms/verify":
                login(u);
                takeCode("reset", mobile, q.get("code"));
                return null;
            case "/api/user/password/reset":
                login(u);
                checkPassword(q.get("password"));
                u.password = q.get("password");
                return null;
            case "/api/user/password/forget/sms":
                check(byMobile(mobile) != null, "no user has this number");
                sendCode("forget", mobile);
                return null;
            case "/api/user/password/forget": {
                takeCode("forget", mobile, q.get("code"));
                User owner = byMobile(mobile);
                owner.password = token(8);
                System.out.println("SMS to " + mobile + ": your new password is " + owner.password);
                return null;
            }
            case "/api/user/mobile/sms":
                login(u);
                check(mobile != null && mobile.matches("1\\d{10}"), "not a mobile number");
                check(byMobile(mobile) == null, "this number is already bound");
                sendCode("bind", mobile);
                return null;
            case "/api/user/mobile/bind":
                login(u);
                takeCode("bind", mobile, q.get("code"));
                check(byMobile(mobile) == null, "this number is already bound");
                u.mobile = mobile;
                return null;
            case "/api/user/mobile/sms/unbind":
                login(u);
                check(u.mobile.length() > 0, "no number is bound");
                sendCode("unbind", u.mobile);
                return null;
            case "/api/user/mobile/unbind":
                login(u);
                takeCode("unbind", u.mobile, q.get("code"));
                u.mobile = "";
                return null;
            case "/app/init": {
                Map<String, Object> init = new LinkedHashMap<>();
                for (String key : new String[]{"invite_silver", "voice", "android_version", "android_description"}) {
                    init.put(key, str(config, key));
                }
                init.put("android_url", base + str(config, "android_url"));
                for (String key : new String[]{"bookstore_catalog", "article_catalog"}) {
                    List<Object> list = new ArrayList<>();
                    for (JsonElement c : config.getAsJsonArray(key)) {
                        list.add(obj("name", str(c.getAsJsonObject(), "name"), "url", base + str(c.getAsJsonObject(), "url")));
                    }
                    init.put(key, list);
                }
                return init;
            }
            case "/api/app/push/device_token": {
                String t = q.get("device_token");
                check(t != null && t.length() > 0, "no device token");
                if (u != null) u.deviceToken = t;
                else anonymousTokens.add(t);
                return null;
            }
            case "/api/user/tags/update":
                login(u);
                check(q.get("tags") != null && q.get("tags").length() > 0, "no tags");
                u.tags = q.get("tags");
                return null;
            case "/app/bookcase": {
                login(u);
                List<Object> list = new ArrayList<>();
                for (String id : u.bookcase) {
                    JsonObject b = books.get(id);
                    list.add(obj("articleid", id, "articlename", str(b, "articlename"), "cover", cover(base, id),
                            "fullflag", str(b, "fullflag"), "is_recommend", str(b, "is_recommend"),
                            "lastchapterid", str(last(b), "id")));
                }
                return list;
            }
            case "/app/bookcase/read_history": {
                login(u);
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String[]> e : u.history.entrySet()) {
                    JsonObject b = books.get(e.getKey());
                    list.add(0, obj("articleid", e.getKey(), "articlename", str(b, "articlename"), "cover", cover(base, e.getKey()),
                            "lastreadchapterid", e.getValue()[0], "lastreadchaptername", e.getValue()[1],
                            "lastreadtime", e.getValue()[2], "fullflag", str(b, "fullflag")));
                }
                return list;
            }
            case "/app/reader/new_chapter": {
                List<Object> list = new ArrayList<>();
                Collection<String> ids = u == null ? Collections.<String>emptySet() : u.bookcase;
                if (q.get("articleid") != null && !q.get("articleid").isEmpty()) {
                    ids = Arrays.asList(q.get("articleid").split(","));
                }
                for (String id : ids) {
                    JsonObject b = book(id);
                    list.add(obj("articleid", id, "chapterid", str(last(b), "id"), "chaptername", str(last(b), "name")));
                }
                return list;
            }
            case "/app/bookcase/add":
                login(u);
                book(q.get("articleid"));
                u.bookcase.add(q.get("articleid"));
                return null;
            case "/app/bookcase/remove":
                login(u);
                for (String id : String.valueOf(q.get("articleid")).split(",")) {
                    check(u.bookcase.remove(id), "not in the bookcase");
                }
                return null;
            case "/app/bookcase/sign_status":
                login(u);
                return obj("sign", today().equals(u.signedOn) ? "1" : "0");
            case "/app/bookcase/sign_in":
                login(u);
                check(!today().equals(u.signedOn), "already signed in today");
                u.signedOn = today();
                u.silver += config.get("sign_silver").getAsInt();
                return null;
            case "/api/book/hot_words":
                return config.get("hot_words");
            case "/app/reader/chapters": {
                JsonObject b = book(q.get("articleid"));
                List<Object> list = new ArrayList<>();
                for (JsonElement c : b.getAsJsonArray("chapters")) {
                    JsonObject ch = c.getAsJsonObject();
                    list.add(new String[]{str(ch, "id"), str(ch, "name"), "0", str(ch, "vip"), str(ch, "price")});
                }
                return obj("book", obj("articleid", str(b, "articleid"), "articlename", str(b, "articlename"),
                        "cover", cover(base, str(b, "articleid")), "fullflag", str(b, "fullflag")), "chapters", list);
            }
            case "/app/reader/chapter": {
                JsonObject ch = chapter(q.get("chapterid"));
                boolean open = !"1".equals(str(ch, "vip")) || u != null && u.bought.contains(str(ch, "id"));
                if (!open && u != null && "1".equals(q.get("autobuy")) && price(ch) <= u.gold + u.silver) {
                    buy(u, ch);
                    open = true;
                }
                if (u != null) {
                    u.history.remove(str(ch, "articleid"));
                    u.history.put(str(ch, "articleid"), new String[]{str(ch, "id"), str(ch, "name"), "" + seconds()});
                }
                return obj("chapterid", str(ch, "id"), "chaptername", str(ch, "name"),
                        "chaptercontent", open ? str(ch, "text") : "", "vip_expire_at", "0", "price", str(ch, "price"),
                        "book_price", "0",
                        "user_gold", u == null ? "0" : "" + u.gold, "user_silver", u == null ? "0" : "" + u.silver);
            }
            case "/app/reader/chapter/purchase": {
                login(u);
                JsonObject ch = chapter(q.get("chapterid"));
                check("1".equals(str(ch, "vip")), "this chapter is free");
                check(!u.bought.contains(str(ch, "id")), "already bought");
                check(price(ch) <= u.gold + u.silver, "not enough gold");
                buy(u, ch);
                return null;
            }
            case "/app/reader/chapter/price": {
                login(u);
                int total = 0;
                for (String id : String.valueOf(q.get("chapterid")).split(",")) {
                    JsonObject ch = chapter(id);
                    if ("1".equals(str(ch, "vip")) && !u.bought.contains(id)) total += price(ch);
                }
                return obj("book_price", "0", "total_price", "" + total,
                        "user_gold", "" + u.gold, "user_silver", "" + u.silver);
            }
            case "/app/user":
                login(u);
                return obj("uid", "" + u.uid, "username", u.username, "password", u.password,
                        "nickname", u.nickname, "sex", u.sex, "mobile", u.mobile,
                        "avatar", u.avatarBytes != null ? base + "avatar/" + u.uid + ".jpg" : u.avatar,
                        "vip_expire", "0", "gold", "" + u.gold, "silver", "" + u.silver,
                        "new_user_gift_silver", str(config, "bind_gift_silver"));
            case "/api/user/avatar/upload":
                login(u);
                check(body.length > 0, "no image");
                u.avatarBytes = body;
                return null;
            case "/api/user/profile/update":
                login(u);
                check("0".equals(q.get("sex")) || "1".equals(q.get("sex")), "sex must be 0 or 1");
                check(q.get("nickname") != null && q.get("nickname").trim().length() > 0, "empty nickname");
                u.sex = q.get("sex");
                u.nickname = q.get("nickname").trim();
                return null;
            case "/api/user/message":
                login(u);
                return page(u.messages, q);
            case "/api/user/pay_log":
                login(u);
                return obj("gold", "" + u.gold, "pay_log", page(u.pays, q));
            case "/api/user/purchase_log": {
                login(u);
                boolean old = "old".equals(q.get("type"));
                List<Object> list = new ArrayList<>();
                for (Object p : u.purchases) {
                    long t = Long.parseLong((String) ((Map<?, ?>) p).get("buytime"));
                    if (old == (seconds() - t > MONTH)) list.add(p);
                }
                return page(list, q);
            }
            case "/api/user/invite_log": {
                login(u);
                int silver = 0;
                for (Object i : u.invites) silver += Integer.parseInt((String) ((Map<?, ?>) i).get("gift"));
                return obj("total", "" + u.invites.size(), "silver", "" + silver, "logs", page(u.invites, q));
            }
            default:
                throw new Fail(404, "no such endpoint: " + path);
        }
    }

    private User newUser(String username, String password) {
        check(username != null && username.matches("\\w{3,32}"), "username: 3 to 32 letters, digits or _");
        check(!users.containsKey(username), "this username is taken");
        checkPassword(password);
        User u = new User();
        u.uid = 10001 + users.size();
        u.username = username;
        u.nickname = username;
        u.password = password;
        u.messages.add(obj("title", "Welcome", "content", "Welcome, " + username + ".", "postdate", "" + seconds()));
        users.put(username, u);
        return u;
    }

    private void buy(User u, JsonObject ch) {
        int price = price(ch);
        int silver = Math.min(u.silver, price);
        u.silver -= silver;
        u.gold -= price - silver;
        u.bought.add(str(ch, "id"));
        JsonObject b = books.get(str(ch, "articleid"));
        u.purchases.add(0, obj("articleid", str(b, "articleid"), "articlename", str(b, "articlename"),
                "chaptername", str(ch, "name"), "saleprice", "" + (price - silver), "esilver", "" + silver,
                "buytime", "" + seconds()));
    }

    private void sendCode(String purpose, String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(purpose + " " + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": your code is " + code);
    }

    private void takeCode(String purpose, String mobile, String code) {
        check(code != null && code.equals(codes.get(purpose + " " + mobile)), "wrong code");
        codes.remove(purpose + " " + mobile);
    }

    private void checkSign(String openid, Map<String, String> q) {
        String sign = md5(openid + q.get("access_token") + q.get("type") + str(config, "sign_salt"));
        check(openid != null && sign.equals(q.get("sign")), "bad sign");
    }

    private static void checkPassword(String password) {
        check(password != null && password.length() >= 6, "the password needs 6 characters or more");
    }

    private static void login(User u) {
        if (u == null) throw new Fail(401, "please log in");
    }

    private static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(1, msg);
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.length() > 0 && u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    private JsonObject book(String id) {
        JsonObject b = id == null ? null : books.get(id);
        check(b != null, "no such book");
        return b;
    }

    private JsonObject chapter(String id) {
        JsonObject c = id == null ? null : chapters.get(id);
        check(c != null, "no such chapter");
        return c;
    }

    private static JsonObject last(JsonObject book) {
        JsonArray list = book.getAsJsonArray("chapters");
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /**
     * Nothing here serves these links: a /cover/ request falls through route to its default case
     * and gets a 404 with a JSON body instead of an image.
     */
    private static String cover(String base, String articleid) {
        return base + "cover/" + articleid + ".jpg";
    }

    private static int price(JsonObject chapter) {
        return Integer.parseInt(str(chapter, "price"));
    }

    private static List<Object> page(List<Object> list, Map<String, String> q) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private Session session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SID") && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
            }
        }
        String id = token(24);
        sessions.put(id, new Session());
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/; HttpOnly");
        return sessions.get(id);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private String token(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes())) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
