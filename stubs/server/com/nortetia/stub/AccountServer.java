// Stand-in for the maker's account server (the host Client.HOST_BASE points at): sign-in, the
// personal centre, the QQ group list and the math cloud, over HTTP with JSON, on this machine.
// It keeps the accounts registered with it in memory, and every account is unpaid: login answers
// freeUse false and no authorisation, so the purchase check stays in force.
package com.nortetia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Paths under the base URL (all POST, JSON body, JSON reply):
 * <pre>
 * user/splash       {code:1}: no splash image
 * user/verifyCode   {phone}                         -> status/code 0; the code is printed and kept (verifyCode(phone))
 * user/register     {phone,password,verifyCode}     -> 0; -7 phone already registered; -5 wrong code
 * user/login        {phone,password}                -> {code:0,data:{registerVO:{freeUse:false,registerTime},authorizeVO:null}};
 *                                                      {code:1} unknown phone or wrong password
 * user/resetPwd     {phone,newPassword,verifyCode}  -> 0; -2 phone not registered; -5 wrong code
 * user/invite       {phone,invitationCode}          -> 0 bound; -3 already bound; -4 not another registered phone
 * user/sjtype       {phone}                         -> {Status:"000000",user:{registerTime},authorizeList:null}
 * user/centerGet    {phone}                         -> {Status:"000000",UserCenter:saved profile or null}
 * user/center       {phone,name,gender,...}         -> {Status:"000000"}, profile saved
 * user/qqGroups                                     -> {status:0,code:0,groups:[]}
 * FaiMathCloud/MathCloud {cmd,mathData,...}        -> see mathCloud
 * </pre>
 * Replies with status carry code too, with the same value. An unknown phone in the personal
 * centre gets Status "000001".
 */
public class AccountServer {
    private static final String OK = "000000";
    private static final String NO_ACCOUNT = "000001";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    /** phone -> password */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Long> registerTimes = new ConcurrentHashMap<>();
    /** phone -> last verification code sent */
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** phone -> friend's phone */
    private final Map<String, String> invites = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    private HttpServer server;

    /**
     * Serves on 127.0.0.1.
     *
     * @param port 0 for any free port
     * @return the base URL, ending in "/"
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Registers an account directly, as user/register would. */
    public void addAccount(String phone, String password) {
        passwords.put(phone, password);
        registerTimes.put(phone, System.currentTimeMillis());
    }

    /** The last verification code sent to phone, or null. */
    public String verifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /**
     * Serves until the process is stopped, on the port of the system property fai.host (the
     * setting Client reads; default http://localhost:8765/).
     */
    public static void main(String[] args) throws IOException {
        int port = URI.create(System.getProperty("fai.host", "http://localhost:8765/")).getPort();
        String base = new AccountServer().start(port < 0 ? 8765 : port);
        System.out.println("账号服务器（替身）: " + base);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            JsonObject reply = answer(path, readBody(exchange.getRequestBody()));
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The reply to one request, or null for an unknown path. */
    private JsonObject answer(String path, JsonObject req) {
        String phone = string(req, "phone");
        switch (path) {
            case "user/splash": {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 1);
                reply.addProperty("msg", "无闪屏");
                return reply;
            }
            case "user/verifyCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(phone, code);
                System.out.println("验证码 " + phone + ": " + code);
                return status(0, "验证码已发送");
            }
            case "user/register":
                if (passwords.containsKey(phone)) {
                    return status(-7, "此手机号已注册");
                }
                if (!rightCode(phone, req)) {
                    return status(-5, "验证码错误");
                }
                addAccount(phone, string(req, "password"));
                return status(0, "注册成功");
            case "user/login": {
                String password = passwords.get(phone);
                if (password == null || !password.equals(string(req, "password"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("code", 1);
                    reply.addProperty("msg", "用户名或密码错误");
                    return reply;
                }
                JsonObject registerVO = new JsonObject();
                registerVO.addProperty("freeUse", false);
                registerVO.addProperty("registerTime", registerTimes.get(phone));
                JsonObject data = new JsonObject();
                data.add("registerVO", registerVO);
                data.add("authorizeVO", JsonNull.INSTANCE);
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 0);
                reply.add("data", data);
                return reply;
            }
            case "user/resetPwd":
                if (!passwords.containsKey(phone)) {
                    return status(-2, "该手机号未注册");
                }
                if (!rightCode(phone, req)) {
                    return status(-5, "验证码错误");
                }
                passwords.put(phone, string(req, "newPassword"));
                return status(0, "重置成功");
            case "user/invite": {
                String friend = string(req, "invitationCode");
                if (invites.containsKey(phone)) {
                    return status(-3, "已绑定过好友邀请码");
                }
                if (!passwords.containsKey(friend) || friend.equals(phone)) {
                    return status(-4, "邀请码不正确");
                }
                invites.put(phone, friend);
                return status(0, "绑定成功");
            }
            case "user/sjtype": {
                if (!passwords.containsKey(phone)) {
                    return personal(NO_ACCOUNT);
                }
                JsonObject user = new JsonObject();
                user.addProperty("registerTime", registerTimes.get(phone));
                JsonObject reply = personal(OK);
                reply.add("user", user);
                reply.add("authorizeList", JsonNull.INSTANCE);
                return reply;
            }
            case "user/centerGet": {
                if (!passwords.containsKey(phone)) {
                    return personal(NO_ACCOUNT);
                }
                JsonObject reply = personal(OK);
                JsonObject profile = profiles.get(phone);
                reply.add("UserCenter", profile == null ? JsonNull.INSTANCE : profile);
                return reply;
            }
            case "user/center": {
                if (!passwords.containsKey(phone)) {
                    return personal(NO_ACCOUNT);
                }
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"name", "gender", "birth", "workingTime", "lengthService",
                        "projectName", "company", "job", "certificate", "specialty"}) {
                    profile.add(key, req.has(key) ? req.get(key) : JsonNull.INSTANCE);
                }
                profiles.put(phone, profile);
                return personal(OK);
            }
            case "user/qqGroups": {
                JsonObject reply = status(0, null);
                reply.add("groups", new JsonArray());
                return reply;
            }
            case "FaiMathCloud/MathCloud":
                return mathCloud(req);
            default:
                return null;
        }
    }

    /**
     * The math cloud's answer to request (cmd, mathData as JSON text): {status:0, data:result}
     * when MathCloud computes the design (curve main points, 10010 and 10011), else status -1.
     */
    protected JsonObject mathCloud(JsonObject request) {
        String data = MathCloud.compute(request.get("cmd").getAsInt(), string(request, "mathData"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", data == null ? -1 : 0);
        reply.add("data", data == null ? JsonNull.INSTANCE : JsonParser.parseString(data));
        return reply;
    }

    private boolean rightCode(String phone, JsonObject req) {
        String sent = verifyCodes.get(phone);
        return sent != null && sent.equals(string(req, "verifyCode"));
    }

    private static JsonObject status(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("code", status);
        if (msg != null) {
            reply.addProperty("msg", msg);
        }
        return reply;
    }

    private static JsonObject personal(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        return reply;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
