package com.cw.platform.pay;

/**
 * 充值卡提交状态码的说明。没有已知原因的状态码返回 "-1"。
 */
public class PayCodeTips {

    public static String getTip(int code) {
        switch (code) {
            case 201:
                return "卡号或密码错误";
            case 202:
                return "卡面额与支付金额不符";
            case 203:
                return "该充值卡已使用";
            case 204:
                return "订单不存在";
            case 205:
                return "订单已支付";
            default:
                return "-1";
        }
    }
}
