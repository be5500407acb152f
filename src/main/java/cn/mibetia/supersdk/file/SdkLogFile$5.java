package cn.mibetia.supersdk.file;

import android.app.Activity;

import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;

class SdkLogFile$5 implements SuperQueryRoleBindDataListener {

    final SdkLogFile sdk;
    private final Activity activity;
    private final SuperRoleBindInfo info;
    private final SuperRoleBindListener listener;
    SdkLogFile$5(SdkLogFile sdk, Activity activity, SuperRoleBindInfo info,
			SuperRoleBindListener listener) {
		this.sdk = sdk;
		this.activity = activity;
		this.info = info;
		this.listener = listener;
	}

	/**
	 * Every query result clears the bind flag and the loading view first.
	 */
	@Override
	public void roleUnbind() {
		sdk.setBindFlag(false);
		sdk.hideLoading();
		// The third argument passes whether the role was already bound.
		sdk.doRoleBind(activity, info, false);

	}

	@Override
	public void roleBinded() {
		sdk.setBindFlag(false);
		sdk.hideLoading();
		sdk.doRoleBind(activity, info, true);
	}

	@Override
	public void queryFailed(String msg) {
		sdk.setBindFlag(false);
		sdk.hideLoading();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A failed query is reported to the game as bindCancel. The listener is not
				// null-checked.
				listener.bindCancel();
			}
		});

	}
}
