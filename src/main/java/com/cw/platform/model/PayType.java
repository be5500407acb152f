/*
 * Maps payment methods to their numeric server ids, looks a method up by id and gives its Chinese
 * display name.
 */
package com.cw.platform.model;

/**
 * 支付方式，编号与服务器配置中的 type id 一致。
 */
public enum PayType {
    /**
     * Ids run from 1 to 16 with no gaps. Each wh-prefixed method shares the display name of the
     * method listed just before it.
     */
    alipay(1), whalipay(2), cmcc(3), whcmcc(4), cucc(5), whcucc(6), ctcc(7), jcard(8), whjcard(9),
    tenpay(10), whtenpay(11), unionpay(12), whunionpay(13), creditcard(14), whcreditcard(15),
    manualcharge(16);

    private final int id;

    PayType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** @return 编号对应的支付方式，不认识的编号为 null */
    public static PayType fromInt(int id) {
        // Linear scan of all values; an id outside 1 to 16, such as 0, returns null.
        for (PayType t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** @return 支付方式的中文名称 */
    public static String getStr(PayType type) {
        // A null type gives an empty name instead of failing in the switch.
        if (type == null) {
            return "";
        }
        switch (type) {
            case alipay:
            case whalipay:
                return "支付宝";
            case cmcc:
            case whcmcc:
                return "移动充值卡";
            case cucc:
            case whcucc:
                return "联通充值卡";
            case ctcc:
                return "电信充值卡";
            case jcard:
            case whjcard:
                return "骏网一卡通";
            case tenpay:
            case whtenpay:
                return "财付通";
            case unionpay:
            case whunionpay:
                return "银联";
            case creditcard:
            case whcreditcard:
                return "信用卡";
            // Only manualcharge reaches this branch, since every other constant has its own case.
            default:
                return "人工充值";
        }
    }
}
