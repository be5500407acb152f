package com.peltetra.framework;

import static com.peltetra.framework.Wrapper.orEmpty;

import android.content.Context;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKIAP;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment plugins' side of the framework: results to RSDKIAP's listener and the order id
 * request to the RSDK server.
 */
public class IAPWrapper {

    private static final String LOG_TAG = "IAPWrapper";

    /**
     * Hands a payment plugin's result to the listener, on the main thread. A success without
     * details carries the order id the plugin got from the RSDK server.
     */
    public static void onPayResult(InterfaceIAP plugin, final int ret, String msg) {
        if (ret == 0 && (msg == null || msg.isEmpty()) && plugin != null) {
            JSONObject json = new JSONObject();
            try {
                json.putOpt("game_order_id", plugin.getOrderId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg = json.toString();
        }
        final String result = msg;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RSDKIAP.getInstance().onCallBack(ret, result);
            }
        });
    }

    /** The parameters of an order id request. */
    public static Hashtable<String, String> formatPayRequestData(String price, String gameUserId,
            String gamePartitionId, String pid, String productId, String productName,
            String productUnit, String productCategory, String productCount, String rSn) {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("price", orEmpty(price));
        params.put("game_user_id", orEmpty(gameUserId));
        params.put("game_partition_id", orEmpty(gamePartitionId));
        params.put("pid", orEmpty(pid));
        params.put("product_id", orEmpty(productId));
        params.put("product_name", orEmpty(productName));
        params.put("product_unit", orEmpty(productUnit));
        params.put("product_category", orEmpty(productCategory));
        params.put("product_count", orEmpty(productCount));
        params.put("r_sn", orEmpty(rSn));
        return params;
    }

    /**
     * Asks the RSDK server for an order id; "r_order_url", when given, is the address, otherwise
     * the RSDK order address from the settings.
     */
    public static void getPayOrderId(Context context, Hashtable<String, String> params,
            SdkHttpListener listener) {
        Hashtable<String, String> form = new Hashtable<String, String>(params);
        String url = form.remove("r_order_url");
        if (url == null || url.isEmpty()) {
            url = RSDK.getInstance().getOrderUrl();
        }
        Wrapper.post(url, form, listener);
    }

    /** The order id from the server's answer, or null when the answer is not a good one. */
    public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("code", -1) != 0 || data == null || data.optString("order_id").isEmpty()) {
                Log.e(LOG_TAG, "order refused: " + json.optString("msg"));
                return null;
            }
            GetOrderIdCallbackDataInfo info = new GetOrderIdCallbackDataInfo();
            info.orderId = data.optString("order_id");
            return info;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "order answer is not JSON: " + content);
            return null;
        }
    }
}
