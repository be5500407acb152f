/*
 * Runs third-party login requests as form-encoded HTTP POSTs, each on its own new thread, and
 * hands the result to the callback on the main thread. authorize delivers the raw reply text.
 * userInfo parses the reply into a JSONObject first. Every exception along the way, such as
 * missing meta-data, a status other than 200, an I/O error or a reply that is not a JSON object,
 * becomes onFail(ERROR_NETWORK, …). onSuccess therefore never receives null.
 */
package com.cw.platform.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.cw.platform.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 第三方登录服务(QQ/新浪微博/遇见)的授权与个人信息接口. 服务地址取 manifest 的 meta-data "auth_server",
 * 接口为 {auth_server}/auth/{provider}/authorize 与 /auth/{provider}/userinfo, 应答为JSON.
 * 请求在后台线程执行, 结果在主线程回调.
 */
public final class AuthServer {
    /**
     * Tag for the Logger line written on each failed request.
     */
    private static final String TAG = AuthServer.class.getSimpleName();
    /** 网络错误 */
    public static final int ERROR_NETWORK = -1;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread made the
     * request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Static helpers only; no instances.
     */
    private AuthServer() {
    }

    /**
     * 用第三方账号和密码向服务方申请授权, 成功与失败(error, error_description)的应答都交给 onSuccess(String).
     */
    public static void authorize(Context context, String provider, String account, String password,
            AuthCallback callback) {
        // A null account or password is sent as an empty value, because encode maps null to "".
        request(context, provider, "authorize", "account=" + encode(account) + "&password=" + encode(password),
                callback, false);
    }

    /** 用授权资料获取个人信息, 应答的 JSONObject 交给 onSuccess */
    static void userInfo(Context context, String provider, String openId, String token, AuthCallback callback) {
        // Package-private; the provider helpers in this package call it and check the reply
        // themselves.
        request(context, provider, "userinfo", "openid=" + encode(openId) + "&access_token=" + encode(token),
                callback, true);
    }

    /**
     * asJson picks the success type: a JSONObject when true, the raw body String when false.
     */
    private static void request(final Context context, final String provider, final String action,
            final String form, final AuthCallback callback, final boolean asJson) {
        // Each request gets an unpooled thread. The callback still runs even if the calling screen
        // has closed in the meantime.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    String body = post(baseUrl(context) + "/auth/" + provider + "/" + action, form);
                    // A body that is not a JSON object throws here and is reported the same way as
                    // a network failure.
                    result = asJson ? new JSONObject(body) : body;
                } catch (Exception e) {
                    Logger.i(TAG, provider + " " + action + " 失败: " + e);
                    // null is the failure marker that the posted runnable checks.
                    result = null;
                }
                final Object answer = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) {
                            callback.onFail(ERROR_NETWORK, "网络异常,请稍后重试.");
                        } else {
                            callback.onSuccess(answer);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Throws NameNotFoundException if the package is not found. If the app has no meta-data,
     * metaData is null and this line throws. If "auth_server" is missing, the URL begins with
     * "null" and fails in post. All of these cases end as onFail.
     */
    private static String baseUrl(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        return info.metaData.getString("auth_server");
    }

    private static String post(String address, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and reading each give up after 10 seconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // A status other than 200 throws before the body is read. Error replies reach onSuccess
        // only when the server sends them with status 200.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        // Reads in 1024-byte chunks until read returns -1.
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        conn.disconnect();
        // Decodes only after all bytes are collected, so a multi-byte UTF-8 character split across
        // two chunks still decodes correctly.
        return buf.toString("UTF-8");
    }

    /**
     * null becomes an empty value. Because UTF-8 is always supported, the catch is not expected to
     * run.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
