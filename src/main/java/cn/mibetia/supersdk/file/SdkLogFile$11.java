package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.open.SuperNearbyUserListener;

class SdkLogFile$11 implements SuperNearbyUserListener {

    final SdkLogFile sdk;
    private final SuperNearbyUserListener listener;
    private final Context context;
    SdkLogFile$11(SdkLogFile sdk, SuperNearbyUserListener listener,
			Context context) {
		this.sdk = sdk;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onCloseView() {
		if(listener != null){
			// The context must be an Activity. The close event is delivered on its UI thread, and
			// it is dropped when the listener is null.
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onCloseView();
				}
			});
		}
	}
}
