package com.cw.platform.logic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.model.AppConfig;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ChannelInfo;
import com.cw.platform.model.PayConfig;
import com.cw.platform.model.QuickRegisterResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 平台服务器接口。每个请求在后台线程中以 POST 表单发往 manifest 中 cw_server 地址加接口路径，
 * 服务器返回 JSON {"code":0,"msg":"","data":{...}}，code 为0表示成功；结果在UI线程中回调，
 * 成功时为解析出的数据，失败时为服务器的错误码与提示（网络错误为 {@link #ERROR_NETWORK}）。
 */
public class AccountLogic {
    private static final String TAG = AccountLogic.class.getSimpleName();

    /** 网络请求失败 */
    public static final int ERROR_NETWORK = -1;
    /** 服务器返回的数据无法解析 */
    public static final int ERROR_DATA = -2;

    /** 验证码用途：找回密码 */
    public static final int CODE_TYPE_RESET_PWD = 1;
    /** 验证码用途：绑定手机 */
    public static final int CODE_TYPE_BIND_PHONE = 2;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** 把成功返回的 data 转为回调的数据（在后台线程中执行） */
    private interface Parser {
        BaseResponse parse(JSONObject data) throws JSONException;
    }

    /** 不带数据的成功返回 */
    private static final Parser PLAIN = new Parser() {
        @Override
        public BaseResponse parse(JSONObject data) {
            return new BaseResponse();
        }
    };

    /** 登录成功的返回：保存为当前登录账号 */
    private static Parser loginParser(final Context context) {
        return new Parser() {
            @Override
            public BaseResponse parse(JSONObject data) {
                ResponseLogin login = new ResponseLogin(data);
                GameDataManager.saveLoginData(context, login);
                return login;
            }
        };
    }

    /**
     * @category 初始化：校验 appId/appKey，取得应用信息、支付配置和渠道服务器信息，成功时回调 AppConfig
     */
    public static void init(Context context, String appId, String appKey, final String packetId, int debugMode,
            ResponseCallback callback) {
        GameDataManager.saveAppConfig(new AppConfig(appId, packetId));
        request(context, "/cw/init", params("appid", appId, "appkey", appKey, "packetid", packetId,
                "debug", String.valueOf(debugMode)), new Parser() {
            @Override
            public BaseResponse parse(JSONObject data) throws JSONException {
                AppConfig app = new AppConfig(data.getJSONObject("app"), packetId);
                GameDataManager.savePayConfig(new PayConfig(data.getJSONObject("pay")));
                GameDataManager.saveChannelInfo(new ChannelInfo(data.getJSONObject("channel")));
                // 渠道开放的第三方登录（登录页的图标）
                JSONObject channel = data.getJSONObject("channel");
                com.cw.platform.util.ChannelFlags.iaroundEnabled = channel.optBoolean("iaround_login");
                com.cw.platform.util.ChannelFlags.weiboEnabled = channel.optBoolean("weibo_login");
                com.cw.platform.util.ChannelFlags.qqEnabled = channel.optBoolean("qq_login");
                GameDataManager.saveAppConfig(app);
                return app;
            }
        }, callback);
    }

    /**
     * @category 账号登录，成功时回调并保存 ResponseLogin
     */
    public static void login(Context context, String username, String password, String serverId, int loginType,
            ResponseCallback callback) {
        request(context, "/cw/login", params("username", username, "password", password, "serverid", serverId,
                "logintype", String.valueOf(loginType)), loginParser(context), callback);
    }

    /**
     * @category 注册账号并登录，成功时回调并保存 ResponseLogin
     */
    public static void register(Context context, String username, String password, ResponseCallback callback) {
        request(context, "/cw/register", params("username", username, "password", password),
                loginParser(context), callback);
    }

    /**
     * @category 一键注册：服务器生成账号和密码，回调 QuickRegisterResponse
     */
    public static void quickRegister(Context context, ResponseCallback callback) {
        request(context, "/cw/quickregister", params(), new Parser() {
            @Override
            public BaseResponse parse(JSONObject data) {
                return new QuickRegisterResponse(data);
            }
        }, callback);
    }

    /**
     * @category 发送手机验证码；type 为 {@link #CODE_TYPE_RESET_PWD}（手机须为该账号绑定的手机）或 {@link #CODE_TYPE_BIND_PHONE}
     */
    public static void sendPhoneCode(Context context, String username, String phone, int type,
            ResponseCallback callback) {
        request(context, "/cw/phonecode/send", params("username", username, "phone", phone,
                "type", String.valueOf(type)), PLAIN, callback);
    }

    /**
     * @category 校验手机验证码
     */
    public static void checkPhoneCode(Context context, String phone, String code, int type,
            ResponseCallback callback) {
        request(context, "/cw/phonecode/check", params("phone", phone, "code", code,
                "type", String.valueOf(type)), PLAIN, callback);
    }

    /**
     * @category 用手机验证码重设密码
     */
    public static void resetPassword(Context context, String username, String phone, String code,
            String newPassword, ResponseCallback callback) {
        request(context, "/cw/resetpwd", params("username", username, "phone", phone, "code", code,
                "password", newPassword), PLAIN, callback);
    }

    /**
     * @category 遇见账号登录：遇见的授权资料（openId、token），成功时回调并保存 ResponseLogin
     */
    public static void loginByIAround(Context context, String openId, String token, String serverId, int loginType,
            ResponseCallback callback) {
        loginByThird(context, "iaround", openId, token, serverId, loginType, callback);
    }

    /**
     * @category QQ账号登录，同 loginByIAround
     */
    public static void loginByQQ(Context context, String openId, String token, String serverId, int loginType,
            ResponseCallback callback) {
        loginByThird(context, "qq", openId, token, serverId, loginType, callback);
    }

    /**
     * @category 新浪微博账号登录，同 loginByIAround
     */
    public static void loginByWeibo(Context context, String openId, String token, String serverId, int loginType,
            ResponseCallback callback) {
        loginByThird(context, "weibo", openId, token, serverId, loginType, callback);
    }

    private static void loginByThird(Context context, String provider, String openId, String token,
            String serverId, int loginType, ResponseCallback callback) {
        request(context, "/cw/login/" + provider, params("openid", openId, "token", token, "serverid", serverId,
                "logintype", String.valueOf(loginType)), loginParser(context), callback);
    }

    /**
     * @category 修改当前登录账号的密码（服务器校验旧密码）
     */
    public static void changePassword(Context context, String oldPassword, String newPassword,
            ResponseCallback callback) {
        ResponseLogin login = GameDataManager.getUserData(context);
        request(context, "/cw/changepwd", params("userid", login.getUserId(), "sessionid", login.getSessionId(),
                "oldpassword", oldPassword, "password", newPassword), PLAIN, callback);
    }

    /**
     * @category 用手机验证码（{@link #CODE_TYPE_BIND_PHONE}）为当前登录账号绑定手机
     */
    public static void bindPhone(Context context, String phone, String code, ResponseCallback callback) {
        ResponseLogin login = GameDataManager.getUserData(context);
        request(context, "/cw/bindphone", params("userid", login.getUserId(), "sessionid", login.getSessionId(),
                "phone", phone, "code", code), PLAIN, callback);
    }

    /**
     * @category 上传游戏角色数据
     */
    public static void collectGameData(Context context, int dataType, String serverId, String roleName,
            String roleLevel, String extend, ResponseCallback callback) {
        ResponseLogin login = GameDataManager.getUserData(context);
        request(context, "/cw/collect", params("userid", login.getUserId(), "sessionid", login.getSessionId(),
                "datatype", String.valueOf(dataType), "serverid", serverId, "rolename", roleName,
                "rolelevel", roleLevel, "extend", extend), PLAIN, callback);
    }

    /**
     * @category 生成支付定单（充值卡带卡号和密码，网银两者为空），成功时回调 PayOrder；金额单位为元，
     * 服务器取自 {@link GameDataManager#getServerId()}
     */
    public static void createPayOrder(Context context, String userId, String sessionId,
            com.cw.platform.model.PayType payType, String subject, String appId, String amount, String cardNo,
            String cardPwd, String customInfo, ResponseCallback callback) {
        request(context, "/cw/pay/order", params("userid", userId, "sessionid", sessionId,
                "paytype", String.valueOf(payType.getId()), "subject", subject, "appid", appId, "amount", amount,
                "cardno", cardNo, "cardpwd", cardPwd, "custominfo", customInfo,
                "serverid", GameDataManager.getInstance().getServerId()), new Parser() {
            @Override
            public BaseResponse parse(JSONObject data) {
                return new com.cw.platform.model.PayOrder(data);
            }
        }, callback);
    }

    /**
     * @category 上报充值卡支付结果（状态码或提交结果文本）
     */
    public static void reportPayResult(Context context, String userId, String sessionId, String appId,
            String orderId, String result, ResponseCallback callback) {
        request(context, "/cw/pay/report", params("userid", userId, "sessionid", sessionId, "appid", appId,
                "orderid", orderId, "result", result), PLAIN, callback);
    }

    /**
     * @category 当前账号的充值记录，成功时回调 PayHistory
     */
    public static void getPayRecords(Context context, String userId, String sessionId, ResponseCallback callback) {
        request(context, "/cw/pay/records", params("userid", userId, "sessionid", sessionId), new Parser() {
            @Override
            public BaseResponse parse(JSONObject data) {
                return new com.cw.platform.model.PayHistory(data);
            }
        }, callback);
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 在后台线程中把请求发往平台服务器（参数另加 appid、packetid），解析返回并在UI线程中回调。
     */
    private static void request(final Context context, final String path, final Map<String, String> params,
            final Parser parser, final ResponseCallback callback) {
        AppConfig app = GameDataManager.getAppConfig();
        if (!params.containsKey("appid")) {
            params.put("appid", app.getAppId());
        }
        if (!params.containsKey("packetid")) {
            params.put("packetid", app.getPacketId());
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseResponse result = null;
                int code;
                String msg;
                try {
                    JSONObject answer = new JSONObject(post(context, path, params));
                    code = answer.optInt("code", ERROR_DATA);
                    msg = answer.optString("msg");
                    if (code == 0) {
                        JSONObject data = answer.optJSONObject("data");
                        result = parser.parse(data == null ? new JSONObject() : data);
                    }
                } catch (IOException e) {
                    Logger.i(TAG, path + " 请求失败: " + e);
                    code = ERROR_NETWORK;
                    msg = "网络连接失败,请检查网络.";
                } catch (JSONException e) {
                    Logger.i(TAG, path + " 数据错误: " + e);
                    code = ERROR_DATA;
                    msg = "服务器数据错误,请稍后再试.";
                }
                answer(callback, result, code, msg);
            }
        });
    }

    private static void answer(final ResponseCallback callback, final BaseResponse result, final int code,
            final String msg) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    private static String post(Context context, String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(context) + path).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return new String(buf.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** manifest meta-data cw_server：平台服务器地址 */
    private static String serverUrl(Context context) throws IOException {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String url = info.metaData == null ? null : info.metaData.getString("cw_server");
            if (url == null) {
                throw new IOException("cw_server not set");
            }
            return url;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
    }
}
