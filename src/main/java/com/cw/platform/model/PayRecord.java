/*
 * An immutable payment-method entry, built either directly or from one element of the configured
 * pay_types array.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 配置的一种支付方式：编号、名称及兑换比例。
 */
public class PayRecord {
    private final int typeId;
    private final String name;
    private final float rate;

    public PayRecord(int typeId, String name, float rate) {
        this.typeId = typeId;
        this.name = name;
        this.rate = rate;
    }

    public PayRecord(JSONObject json) {
        // A missing id gives 0 and a missing name gives an empty string. A missing rate defaults
        // to 1, and the double is narrowed to float.
        this(json.optInt("id"), json.optString("name"), (float) json.optDouble("rate", 1d));
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }
}
