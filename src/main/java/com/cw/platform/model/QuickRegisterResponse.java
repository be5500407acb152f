/*
 * Parses the one-tap registration reply into immutable fields. These are the generated account and
 * its password, plus the same session keys ResponseLogin reads, except bindphone.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 一键注册返回的账号、密码及登录资料。
 */
public class QuickRegisterResponse extends BaseResponse {
    private final String userId;
    private final String username;
    private final String password;
    private final String sessionId;
    private final String token;
    private final String sign;
    private final String nickname;
    private final String email;
    private final String phone;
    private final String openId;
    private final long timestamp;

    /**
     * Every string key missing from data reads as an empty string, and a missing timestamp reads
     * as 0.
     */
    public QuickRegisterResponse(JSONObject data) {
        userId = data.optString("userid");
        username = data.optString("username");
        // The password is the one key here that ResponseLogin does not read.
        password = data.optString("password");
        sessionId = data.optString("sessionid");
        token = data.optString("token");
        sign = data.optString("sign");
        nickname = data.optString("nickname");
        email = data.optString("email");
        phone = data.optString("phone");
        openId = data.optString("openid");
        timestamp = data.optLong("timestamp");
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenId() {
        return openId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
