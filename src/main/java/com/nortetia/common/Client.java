/*
 * Builds the JSON requests of the account server and turns its replies into beans. Each public
 * call starts from request(), which stamps the magic value, the package name and the cmd, or from
 * account(), which also adds the saved account email and phone. post() then sends the body, and
 * parse(), responeData() or the QQ group code reads the reply. post() blocks on the network, so
 * these calls belong on a worker thread, as AsyncTaskRequestQQGroup does, and the values given to
 * the static setters are shared by every caller in the process.
 */
package com.nortetia.common;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nortetia.common.bean.LoginResultBean;
import com.nortetia.common.bean.QQGroupBean;
import com.nortetia.common.bean.ReqPersonalCenterBean;
import com.nortetia.common.bean.RequestData;
import com.nortetia.common.bean.ResponeData;
import com.nortetia.common.bean.ResultBean;
import com.nortetia.common.bean.SplashBean;
import com.nortetia.common.utils.Constants;
import com.nortetia.common.utils.PreferencesUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the account server: each request is a JSON POST to HOST_BASE + its path, the reply a
 * JSON object. Every call returns null when the server cannot be reached or its reply not read.
 */
public class Client {
    /**
     * Base URL of the server, ending in "/": the system property fai.host, else
     * http://localhost:8765/.
     */
    public static String HOST_BASE = withSlash(System.getProperty("fai.host", "http://localhost:8765/"));

    /**
     * Tag of every log line written here.
     */
    private static final String TAG = "Client";
    /**
     * Sent as the magic field of every request body, including the map built by getPerosnalCenter.
     */
    private static final long MAGIC = 1180789111L;
    /**
     * One Gson instance serves every request body and reply; Gson instances may be shared between
     * threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Kept in static fields by the setters below, so a later call replaces the earlier value for
     * the whole process.
     */
    private static String pro_id;
    private static String id_fwqjs;
    private static String wxAppId;
    private static String wxAppSecret;

    public static void setPro_id(String proId) {
        pro_id = proId;
    }

    public static void setId_fwqjs(String id) {
        id_fwqjs = id;
    }

    public static String getId_fwqjs() {
        return id_fwqjs;
    }

    public static void setWxAppId_Secret(String appId, String secret) {
        wxAppId = appId;
        wxAppSecret = secret;
    }

    /**
     * Carries no account fields, so it can run before anyone has signed in.
     */
    public static SplashBean splash(Context ctx) {
        return parse(post(HOST_BASE + "user/splash", request(ctx, 0)), SplashBean.class);
    }

    public static LoginResultBean loginNew(Context ctx, String phone, String pwd) {
        RequestData data = request(ctx, 0);
        data.setPhone(phone);
        // The user is not asked for an email: the phone with a fixed mail domain appended is sent
        // as well.
        data.setEmail(phone + "@139.com");
        data.setPassword(pwd);
        return parse(post(HOST_BASE + "user/login", data), LoginResultBean.class);
    }

    /**
     * userName is not sent: accounts are known by their phone.
     */
    public static ResponeData registerNew(Context ctx, String userName, String pwd, String email, String phone,
                                          String verifyCode, int cmd) {
        // The caller chooses cmd, and it is passed to the server unchanged.
        RequestData data = request(ctx, cmd);
        data.setEmail(email);
        data.setPassword(pwd);
        data.setPhone(phone);
        data.setVerifyCode(verifyCode);
        // Read by responeData, not parse, because ResponeData's data field is an org.json object
        // that Gson cannot fill.
        return responeData(post(HOST_BASE + "user/register", data));
    }

    public static ResponeData resetNewPwd(Context ctx, String userName, String pwd, String email, String phone,
                                          String verifyCode, int cmd) {
        RequestData data = request(ctx, cmd);
        data.setEmail(email);
        // The new password goes in newPassword, not password, and no old password is sent; the
        // verify code stands in for it.
        data.setNewPassword(pwd);
        data.setPhone(phone);
        data.setVerifyCode(verifyCode);
        return responeData(post(HOST_BASE + "user/resetPwd", data));
    }

    public static ResponeData getVerifyCode(Context ctx, String phone) {
        RequestData data = request(ctx, 0);
        data.setPhone(phone);
        // Only the phone and the app fields are sent, so the phone alone says where the code goes.
        return responeData(post(HOST_BASE + "user/verifyCode", data));
    }

    /**
     * Binds a friend's invite code to the signed-in account.
     */
    public static ResponeData RequestInvite(Context ctx, int cmd, String friendCode) {
        // account() supplies the saved email and phone, which tell the server which account takes
        // the invite.
        RequestData data = account(ctx, cmd);
        data.setInvitationCode(friendCode);
        return responeData(post(HOST_BASE + "user/invite", data));
    }

    /**
     * The signed-in account's registration and bought period.
     */
    public static ResultBean getSjtypeGet(Context ctx) {
        return parse(post(HOST_BASE + "user/sjtype", account(ctx, 0)), ResultBean.class);
    }

