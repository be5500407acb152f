/*
 * Single callback the platform invokes with the login details after a successful login.
 */
package com.cw.platform.open;

/**
 * 登录成功回调。
 */
public interface CwLoginListener {
    void callback(CwLogin login);
}
