/*
 * A mutable holder that pairs an icon resource id and a display name with a PayType for one entry
 * of the pay center's grid. Its fields are 0 or null until their setters run.
 */
package com.cw.platform.model;

/**
 * 充值中心表格的一项。
 */
public class PayItem {
    private int iconId;
    private String name;
    private PayType payType;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }
}
