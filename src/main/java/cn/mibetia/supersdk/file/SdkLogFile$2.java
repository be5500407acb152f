package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.openinternal.ResponseOrder;

/**
 * A no-argument Handler runs handleMessage on the looper of the thread that built it. It receives
 * the ResponseOrder sent by the order callback.
 */
class SdkLogFile$2 extends Handler {

    final SdkLogFile sdk;
    private final PayInfo info;
    private final Activity activity;
    private final SuperPayListener listener;
    SdkLogFile$2(SdkLogFile sdk, PayInfo info, Activity activity,
			SuperPayListener listener) {
		this.sdk = sdk;
		this.info = info;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ResponseOrder order = (ResponseOrder) msg.obj;
        sdk.hideLoading();
        // The game's PayInfo is copied, then the server order is attached before the platform pay
        // call.
        PayInfo newpayinfo = new PayInfo(info);
        newpayinfo.setObject(order);
        sdk.getPlatform().pay(activity, newpayinfo, new SuperPayListener() {
            @Override
            public void onFail(final String msg) {
				sdk.showFloat(activity);
                if(listener != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(msg);
                        }
                    });
                }
            }

			@Override
			public void onComplete() {
				// The float is shown again on every pay outcome, whether complete, fail or cancel.
				sdk.showFloat(activity);
				if (listener != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onComplete();
						}
					});
				}
			}

			@Override
			public void onCancel() {
				sdk.showFloat(activity);
				if (listener != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onCancel();
						}
					});
				}
			}
		});
		// The float is hidden only after the pay call has been started.
		sdk.hideFloat(activity);
	}
}
