package com.cw.platform.pay;

import android.app.Activity;

import com.cw.platform.model.PayOrder;
import com.cw.platform.util.Logger;

import org.json.JSONObject;

/**
 * 易宝支付：把订单提交到订单的支付地址，受理时回传 PayResult，被拒时回传状态码及其说明。
 */
public class PayRequestHelper {

    private static final String TAG = PayRequestHelper.class.getSimpleName();

    public static void submit(final Activity activity, final PayOrder order, final PayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    json = new JSONObject(PayExecutor.post(order.getUrl(), order.getParam()));
                } catch (Exception e) {
                    Logger.i(TAG, "提交易宝支付失败: " + e);
                }
                final JSONObject answer = json;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) {
                            callback.onFail(-1, "网络连接失败,请稍后重试.");
                        } else if (answer.optInt("code") == 200) {
                            callback.onSuccess(new PayResult(answer));
                        } else {
                            int code = answer.optInt("code");
                            String tip = PayCodeTips.getTip(code);
                            callback.onFail(code, "-1".equals(tip) ? answer.optString("msg") : tip);
                        }
                    }
                });
            }
        }).start();
    }
}
