package com.cw.platform.pay;

import android.app.Activity;

import com.cw.platform.model.PayOrder;
import com.cw.platform.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 神州付充值卡支付：把订单的卡信息提交到订单的支付地址，回传 Integer 状态码（200 为受理）。
 */
public class PayExecutor {

    private static final String TAG = PayExecutor.class.getSimpleName();

    public static void pay(final Activity activity, final PayOrder order, final PayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String error = null;
                try {
                    status = Integer.parseInt(post(order.getUrl(), order.getParam()).trim());
                } catch (Exception e) {
                    Logger.i(TAG, "提交充值卡失败: " + e);
                    error = "网络连接失败,请稍后重试.";
                }
                final Integer result = status;
                final String msg = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(-1, msg);
                        }
                    }
                });
            }
        }).start();
    }

    /** POST 表单数据，返回应答内容（在调用者的线程中执行）。 */
    static String post(String url, String param) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write((param == null ? "" : param).getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while (in != null && (n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        conn.disconnect();
        return new String(buf.toByteArray(), "UTF-8");
    }
}
