package com.cw.platform.open;

/**
 * 平台结果回调：200 初始化成功，100/101 服务器繁忙，102 授权失败，103 取消登录，105 取消支付，106 支付完成。
 */
public interface CwCallbackListener {
    void callback(int code);
}
