/*
 * Card-payment partners, with a case-insensitive lookup by name.
 */
package com.cw.platform.model;

/**
 * 充值卡支付的合作方。
 */
public enum PayPartner {
    shenzhoufu, yeepay, whyeepay;

    /** @return 名称对应的合作方，不认识的名称为 null */
    public static PayPartner fromString(String name) {
        for (PayPartner p : values()) {
            // equalsIgnoreCase, so "YEEPAY" finds yeepay and a null name finds nothing.
            if (p.name().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }
}
