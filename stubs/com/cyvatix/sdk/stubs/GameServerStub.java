// Stand-in for the game's server ("https://api.example"), not the real one: a small HTTP server on
// 127.0.0.1 that checks each form's sign and answers from the request. Its pay part is billing: an
// order it creates is unpaid until a test's own call marks it paid.
package com.cyvatix.sdk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syrevo.newad.utils.MD5Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerStub {
    private static final int GIFT_COUNT = 15;

    private final String appId;
    private final Set<String> keys = new HashSet<String>();
    private final Map<String, Double> balances = new HashMap<String, Double>();
    private final Map<String, JSONArray> withdrawals = new HashMap<String, JSONArray>();
    private final Map<String, Boolean> orders = new HashMap<String, Boolean>();
    private final Set<String> accounts = new HashSet<String>();
    private final Set<String> realNamed = new HashSet<String>();
    private final List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
    private HttpServer server;

    /** appKey signs the activity and user calls, secret the pay and real-name ones. */
    public GameServerStub(String appId, String appKey, String secret) {
        this.appId = appId;
        keys.add(appKey);
        keys.add(secret);
    }

    /** Starts on an ephemeral port of 127.0.0.1 and returns its base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setBalance(String username, double balance) {
        balances.put(username, balance);
    }

    /** The billing side: what a payment notice would do. Only a test calls this. */
    public synchronized void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    /** The forms received, newest last. */
    public synchronized List<Map<String, String>> forms() {
        return new ArrayList<Map<String, String>>(forms);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = answer(readForm(exchange)).toString();
        } catch (JSONException e) {
            reply = "{\"state\":{\"code\":0,\"msg\":\"bad data\"}}";
        }
        reply(exchange, reply);
    }

    /** The urlencoded form of a request. The ad-server stand-in reads its uploads with it too. */
    public static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void reply(HttpExchange exchange, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        forms.add(form);
        String service = form.get("service");
        String data = form.get("data");
        if (!appId.equals(form.get("appid")) || service == null || data == null || !signedWithKnownKey(service, data, form.get("sign"))) {
            return state(0, "sign error", null);
        }
        JSONObject in = new JSONObject(data);
        String username = in.optString("username");
        JSONObject out = new JSONObject();
        switch (service) {
            case "sdk.activity.getGiftList": {
                int page = in.getInt("page");
                int num = in.getInt("num");
                JSONArray list = new JSONArray();
                for (int id = (page - 1) * num + 1; id <= Math.min(page * num, GIFT_COUNT); id++) {
                    list.put(new JSONObject().put("id", id).put("title", "礼包" + id).put("content", "礼包" + id + "的内容"));
                }
                return state(1, "ok", out.put("page", page).put("total", GIFT_COUNT).put("list", list));
            }
            case "sdk.activity.getCdk":
                return state(1, "ok", out.put("cdk", MD5Util.md5(in.getInt("giftId") + ":" + username).substring(0, 12).toUpperCase()));
            case "sdk.activity.userGain":
                return state(1, "ok", out.put("uid", in.getString("uid")).put("roleId", in.getString("roleId"))
                        .put("serverId", in.getString("serverId")).put("redBag", balance(username)));
            case "sdk.activity.getReward":
                return state(1, "ok", out.put("roleId", in.getString("roleId")).put("serverId", in.getString("serverId"))
                        .put("reward", in.getInt("rewardType") + "-" + in.getInt("rewardId")));
            case "sdk.activity.exchange": {
                int amount = in.getInt("amount");
                if (amount <= 0 || balance(username) < amount) {
                    return state(0, "余额不足", null);
                }
                balances.put(username, balance(username) - amount);
                JSONArray list = withdrawals.computeIfAbsent(username, k -> new JSONArray());
                list.put(new JSONObject().put("withdrawMoney", String.valueOf(amount)).put("applyTime", "第" + (list.length() + 1) + "次")
                        .put("isAllow", 0).put("msg", "审核中"));
                return state(1, "ok", out.put("redBagOver", balance(username)));
            }
            case "sdk.activity.wdDetail":
                return state(1, "ok", out.put("wdList", withdrawals.getOrDefault(username, new JSONArray())));
            case "sdk.user.bindMobile":
                if (!in.getString("mobile").matches("1\\d{10}") || in.optString("code").isEmpty()) {
                    return state(0, "手机号或验证码错误", null);
                }
                return state(1, "ok", out.put("username", username).put("mobile", in.getString("mobile")));
            case "sdk.user.register":
                if (accounts.contains(username) || in.getString("password").length() < 6) {
                    return state(0, "注册失败", out.put("popupWindow", accounts.contains(username) ? "账号已存在" : "密码至少6位"));
                }
                accounts.add(username);
                return state(1, "注册成功", out.put("username", username));
            case "sdk.pay.fororder":
            case "sdk.pay.getAppOrder": {
                String orderId = MD5Util.md5(service + form.get("sign") + orders.size()).substring(0, 16);
                orders.put(orderId, false);
                return state(1, "ok", out.put("orderId", orderId).put("goodsID", in.getString("goodsID"))
                        .put("price", in.optString("price")).put("payChannel", in.optString("payChannel")));
            }
            case "sdk.pay.getPayState":
                return state(1, "ok", out.put("username", username).put("price", form.get("price")).put("alipay_xz", form.get("alipay_xz")));
            case "sdk.pay.query": {
                Boolean paid = orders.get(in.optString("order_id"));
                if (paid == null) {
                    return state(0, "订单不存在", null);
                }
                return state(1, "ok", out.put("orderId", in.getString("order_id")).put("paid", paid ? 1 : 0));
            }
            case "sdk.realName.timing":
                return state(1, "ok", out.put("username", username).put("realName", realNamed.contains(username) ? 1 : 0));
            case "sdk.user.realName":
                if (!in.getString("idCard").matches("\\d{17}[\\dXx]") || form.get("sid") == null) {
                    return state(0, "身份证号格式错误", null);
                }
                realNamed.add(username);
                return state(1, "ok", out.put("username", username).put("realName", in.getString("realName")));
            default:
                return state(0, "unknown service " + service, null);
        }
    }

    private boolean signedWithKnownKey(String service, String data, String sign) {
        for (String key : keys) {
            if (MD5Util.md5(service + appId + data + key).equals(sign)) {
                return true;
            }
        }
        return false;
    }

    private double balance(String username) {
        return balances.getOrDefault(username, 0.0);
    }

    private static JSONObject state(int code, String msg, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
        return data == null ? reply : reply.put("data", data);
    }
}
