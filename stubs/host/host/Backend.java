// Stand-in for the app's backend server (not part of this project): a JDK HttpServer on loopback
// that answers the paths the app posts to, doing the work on in-memory state loaded from
// stubs/host/seed.json. Every request it gets is kept in got and printed.
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    /** The private key that matches AlgorithmUtil's public key. */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKRZu/aCUnPCeVoX9HuqXG7ArLG8puHo+lz8lIVmgjTlVRYHKG5vGOOv+3bgP8EQht8Z71+lSygsBIHUrRSdHMatXzF/+l1bQ5P8ieiShbUEe/E8jpsNjodpP02L4n6JnOSVfhyj8tIMW9cjQJMt+P88NWiNdcE+d4Ye8XSDfyuvAgMBAAECgYAQm9zp8YuhlTKsTyVu5e2HZ8NMBvOaeu/qO8BKpuxbqh1qJ3kHiASs5dj0z37B5QisPTO6p7qrqZ8e+74uCh6hL4CKSongl+f2C9o7rxA0btulv5VtA09oXtEJ5m/2BV8nPi0S2kEmiO3kvQW4+nID9DEAt1ENaFIxYTpCHj+o8QJBALJOzdrp44DFdBohF6s0aAbiyt5UrMjp3sWvGMuoxxSc/KMKHKbJjcaZaBOG1iLv1tRJlypgea/ZHcAkxhNFuMcCQQDr9hMMw6rCFMIAx7BYnUYRu8J6tPq5g59kY2EbOGxhM9UIbz6YKQr8Q2TIbmdD5RQ4kpwmNpv2EfQfu0Yr0R3ZAkB6JvRtsWdy01JbiCov1oIhnYL/VyDbryQ3Z2HkO6bO31FP3GCOfmvLD1M2dVwDqS0SV6vgkyEqL+JqvIaZs10HAkAXyqgBEXmWOCGXkorlZHY8M4JYfQcKzYq0xJB1/ipvYpqITy8wiHLjHKh8zST8Y4y2Z5H3CGqRVR4YVPmuUVeBAkEAqf/Bd7gvBnWMmiLkH9Xs8UdQtQk48sRV79//T9wfe2+aJhLS9cNuKwPR8NA8lkrSn5nypQraXQMrzNiSdV8I9g==";

    public final List<String> got = Collections.synchronizedList(new ArrayList<String>());
    final JSONObject db;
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
        routes.put("/user/encrypt/login", p -> {
            Map<String, String> s = secret(p);
            JSONObject u = find("users", "phone", s.get("phone"));
            if (u == null) throw new Refused(1, "该手机号未注册");
            if (!u.getString("password").equals(s.get("password"))) throw new Refused(1, "密码错误");
            return pub(u);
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
