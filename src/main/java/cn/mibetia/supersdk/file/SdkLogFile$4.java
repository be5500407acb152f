package cn.mibetia.supersdk.file;

import android.app.Activity;

import cn.mibetia.supersdk.open.SuperLogoutListener;

/**
 * Forwards both logout events on the activity's UI thread. With a null listener they are dropped.
 */
class SdkLogFile$4 implements SuperLogoutListener {

    final SdkLogFile sdk;
    private final SuperLogoutListener listener;
    private final Activity activity;
    SdkLogFile$4(SdkLogFile sdk, SuperLogoutListener listener,
			Activity activity) {
		this.sdk = sdk;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onGamePopExitDialog() {
		if(listener != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onGamePopExitDialog();
				}
			});
		}

	}

	@Override
	public void onGameExit() {
		if(listener != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onGameExit();
				}
			});
		}

	}
}
