/*
 * Parses an order reply into immutable strings: the order id and number, the payment page URL with
 * its parameters, callback and method, and the card partner name.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 服务器生成的支付定单：定单号、支付页面地址与参数、充值卡合作方。
 */
public class PayOrder extends BaseResponse {
    private final String orderId;
    private final String orderNo;
    private final String url;
    private final String param;
    private final String callback;
    private final String method;
    private final String partner;

    /**
     * Every key is read with optString, so a missing key yields an empty string rather than an
     * exception.
     */
    public PayOrder(JSONObject data) {
        orderId = data.optString("orderid");
        orderNo = data.optString("orderno");
        url = data.optString("url");
        param = data.optString("param");
        callback = data.optString("callback");
        method = data.optString("method");
        partner = data.optString("partner");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public String getCallback() {
        return callback;
    }

    public String getMethod() {
        return method;
    }

    public String getPartner() {
        return partner;
    }
}
