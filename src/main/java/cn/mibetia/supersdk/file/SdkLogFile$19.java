package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.widget.Toast;

class SdkLogFile$19 implements Runnable {

    final SdkLogFile sdk;
    private final Activity activity;
    SdkLogFile$19(SdkLogFile sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Warns that the SDK is not initialized yet. It is posted as a Runnable so the Toast shows
		// on the UI thread.
		Toast.makeText(activity, "Sdk尚未初始化成功，请先初始化SDK！",
				Integer.MAX_VALUE).show();
	}
}
