package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.open.SuperShareListener;

/**
 * Relays each share callback on the UI thread. The context must be an Activity or the cast throws,
 * and with a null listener the callbacks are dropped.
 */
class SdkLogFile$10 implements SuperShareListener {

    final SdkLogFile sdk;
    private final SuperShareListener listener;
    private final Context context;
    SdkLogFile$10(SdkLogFile sdk, SuperShareListener listener,
			Context context) {
		this.sdk = sdk;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onSuccess() {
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
	public void onFail(final String msg) {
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

	@Override
	public void onCancel() {
		if(listener != null){
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			});
		}
	}
}
