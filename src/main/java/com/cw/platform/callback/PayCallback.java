package com.cw.platform.callback;

/**
 * 账号及支付请求的回调，与 {@link ResponseCallback} 相同。
 */
public interface PayCallback extends ResponseCallback {
}
