/*
 * Stand-in for the UnionPay plugin's pay activity (com.unionpay.uppay.PayActivity), which is billing
 * and not served here. It takes no payment: every order it is given comes back unpaid, as the
 * plugin's "cancel" result in the "pay_result" extra.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("orderInfo", getIntent().getStringExtra("orderInfo"));
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
