package com.cw.platform.util;

/**
 * Error codes the platform's requests answer with, and their tips.
 */
public class ErrorCodes {
    /** wrong account or password */
    public static final int ERROR_INPUT = 101;
    /** the pay order for a net pay type could not be made */
    public static final int ERROR_REQUEST_ALIPAY = 201;

    public static String getTip(int code) {
        switch (code) {
            case ERROR_INPUT:
                return "账号或密码错误";
            case ERROR_REQUEST_ALIPAY:
                return "%s订单请求失败，请稍后再试";
            default:
                return "请求失败，请稍后再试";
        }
    }
}
