package com.cw.platform.pay;

/**
 * 支付提交回调：PayExecutor 回传 Integer 状态码，PayRequestHelper 回传 PayResult。
 */
public interface PayCallback {

    void onSuccess(Object result);

    void onFail(int code, String msg);
}
