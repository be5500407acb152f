/*
 * Asks AuthServer for the "weibo" user info with the Weibo openId and token. Every JSON reply,
 * including one that reports an error, is wrapped in WeiboUserInfo and passed to onSuccess. The
 * caller has to check getId and getError itself. Network failures pass through to onFail
 * unchanged.
 */
package com.cw.platform.auth;

import android.app.Activity;

import com.cw.platform.model.Weibo;

import org.json.JSONObject;

/**
 * 新浪微博: 用授权资料获取个人信息, 服务方的应答(含失败原因)以 WeiboUserInfo 交给 onSuccess.
 */
public class WeiboAuth {
    public static void authorize(Activity activity, Weibo weibo, final AuthCallback callback) {
        AuthServer.userInfo(activity, "weibo", weibo.getOpenId(), weibo.getToken(), new AuthCallback() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess(new WeiboUserInfo((JSONObject) obj));
            }

            @Override
            public void onFail(int errorCode, String msg) {
                callback.onFail(errorCode, msg);
            }
        });
    }
}
