/*
 * The type of obj depends on the caller: a String from AuthServer.authorize, a JSONObject from
 * userInfo, or a provider-specific type from the helpers.
 */
package com.cw.platform.auth;

/**
 * 第三方授权(获取个人信息)的结果, 在主线程回调.
 */
public interface AuthCallback {
    void onSuccess(Object obj);

    void onFail(int errorCode, String msg);
}
