/*
 * Overrides only the pay name; all other behavior comes from AliPayActivity.
 */
package com.cw.platform.activity;

/**
 * 财付通支付页，与支付宝支付页相同。
 */
public class TenpayActivity extends AliPayActivity {

    @Override
    protected String getPayName() {
        return "财付通";
    }
}
