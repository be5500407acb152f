/*
 * Holds the logged-in account. The no-argument constructor gives the logged-out state of empty
 * strings, false and 0, and the JSON constructor reads the server's data object. Setters let
 * callers change any field afterwards.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 登录（注册）成功后的账号资料，未登录时各项为空。
 */
public class ResponseLogin extends BaseResponse {

    /** 账号类型 */
    public enum Type {
        /**
         * The only constant, so every instance has this type unless setType changes it.
         */
        chuangwan
    }

    /**
     * Strings start empty rather than null, so the logged-out object returns no null until a
     * setter stores one.
     */
    private String userId = "";
    private String username = "";
    private String sessionId = "";
    private String token = "";
    private String sign = "";
    private String nickname = "";
    private boolean bindPhone;
    private String email = "";
    private String phone = "";
    private String openId = "";
    private long timestamp;
    /**
     * The JSON constructor does not touch this field, so parsed logins also start as chuangwan.
     */
    private Type type = Type.chuangwan;

    /**
     * Logged-out state: every field keeps its initializer.
     */
    public ResponseLogin() {
    }

    /** 由服务器返回的 data 生成 */
    public ResponseLogin(JSONObject data) {
        // Missing string keys become empty strings, which matches the logged-out defaults.
        userId = data.optString("userid");
        username = data.optString("username");
        sessionId = data.optString("sessionid");
        token = data.optString("token");
        sign = data.optString("sign");
        nickname = data.optString("nickname");
        // A missing bindphone gives false.
        bindPhone = data.optBoolean("bindphone");
        email = data.optString("email");
        phone = data.optString("phone");
        openId = data.optString("openid");
        // A missing timestamp gives 0, the same as the default.
        timestamp = data.optLong("timestamp");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists only the user id, username, open id, session id and type. The token, sign and
        // contact details are left out.
        return "ResponseLogin[userId=" + userId + ", username=" + username + ", openId=" + openId
                + ", sessionId=" + sessionId + ", type=" + type + "]";
    }
}
