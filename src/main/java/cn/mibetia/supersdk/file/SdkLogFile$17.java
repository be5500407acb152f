package cn.mibetia.supersdk.file;

import android.app.Activity;

import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;

class SdkLogFile$17 implements Callback {

    final SdkLogFile sdk;
    private final Activity activity;
    SdkLogFile$17(SdkLogFile sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	/**
	 * The account update runs only on success. A failure is only logged.
	 */
	@Override
	public void onSuccess(Response response) {
		LogUtil.i(SdkLogFile.getTag(), "帐号转换成功，进行更新操作！");
		sdk.updateAfterSwitch(activity);
	}

	@Override
	public void onFail(int errorCode, String msg) {
		LogUtil.i(SdkLogFile.getTag(), "帐号转换失败，进行更新操作！");
	}
}
