package com.peltetra.framework;

import static com.peltetra.framework.Wrapper.orEmpty;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKUser;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user plugins' side of the framework: results to RSDKUser's listener and the login token
 * exchange with the RSDK server.
 */
public class UserWrapper {

    private static final String LOG_TAG = "UserWrapper";

    /**
     * Hands a user plugin's result to the listener: at once on the main thread, posted there from
     * other threads and while the plugins load (so that an init result follows the loading).
     */
    public static void onActionResult(InterfaceUser plugin, final int ret, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper() && !RSDK.getInstance().isLoading()) {
            RSDKUser.getInstance().onCallBack(ret, msg);
            return;
        }
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RSDKUser.getInstance().onCallBack(ret, msg);
            }
        });
    }

    /** The login fields as one JSON object: the rsdk_param of the login request. */
    public static JSONObject formatLoginRequestData(String sdkServerName, String token,
            String refreshToken, String pid, String nickname, String userType, String customData,
            String loginTime, String sign, String platformSdkData, String ext1, String ext2,
            String ext3) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdkserver_name", orEmpty(sdkServerName));
            json.put("token", orEmpty(token));
            json.put("refresh_token", orEmpty(refreshToken));
            json.put("pid", orEmpty(pid));
            json.put("nickname", orEmpty(nickname));
            json.put("user_type", orEmpty(userType));
            json.put("custom_data", orEmpty(customData));
            json.put("login_time", orEmpty(loginTime));
            json.put("sign", orEmpty(sign));
            json.put("platform_sdk_data", orEmpty(platformSdkData));
            json.put("ext1", orEmpty(ext1));
            json.put("ext2", orEmpty(ext2));
            json.put("ext3", orEmpty(ext3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The parameters of a login request (sent to the RSDK login address). */
    public static Hashtable<String, String> getAccessTokenInfo(String sdkServerName, String token,
            String refreshToken, String pid, String nickname, String userType, String customData,
            String loginTime, String sign, String platformSdkData, String ext1, String ext2,
            String ext3) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("rsdk_param", formatLoginRequestData(sdkServerName, token, refreshToken, pid,
                nickname, userType, customData, loginTime, sign, platformSdkData, ext1, ext2,
                ext3).toString());
        return params;
    }

    /**
     * Posts the login request; "server_url", when given, is the address, otherwise the RSDK login
     * address from the settings.
     */
    public static void getAccessToken(Context context, Hashtable<String, String> params,
            SdkHttpListener listener) {
        Hashtable<String, String> form = new Hashtable<String, String>(params);
        String url = form.remove("server_url");
        if (url == null || url.isEmpty()) {
            url = RSDK.getInstance().getLoginUrl();
        }
        Wrapper.post(url, form, listener);
    }

    /** The login data from the server's answer, or null when the answer is not a good one. */
    public static LoginCallbackDataInfo handlerLoginDataFromServer(String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("code", -1) != 0 || data == null || data.optString("pid").isEmpty()) {
                Log.e(LOG_TAG, "login refused: " + json.optString("msg"));
                return null;
            }
            LoginCallbackDataInfo info = new LoginCallbackDataInfo();
            info.pid = data.optString("pid");
            info.pid_prefix = data.optString("pid_prefix");
            info.user_type = data.optString("user_type");
            info.custom_data = data.optString("custom_data");
            info.token = data.optString("token");
            return info;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "login answer is not JSON: " + content);
            return null;
        }
    }

    /** As above; a bad answer is also reported to the callback as a failed login (code 5). */
    public static LoginCallbackDataInfo handlerLoginDataFromServer(String content, ILoginCallback callback) {
        LoginCallbackDataInfo info = handlerLoginDataFromServer(content);
        if (info == null && callback != null) {
            callback.onFailed(5, "login data error");
        }
        return info;
    }
}
