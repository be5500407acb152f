/*
 * Holds no data; its package-private constructor means only this package creates it.
 */
package com.cw.platform.auth;

/**
 * QQ个人信息获取成功的结果.
 */
public class QQUserInfo {
    QQUserInfo() {
    }
}
