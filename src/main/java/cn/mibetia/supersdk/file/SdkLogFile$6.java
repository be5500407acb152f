package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.listener.PhoneCodeListener;
import cn.mibetia.supersdk.response.PhoneCodeResponse;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

class SdkLogFile$6 implements Callback {

    final SdkLogFile sdk;
    private final PhoneCodeListener listener;
    private final Context context;
    SdkLogFile$6(SdkLogFile sdk, PhoneCodeListener listener, Context context) {
		this.sdk = sdk;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onSuccess(Response response) {
		// The cast runs before the null check, so any other response type throws even without a
		// listener.
		final PhoneCodeResponse phoneCode = (PhoneCodeResponse) response;
		if(listener != null){
			// The context must be an Activity or the cast throws.
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onCode(phoneCode.getCode());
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
					// The error code is dropped and only the message is passed on.
					listener.onFail(msg);
				}
			});
		}
	}
}
