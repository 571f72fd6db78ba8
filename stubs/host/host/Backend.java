// Stand-in for the app's backend server (not part of this project): a JDK HttpServer on loopback
// that answers the paths the app posts to, doing the work on in-memory state loaded from
// stubs/host/seed.json. Every request it gets is kept in got and printed.
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    /** The private key that matches AlgorithmUtil's public key. */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKRZu/aCUnPCeVoX9HuqXG7ArLG8puHo+lz8lIVmgjTlVRYHKG5vGOOv+3bgP8EQht8Z71+lSygsBIHUrRSdHMatXzF/+l1bQ5P8ieiShbUEe/E8jpsNjodpP02L4n6JnOSVfhyj8tIMW9cjQJMt+P88NWiNdcE+d4Ye8XSDfyuvAgMBAAECgYAQm9zp8YuhlTKsTyVu5e2HZ8NMBvOaeu/qO8BKpuxbqh1qJ3kHiASs5dj0z37B5QisPTO6p7qrqZ8e+74uCh6hL4CKSongl+f2C9o7rxA0btulv5VtA09oXtEJ5m/2BV8nPi0S2kEmiO3kvQW4+nID9DEAt1ENaFIxYTpCHj+o8QJBALJOzdrp44DFdBohF6s0aAbiyt5UrMjp3sWvGMuoxxSc/KMKHKbJjcaZaBOG1iLv1tRJlypgea/ZHcAkxhNFuMcCQQDr9hMMw6rCFMIAx7BYnUYRu8J6tPq5g59kY2EbOGxhM9UIbz6YKQr8Q2TIbmdD5RQ4kpwmNpv2EfQfu0Yr0R3ZAkB6JvRtsWdy01JbiCov1oIhnYL/VyDbryQ3Z2HkO6bO31FP3GCOfmvLD1M2dVwDqS0SV6vgkyEqL+JqvIaZs10HAkAXyqgBEXmWOCGXkorlZHY8M4JYfQcKzYq0xJB1/ipvYpqITy8wiHLjHKh8zST8Y4y2Z5H3CGqRVR4YVPmuUVeBAkEAqf/Bd7gvBnWMmiLkH9Xs8UdQtQk48sRV79//T9wfe2+aJhLS9cNuKwPR8NA8lkrSn5nypQraXQMrzNiSdV8I9g==";

    public final List<String> got = Collections.synchronizedList(new ArrayList<String>());
    public final JSONObject db;
    final HttpServer http;
    final Map<String, Route> routes = new HashMap<String, Route>();

    interface Route {
        Object answer(Map<String, String> p) throws Exception;
    }

    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts on the given port, 0 for a free one. */
    public Backend(int port) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/host/seed.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/photo/", this::servePhoto);
        routes.put("/user/encrypt/login", p -> {
            Map<String, String> s = secret(p);
            JSONObject u = find("users", "phone", s.get("phone"));
            if (u == null) throw new Refused(1, "该手机号未注册");
            if (!u.getString("password").equals(s.get("password"))) throw new Refused(1, "密码错误");
            return pub(u);
        });
        routes.put("/user/encrypt/phone/requset", p -> {
            Map<String, String> s = secret(p);
            String phone = s.get("phone");
            boolean known = find("users", "phone", phone) != null;
            if (known && "true".equals(s.get("reg"))) throw new Refused(1, "该手机号已注册");
            if (!known && !"true".equals(s.get("reg"))) throw new Refused(1, "该手机号未注册");
            String code = String.valueOf(100000 + random.nextInt(900000));
            sms.put(phone, code);
            System.out.println("SMS to " + phone + ": 验证码 " + code);
            return null;
        });
        routes.put("/user/phone/valid", p -> {
            checkCode(p.get("phone"), p.get("token"));
            return null;
        });
        routes.put("/user/encrypt/register", p -> {
            Map<String, String> s = secret(p);
            checkCode(s.get("phone"), s.get("token"));
            if (find("users", "phone", s.get("phone")) != null) throw new Refused(1, "该手机号已注册");
            return pub(register(s, "phone", "password"));
        });
        routes.put("/user/encrypt/register/token", p -> {
            Map<String, String> s = secret(p);
            if (byToken(s) != null) throw new Refused(1, "该账号已注册");
            return pub(register(s, "qq", "wechat"));
        });
        routes.put("/user/login/token", p -> {
            JSONObject u = byToken(p);
            if (u == null) throw new Refused(1, "该账号未注册");
            return pub(u);
        });
        routes.put("/user/auto", p -> {
            JSONObject u = me(p);
            if (p.containsKey("sync")) u.put("sync", p.get("sync"));
            return pub(u);
        });
        routes.put("/user/encrypt/changepwd", p -> {
            Map<String, String> s = secret(p);
            JSONObject u;
            if (s.containsKey("uid")) {
                u = me(s);
            } else {
                checkCode(s.get("phone"), s.get("token"));
                u = find("users", "phone", s.get("phone"));
            }
            u.put("password", s.get("password"));
            return null;
        });
        routes.put("/user/wealth", p -> pick(me(p), "gold", "silver", "point"));
        routes.put("/user/infov2", p -> {
            me(p);
            JSONObject u = find("users", "uid", p.get("tuid"));
            if (u == null) throw new Refused(1, "用户不存在");
            return p.get("uid").equals(p.get("tuid")) ? pub(u) : pick(u, "uid", "nick", "face", "sex", "birth", "summary",
                    "voice", "sill", "province", "city", "district", "auth", "photos");
        });
        routes.put("/user/edit", p -> {
            JSONObject u = me(p);
            for (String key : new String[]{"nick", "face", "voice", "summary", "sill", "province", "city", "district", "birth"}) {
                if (p.containsKey(key)) u.put(key, val(key, p.get(key)));
            }
            return pub(u);
        });
        routes.put("/user/photo/add", p -> {
            JSONObject u = me(p);
            JSONObject photo = new JSONObject();
            int id = ++lastPhotoId;
            pictures.put(id, Base64.getMimeDecoder().decode(p.get("photo")));
            photo.put("id", id);
            photo.put("photo", url() + "/photo/small/" + id + ".jpg");
            photo.put("w", Integer.valueOf(p.get("w")));
            photo.put("h", Integer.valueOf(p.get("h")));
            u.getJSONArray("photos").add(0, photo);
            return photo;
        });
        routes.put("/user/photo/del", p -> {
            JSONArray photos = me(p).getJSONArray("photos");
            for (Object photo : photos) {
                if (((JSONObject) photo).getString("id").equals(p.get("id"))) {
                    photos.remove(photo);
                    return photo;
                }
            }
            throw new Refused(1, "照片不存在");
        });
        routes.put("/user/push", p -> {
            JSONObject push = me(p).getJSONObject("push");
            push.put(p.get("type"), Boolean.valueOf(p.get("on")));
            return push;
        });
        routes.put("/user/record", p -> {
            int uid = me(p).getIntValue("uid");
            return page(rows("records").filter(r -> r.getString("type").equals(p.get("type"))
                    && (r.getIntValue("consumerUid") == uid || r.getIntValue("serveUid") == uid)), "ctime", p);
        });
        routes.put("/user/share", p -> {
            JSONObject share = new JSONObject();
            share.put("id", Integer.valueOf(p.get("id")));
            share.put("ctime", now());
            me(p).getJSONArray("shares").add(share);
            return share;
        });
        routes.put("/user/mcount", p -> {
            int uid = me(p).getIntValue("uid");
            JSONObject count = new JSONObject();
            count.put("count", rows("records").filter(r -> r.getIntValue("consumerUid") == uid || r.getIntValue("serveUid") == uid).count());
            return count;
        });
        routes.put("/user/daily", p -> {
            JSONObject u = me(p);
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JSONObject daily = new JSONObject();
            daily.put("date", LocalDate.now().toString());
            daily.put("share", u.getJSONArray("shares").stream().filter(o -> ((JSONObject) o).getLongValue("ctime") >= today).count());
            daily.put("online", u.getLongValue("online") >= today);
            return daily;
        });
        routes.put("/user/auth", p -> {
            JSONObject u = me(p);
            u.put("authType", Integer.valueOf(p.get("type")));
            return pick(u, "auth", "authType");
        });
        routes.put("/user/values", p -> pick(me(p), "gold", "silver", "point", "auth", "sill"));
        routes.put("/user/invite/record", p -> {
            JSONObject u = me(p);
            JSONObject container = new JSONObject();
            JSONArray wraps = new JSONArray();
            for (Object invited : page(rows("users").filter(r -> r.getIntValue("fuid") == u.getIntValue("uid")), "ctime", p)) {
                JSONObject wrap = new JSONObject();
                wrap.put("invite", pick((JSONObject) invited, "uid", "nick", "face", "ctime"));
                wraps.add(wrap);
            }
            container.put("wraps", wraps);
            JSONObject reward = u.getJSONObject("reward");
            container.put("reward", reward.getLongValue("point") + reward.getLongValue("silver") > 0 ? reward : null);
            return container;
        });
        routes.put("/user/invite/open", p -> {
            JSONObject u = me(p);
            String money = p.get("type").equals(String.valueOf(SILVER)) ? "silver" : "point";
            long amount = u.getJSONObject("reward").getLongValue(money);
            if (amount == 0) throw new Refused(1, "暂无可领取的奖励");
            u.put(money, u.getLongValue(money) + amount);
            u.getJSONObject("reward").put(money, 0);
            return pick(u, "gold", "silver", "point");
        });
        routes.put("/group/info", p -> {
            JSONObject g = find("groups", "id", p.get("gid"));
            if (g == null) throw new Refused(1, "讨论组不存在");
            return groupWrap(g, me(p).getIntValue("uid"), "true".equals(p.get("members")));
        });
        routes.put("/group/member/del", p -> {
            JSONObject g = find("groups", "id", p.get("gid"));
            JSONObject mine = g == null ? null : member(g, me(p).getIntValue("uid"));
            if (mine == null || mine.getIntValue("permiss") != 1) throw new Refused(1, "只有群主可以移除成员");
            if (!g.getJSONArray("members").remove(member(g, Integer.parseInt(p.get("tuid"))))) throw new Refused(1, "该成员不在讨论组中");
            return null;
        });
        routes.put("/group/mine", p -> {
            int uid = me(p).getIntValue("uid");
            JSONArray groups = new JSONArray();
            rows("groups").filter(g -> member(g, uid) != null).forEach(g -> groups.add(groupWrap(g, uid, false)));
            return groups;
        });
        routes.put("/relation/list", p -> {
            JSONObject me = me(p);
            int tuid = Integer.parseInt(p.get("tuid"));
            boolean follow = "true".equals(p.get("follow"));
            JSONArray wraps = new JSONArray();
            for (Object f : page(rows("follows").filter(f -> f.getIntValue(follow ? "uid" : "tuid") == tuid), "ctime", p)) {
                int other = ((JSONObject) f).getIntValue(follow ? "tuid" : "uid");
                JSONObject relation = new JSONObject();
                relation.put("futime", followTime(tuid, other));
                relation.put("fedutime", followTime(other, tuid));
                relation.put("follow", followTime(me.getIntValue("uid"), other) > 0);
                relation.put("remark", remarks(me).get(String.valueOf(other)));
                JSONObject wrap = new JSONObject();
                wrap.put("user", pick(find("users", "uid", other), "uid", "nick", "face"));
                wrap.put("relation", relation);
                wraps.add(wrap);
            }
            return wraps;
        });
        routes.put("/relation/remark", p -> {
            remarks(me(p)).put(p.get("tuid"), p.get("remark"));
            return null;
        });
        routes.put("/relation/atten", p -> {
            int uid = me(p).getIntValue("uid");
            int tuid = Integer.parseInt(p.get("tuid"));
            if (uid == tuid) throw new Refused(1, "不能关注自己");
            db.getJSONArray("follows").removeIf(o -> ((JSONObject) o).getIntValue("uid") == uid && ((JSONObject) o).getIntValue("tuid") == tuid);
            if ("true".equals(p.get("follow"))) {
                db.getJSONArray("follows").add(JSON.parseObject("{uid:" + uid + ",tuid:" + tuid + ",ctime:" + now() + "}"));
            }
            return null;
        });
        routes.put("/prop/shop", p -> {
            me(p);
            JSONArray wraps = new JSONArray();
            rows("props").filter(r -> r.getString("kind").equals(p.get("kind")) && r.getLongValue("seq") < Long.parseLong(p.get("seq")))
                    .sorted(Comparator.comparingLong(r -> -r.getLongValue("seq"))).limit(Long.parseLong(p.get("size")))
                    .forEach(r -> wraps.add(Collections.singletonMap("prop", pick(r, "id", "name", "price", "seq"))));
            return wraps;
        });
        routes.put("/prop/mine", p -> {
            int uid = me(p).getIntValue("uid");
            JSONArray wraps = new JSONArray();
            rows("userProps").filter(r -> r.getIntValue("uid") == uid).forEach(r -> {
                JSONObject prop = pick(find("props", "id", r.get("pid")), "id", "name", "price");
                prop.put("count", r.get("count"));
                wraps.add(Collections.singletonMap("prop", prop));
            });
            return wraps;
        });
        routes.put("/family/list", p -> {
            me(p);
            return db.getJSONArray("families");
        });
        routes.put("/user/heartbeat", p -> {
            me(p).put("online", System.currentTimeMillis());
            return null;
        });
        routes.put("/user/action/record", p -> {
            me(p);
            JSONObject r = new JSONObject();
            r.put("consumerUid", Integer.valueOf(p.get("consumerUid")));
            r.put("serveUid", Integer.valueOf(p.get("serveUid")));
            r.put("type", Integer.valueOf(p.get("action")));
            r.put("ctime", now());
            db.getJSONArray("records").add(r);
            return r;
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        got.add(path + " " + p);
        System.out.println("backend got " + path + " " + p);
        JSONObject answer = new JSONObject();
        try {
            Route route = routes.get(path);
            if (route == null) throw new Refused(404, "没有这个接口 " + path);
            Object result;
            synchronized (this) {
                result = route.answer(p);
            }
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("result", result);
        } catch (Refused e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        } catch (Exception e) {
            answer.put("code", 500);
            answer.put("msg", "服务器错误 " + e);
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET /photo/small/<id>.jpg (at most 200 px wide) and /photo/big/<id>.jpg (as uploaded). */
    private void servePhoto(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        got.add(exchange.getRequestURI().getPath() + " {}");
        byte[] picture = pictures.get(Integer.valueOf(parts[3].replace(".jpg", "")));
        if (picture != null && parts[2].equals("small")) {
            BufferedImage big = ImageIO.read(new ByteArrayInputStream(picture));
            if (big != null && big.getWidth() > 200) {
                BufferedImage small = new BufferedImage(200, big.getHeight() * 200 / big.getWidth(), BufferedImage.TYPE_INT_RGB);
                small.createGraphics().drawImage(big, 0, 0, small.getWidth(), small.getHeight(), null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(small, "jpg", out);
                picture = out.toByteArray();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (picture != null) os.write(picture);
        }
    }

    /** The fields inside haes/hdata: haes is the AES key under RSA, hdata the JSON under that key. */
    static Map<String, String> secret(Map<String, String> p) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(p.get("haes")));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        String json = new String(aes.doFinal(Base64.getDecoder().decode(p.get("hdata"))), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : JSON.parseObject(json).entrySet()) {
            fields.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
        }
        return fields;
    }

    /** The first row of the table whose field has the value, or null. */
    JSONObject find(String table, String field, Object value) {
        for (Object row : db.getJSONArray(table)) {
            Object v = ((JSONObject) row).get(field);
            if (v != null && value != null && v.toString().equals(value.toString())) return (JSONObject) row;
        }
        return null;
    }

    /** The signed-in user of the request; a skey that does not match the uid is refused. */
    JSONObject me(Map<String, String> p) {
        JSONObject u = find("users", "uid", p.get("uid"));
        if (u == null || !u.getString("skey").equals(p.get("skey"))) throw new Refused(2, "登录已失效，请重新登录");
        return u;
    }

    /** The Money type of silver; any other type is points. */
    static final int SILVER = 2;
    /** The invite reward an inviter gets, in points, for each user who registers with their uid. */
    static final int INVITE_POINTS = 10;
    final Random random = new Random();
    /** The last verification code sent to each phone, as an SMS gateway would send it. */
    public final Map<String, String> sms = new HashMap<String, String>();
    /** The pictures of the photos, by photo id. */
    final Map<Integer, byte[]> pictures = new HashMap<Integer, byte[]>();
    int lastPhotoId = 100;

    void checkCode(String phone, String code) {
        if (code == null || !code.equals(sms.get(phone))) throw new Refused(1, "验证码错误");
    }

    JSONObject byToken(Map<String, String> p) {
        JSONObject u = p.get("qq") == null ? null : find("users", "qq", p.get("qq"));
        return u != null || p.get("wechat") == null ? u : find("users", "wechat", p.get("wechat"));
    }

    /** A new user from the register fields; the inviter named by fuid gets the invite reward. */
    JSONObject register(Map<String, String> s, String... keys) {
        JSONObject u = JSON.parseObject("{auth:0,gold:0,silver:0,point:0,photos:[],push:{},shares:[],reward:{point:0,silver:0}}");
        int uid = rows("users").mapToInt(r -> r.getIntValue("uid")).max().orElse(10000) + 1;
        u.put("uid", uid);
        u.put("skey", UUID.randomUUID().toString());
        u.put("ctime", now());
        for (String key : keys) u.put(key, s.get(key));
        for (String key : new String[]{"nick", "face", "sex", "province", "city", "district", "birth", "fuid"}) {
            u.put(key, val(key, s.get(key)));
        }
        JSONObject inviter = find("users", "uid", s.get("fuid"));
        if (inviter != null) {
            JSONObject reward = inviter.getJSONObject("reward");
            reward.put("point", reward.getLongValue("point") + INVITE_POINTS);
        }
        db.getJSONArray("users").add(u);
        return u;
    }

    JSONObject member(JSONObject group, int uid) {
        return group.getJSONArray("members").stream().map(o -> (JSONObject) o)
                .filter(m -> m.getIntValue("uid") == uid).findFirst().orElse(null);
    }

    /** A member as the app sees it: with the group's name and face. */
    static JSONObject asMember(JSONObject group, JSONObject member) {
        JSONObject out = pick(member, "uid", "permiss");
        out.put("groupid", group.get("id"));
        out.put("gnick", group.get("gnick"));
        out.put("gface", group.get("gface"));
        return out;
    }

    /** The group, its members with their profiles when asked, and the asking user's membership. */
    JSONObject groupWrap(JSONObject group, int uid, boolean withMembers) {
        JSONObject wrap = new JSONObject();
        wrap.put("group", pick(group, "id", "gnick", "gface"));
        JSONObject mine = member(group, uid);
        wrap.put("me", mine == null ? null : asMember(group, mine));
        if (withMembers) {
            JSONArray members = new JSONArray();
            for (Object m : group.getJSONArray("members")) {
                JSONObject userWrap = new JSONObject();
                userWrap.put("member", asMember(group, (JSONObject) m));
                userWrap.put("user", pick(find("users", "uid", ((JSONObject) m).get("uid")), "uid", "nick", "face"));
                members.add(userWrap);
            }
            wrap.put("members", members);
        }
        return wrap;
    }

    /** When a started following b, 0 if a does not follow b. */
    long followTime(int a, int b) {
        return rows("follows").filter(f -> f.getIntValue("uid") == a && f.getIntValue("tuid") == b)
                .mapToLong(f -> f.getLongValue("ctime")).findFirst().orElse(0);
    }

    /** The user's remarks on others, by their uid. */
    static JSONObject remarks(JSONObject user) {
        return (JSONObject) user.computeIfAbsent("remarks", k -> new JSONObject());
    }

    /** The text fields of a user; the others are numbers where the text is one. */
    static final List<String> TEXTS = java.util.Arrays.asList("nick", "face", "voice", "summary");

    static Object val(String key, String v) {
        return v != null && !TEXTS.contains(key) && v.matches("-?\\d{1,18}") ? (Object) Long.valueOf(v) : v;
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject out = new JSONObject();
        for (String key : keys) out.put(key, row.get(key));
        return out;
    }

    Stream<JSONObject> rows(String table) {
        return db.getJSONArray(table).stream().map(o -> (JSONObject) o);
    }

    /** The rows whose field lies before the ctime parameter, newest first, at most size of them. */
    static JSONArray page(Stream<JSONObject> rows, String field, Map<String, String> p) {
        long before = Long.parseLong(p.get("ctime"));
        JSONArray out = new JSONArray();
        rows.filter(r -> r.getLongValue(field) < before).sorted(Comparator.comparingLong(r -> -r.getLongValue(field)))
                .limit(Long.parseLong(p.get("size"))).forEach(out::add);
        return out;
    }

    /** A user as the app sees it: no password. */
    static JSONObject pub(JSONObject u) {
        JSONObject copy = (JSONObject) u.clone();
        copy.remove("password");
        return copy;
    }

    private long last;

    /** A strictly increasing time in ms, so that rows paged by time keep their order. */
    long now() {
        last = Math.max(last + 1, System.currentTimeMillis());
        return last;
    }
}
