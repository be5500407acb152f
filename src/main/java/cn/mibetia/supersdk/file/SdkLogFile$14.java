package cn.mibetia.supersdk.file;

import android.app.Activity;

import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

class SdkLogFile$14 implements Callback {

    final SdkLogFile sdk;
    private final Activity activity;
    private final InitInfo info;
    private final SuperInitListener listener;
    SdkLogFile$14(SdkLogFile sdk, Activity activity, InitInfo info,
			SuperInitListener listener) {
		this.sdk = sdk;
		this.activity = activity;
		this.info = info;
		this.listener = listener;
	}

	/**
	 * Success and failure both continue to doInit with the same arguments. The result of this
	 * request is ignored.
	 */
	@Override
    public void onSuccess(Response response) {
        sdk.doInit(activity,info,listener);
    }

    @Override
    public void onFail(int errorCode, String msg) {
        sdk.doInit(activity,info,listener);
    }
}
