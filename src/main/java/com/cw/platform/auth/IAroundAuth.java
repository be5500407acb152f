/*
 * Asks AuthServer for the "iaround" user info with the IAround openId and token. A JSON reply that
 * carries an "error_code" key goes to onFail with that code and the "error" text. Any other reply
 * is passed on unchanged as a JSONObject. Network failures pass through with AuthServer's code.
 */
package com.cw.platform.auth;

import android.app.Activity;

import com.cw.platform.model.IAround;

import org.json.JSONObject;

/**
 * 遇见平台: 用授权资料获取个人信息. 授权失效时 onFail 的错误码为 200006.
 */
public class IAroundAuth {
    public static void authorize(Activity activity, IAround iAround, final AuthCallback callback) {
        AuthServer.userInfo(activity, "iaround", iAround.getOpenId(), iAround.getToken(), new AuthCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject info = (JSONObject) obj;
                // Only the key's presence is tested, so even "error_code": 0 counts as failure.
                // optInt gives 0 if the value is not a number.
                if (info.has("error_code")) {
                    callback.onFail(info.optInt("error_code"), info.optString("error"));
                } else {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                callback.onFail(errorCode, msg);
            }
        });
    }
}
