package com.cw.platform.pay;

import org.json.JSONObject;

/**
 * 易宝提交结果。toString() 是上报给平台服务器的结果文本。
 */
public class PayResult {

    private final String orderId;
    private final int code;
    private final String msg;

    PayResult(JSONObject json) {
        orderId = json.optString("orderid");
        code = json.optInt("code");
        msg = json.optString("msg");
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "orderid=" + orderId + "&code=" + code + "&msg=" + msg;
    }
}
