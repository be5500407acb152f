package cn.mibetia.supersdk.file;

import android.app.Activity;

import cn.mibetia.supersdk.loading.LoadingManager;
import cn.mibetia.supersdk.loading.LoadingTips;

class SdkLogFile$13 implements Runnable {

    final SdkLogFile sdk;
    private final Activity activity;
    SdkLogFile$13(SdkLogFile sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public void run() {
    	// Shows the loading view with the default tip on the captured activity.
    	LoadingManager.getInstance(activity).show(LoadingTips.DEFAULT_TIP);
	}
}
