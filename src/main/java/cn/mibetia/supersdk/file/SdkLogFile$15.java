package cn.mibetia.supersdk.file;

import android.app.Activity;

import cn.mibetia.supersdk.listener.ResultCallback;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.ResponseInit;

class SdkLogFile$15 implements Callback {

    final SdkLogFile sdk;
    private final Activity activity;
    private final SuperInitListener listener;
    private final InitInfo info;
    SdkLogFile$15(SdkLogFile sdk, Activity activity,
			SuperInitListener listener, InitInfo info) {
		this.sdk = sdk;
		this.activity = activity;
		this.listener = listener;
		this.info = info;
	}

	@Override
	public void onSuccess(Response response) {
		// Only a ResponseInit is handled. Any other response type reaches neither outcome, so the
		// game listener is never told.
		if (response instanceof ResponseInit) {
			final ResponseInit init = (ResponseInit) response;
			// The init response is saved before checkAndInit runs.
			SdkManager.get().saveInit(activity, init);

			sdk.checkAndInit(activity, false, new ResultCallback() {
				@Override
				public void callback(int code, String msg) {
					switch (code) {
					// Only codes 500 and 502 go on to platform init. Any other code ends the flow
					// here without telling the game.
					case 500:
					case 502:
						InitInfo newInitInfo = new InitInfo(info);
						newInitInfo.setObject(init);
						sdk.getPlatform().init(activity, newInitInfo,
								new SuperInitListener() {
									@Override
									public void onSuccess() {
										// The init flag is cleared on both outcomes, but
										// initialized is set only on success.
										sdk.setInitFlag(false);
										sdk.setInitialized(true);
										if (listener != null) {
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
										sdk.setInitFlag(false);
										if (listener != null) {
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													listener.onFail(msg);
												}
											});
										}
									}
								});
						break;
					default:
						break;
					}
				}
			});

		}
	}

	@Override
	public void onFail(final int errorCode, final String msg) {
		LogUtil.i(SdkLogFile.getTag(), "超级SDK初始化失败\n" + "code = " + errorCode + "\n"
				+ "msg = " + msg);
		sdk.setInitFlag(false);
		if (listener != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The code is appended to the message, so msg "x" with code 7 becomes "x(7)".
					listener.onFail(msg + "(" + errorCode + ")");
				}
			});
		}
	}
}