    /**
     * The saved profile of the account email.
     */
    public static ReqPersonalCenterBean getcenterBeanGet(Context ctx, String email) {
        // The email given here replaces the saved one that account() put in; the phone stays the
        // saved one.
        RequestData data = account(ctx, 0);
        data.setEmail(email);
        return parse(post(HOST_BASE + "user/centerGet", data), ReqPersonalCenterBean.class);
    }

    /**
     * Saves the profile of the account email.
     */
    public static ResultBean getPerosnalCenter(Context ctx, String email, String name, String gender, String birth,
                                               String workingTime, String lengthService, String projectName,
                                               String company, String job, String certificate, String specialty) {
        // A map, not RequestData: Gson writes exactly these keys in insertion order, and unlike
        // request() there is no appPackage or cmd field.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("magic", MAGIC);
        data.put("appName", ctx.getPackageName());
        data.put("email", email);
        // The phone comes from the saved preferences, not from the caller.
        data.put("phone", PreferencesUtils.getString(ctx, Constants.cellphone));
        data.put("name", name);
        data.put("gender", gender);
        data.put("birth", birth);
        data.put("workingTime", workingTime);
        data.put("lengthService", lengthService);
        data.put("projectName", projectName);
        data.put("company", company);
        data.put("job", job);
        data.put("certificate", certificate);
        data.put("specialty", specialty);
        return parse(post(HOST_BASE + "user/center", data), ResultBean.class);
    }

    /**
     * The users' QQ groups.
     */
    public static List<QQGroupBean> getQQGroupList(Context ctx) {
        String reply = post(HOST_BASE + "user/qqGroups", request(ctx, 0));
        if (reply == null) {
            return null;
        }
        try {
            // The list sits under the reply's "groups" key. A reply that is not an object throws
            // into the catch, and a reply without that key makes Gson return null.
            JsonElement groups = JsonParser.parseString(reply).getAsJsonObject().get("groups");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // QQGroupBean items rather than maps.
            return gson.fromJson(groups, new TypeToken<List<QQGroupBean>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, "QQ groups: " + reply, e);
            return null;
        }
    }

    /**
     * POSTs body as JSON to url.
     *
     * @return the reply's text, or null when there is none (no server, or an HTTP error)
     */
    public static String post(String url, Object body) {
        // Declared outside the try so the finally block can disconnect it on every path.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 30 s per read; a timeout throws and ends in the catch with null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // The body is serialized by Gson and encoded as UTF-8, matching the Content-Type
            // header.
            out.write(gson.toJson(body).getBytes("UTF-8"));
            out.close();
            // Any status but 200 counts as failure, other 2xx codes such as 204 included.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + ": HTTP " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies the reply in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the reply declares.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, url, e);
            return null;
        } finally {
            // conn is still null only when building the URL or opening the connection threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Base of every RequestData body; appName and appPackage both get the package name.
     */
    private static RequestData request(Context ctx, int cmd) {
        RequestData data = new RequestData();
        data.setMagic(MAGIC);
        data.setAppName(ctx.getPackageName());
        data.setAppPackage(ctx.getPackageName());
        data.setCmd(cmd);
        return data;
    }

    /** A request on behalf of the signed-in account. */
    private static RequestData account(Context ctx, int cmd) {
        RequestData data = request(ctx, cmd);
        data.setEmail(PreferencesUtils.getString(ctx, Constants.account));
        data.setPhone(PreferencesUtils.getString(ctx, Constants.cellphone));
        return data;
    }

    /**
     * Shared reader of the bean replies. A null reply gives null, and JSON that is malformed or
     * does not fit cls is logged with its text and also gives null, so callers check one failure
     * value.
     */
    private static <T> T parse(String reply, Class<T> cls) {
        if (reply == null) {
            return null;
        }
        try {
            // Gson fills fields by name: unknown keys are ignored and missing ones keep their
            // defaults.
            return gson.fromJson(reply, cls);
        } catch (Exception e) {
            Log.e(TAG, "unreadable reply: " + reply, e);
            return null;
        }
    }

    /**
     * Gson cannot fill ResponeData.data (an org.json.JSONObject), so data is taken out and set by
     * hand; a reply with only one of status and code gets both, as ResponeData's setters keep them.
     */
    private static ResponeData responeData(String reply) {
        if (reply == null) {
            return null;
        }
        try {
            JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
            // remove both takes data out for later and keeps Gson from trying to map it onto the
            // JSONObject field.
            JsonElement data = json.remove("data");
            ResponeData respone = gson.fromJson(json, ResponeData.class);
            // For a reply such as {"code":1}, Gson sets only code; the else branch hands 1 back to
            // setCode so that its setter logic also fills status.
            if (!json.has("code")) {
                respone.setStatus(respone.getStatus());
            } else if (!json.has("status")) {
                respone.setCode(respone.getCode());
            }
            // A data value that is an array, a string or JSON null is dropped, which leaves data
            // unset.
            if (data != null && data.isJsonObject()) {
                // The Gson tree is written to text and parsed again by org.json, since the two
                // libraries share no types.
                respone.setData(new JSONObject(data.toString()));
            }
            return respone;
        } catch (Exception e) {
            Log.e(TAG, "unreadable reply: " + reply, e);
            return null;
        }
    }

    /**
     * A base without a trailing slash gets one, so HOST_BASE + "user/login" never runs two path
     * parts together.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
