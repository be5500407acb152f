package com.cw.platform.activity;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayOrder;
import com.cw.platform.model.PayPartner;

/**
 * Handles the order created by doPay. Only a PayOrder result is handled, and any other response
 * type is ignored.
 */
class PayCardWithoutSelectActivity$7 implements ResponseCallback {

	final PayCardWithoutSelectActivity activity;

	PayCardWithoutSelectActivity$7(PayCardWithoutSelectActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onSuccess(BaseResponse result) {
		if (result instanceof PayOrder) {
			PayOrder mPayOrderInfo = (PayOrder) result;
			// Each partner has its own submission step. Partners not listed get no further request
			// and go straight to the success dialog.
			switch (PayPartner.fromString(mPayOrderInfo.getPartner())) {
			case yeepay:
			case whyeepay:
				activity.submitCardPayment(mPayOrderInfo);
				break;
			case shenzhoufu:
				activity.payWithCardRequest(mPayOrderInfo);
				break;
			default:
				// The default branch makes no further request, so loading ends here.
				activity.hideLoading();
				activity.runOnUiThread(new PayCardWithoutSelectActivity$7$1(this));
			}

		}

	}

	@Override
	public void onFail(int code, String msg) {
		// The server's message is shown as is.
		activity.hideLoading();
		activity.showToast(msg);

	}

}
