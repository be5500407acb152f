/*
 * Keeps the "id" and "error" fields read from the user-info reply.
 */
package com.cw.platform.auth;

import org.json.JSONObject;

/**
 * 新浪微博个人信息; 获取失败时 id 为 0, error 为原因.
 */
public class WeiboUserInfo {
    private final long id;
    private final String error;

    WeiboUserInfo(JSONObject info) {
        id = info.optLong("id");
        // optString gives an empty string, not null, when "error" is absent.
        error = info.optString("error");
    }

    public long getId() {
        return id;
    }

    public String getError() {
        return error;
    }
}
