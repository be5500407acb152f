/*
 * Parses the pay object of the initialization reply once, in the constructor, into read-only
 * fields and a list of PayRecord entries. The no-argument constructor feeds it an empty object,
 * which gives the placeholder used before initialization.
 */
package com.cw.platform.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏的支付配置：支付方式及兑换比例、兑换模式、货币名称、最小充值额、客服电话。初始化前为空配置。
 */
public class PayConfig {
    private final String content;
    /**
     * Filled only during construction; getPayTypes hands out an unmodifiable view of it.
     */
    private final List<PayRecord> payTypes = new ArrayList<PayRecord>();
    private final int exchangeFlag;
    private final int exchangeRate;
    private final String currencyName;
    private final int currencyType;
    private final int minCharge;
    private final String servicePhone;
    private final String manualChargeUrl;

    /** 空配置（未初始化） */
    public PayConfig() {
        this(new JSONObject());
    }

    /** 由初始化返回的 pay 生成 */
    public PayConfig(JSONObject pay) {
        // An empty pay object gives an empty content string rather than the text of an empty JSON
        // object, so the uninitialized config reports empty content.
        content = pay.length() == 0 ? "" : pay.toString();
        JSONArray types = pay.optJSONArray("pay_types");
        // A missing pay_types array leaves the list empty, and entries that are not JSON objects
        // are skipped.
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject t = types.optJSONObject(i);
            if (t != null) {
                payTypes.add(new PayRecord(t));
            }
        }
        exchangeFlag = pay.optInt("exchange_flag");
        // A missing exchange_rate defaults to 1. Every other missing number defaults to 0 and
        // every missing string to empty.
        exchangeRate = pay.optInt("exchange_rate", 1);
        currencyName = pay.optString("currency_name");
        currencyType = pay.optInt("currency_type");
        minCharge = pay.optInt("min_charge");
        servicePhone = pay.optString("service_phone");
        manualChargeUrl = pay.optString("manual_charge_url");
    }

    /** @return 配置原文，未初始化时为空 */
    public String getContent() {
        return content;
    }

    /** @return 配置的支付方式（编号、名称、兑换比例） */
    public List<PayRecord> getPayTypes() {
        return Collections.unmodifiableList(payTypes);
    }

    /** @return 大于0时为兑换模式（由玩家选择金额） */
    public int getExchangeFlag() {
        return exchangeFlag;
    }

    /** @return 1元兑换的游戏货币数 */
    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /** @return 大于0时游戏有虚拟货币 */
    public int getCurrencyType() {
        return currencyType;
    }

    /** @return 最小充值金额（元） */
    public int getMinCharge() {
        return minCharge;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getManualChargeUrl() {
        return manualChargeUrl;
    }
}
