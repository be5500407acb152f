package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.listener.ActionListener2;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

/**
 * Forwards the outcome only. The response content and the error code are not passed on. The
 * context must be an Activity.
 */
class SdkLogFile$7 implements Callback {

    final SdkLogFile sdk;
    private final ActionListener2 listener;
    private final Context context;
    SdkLogFile$7(SdkLogFile sdk, ActionListener2 listener, Context context) {
		this.sdk = sdk;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onSuccess(Response response) {
		if(listener != null){
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess();
				}
			});
		}
	}

	@Override
	public void onFail(int errorCode, final String msg) {
		if(listener != null){
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onFail(msg);
				}
			});
		}
	}
}
