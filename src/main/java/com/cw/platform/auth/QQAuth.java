/*
 * Asks AuthServer for the "qq" user info with the QQ openId and access token. A reply carrying an
 * "error_code" key goes to onFail with that code and the "error" text. Otherwise onSuccess
 * receives a new QQUserInfo, and the reply's fields are not kept.
 */
package com.cw.platform.auth;

import android.app.Activity;

import com.cw.platform.model.QQ;

import org.json.JSONObject;

/**
 * QQ: 用授权资料获取个人信息, 成功时 onSuccess 得到 QQUserInfo.
 */
public class QQAuth {
    public static void authorize(Activity activity, QQ qq, final AuthCallback callback) {
        AuthServer.userInfo(activity, "qq", qq.getOpenId(), qq.getAccessToken(), new AuthCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject info = (JSONObject) obj;
                // Key presence alone decides failure, whatever the code's value.
                if (info.has("error_code")) {
                    callback.onFail(info.optInt("error_code"), info.optString("error"));
                } else {
                    callback.onSuccess(new QQUserInfo());
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                callback.onFail(errorCode, msg);
            }
        });
    }
}
