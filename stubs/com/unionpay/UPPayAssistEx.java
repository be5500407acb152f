/*
 * Stand-in for the UnionPay payment plugin's entry point (com.unionpay.UPPayAssistEx from the
 * plugin jar), which is billing and not served here. Only the member the pay screens call: it opens
 * the plugin's pay activity for the order; that activity answers unpaid (see uppay.PayActivity).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code of the plugin's activity; its result comes back to the caller's onActivityResult. */
    public static final int REQUEST_CODE = 10;

    /**
     * Starts the plugin activity for one order. Returns 0 once the activity is started.
     */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("SpId", spId);
        intent.putExtra("sysProvider", sysProvider);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
