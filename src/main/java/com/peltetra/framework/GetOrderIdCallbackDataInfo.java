package com.peltetra.framework;

/**
 * The RSDK server's answer to an order id request.
 */
public class GetOrderIdCallbackDataInfo {
    public String orderId;

    @Override
    public String toString() {
        return "GetOrderIdCallbackDataInfo{orderId=" + orderId + "}";
    }
}
