package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.util.ErrorCodeUtil;

/**
 * Handles the order request. Both outcomes clear the loading view and the pay flag first.
 */
class SdkLogFile$3 implements Callback {

    final SdkLogFile sdk;
    private final Handler handler;
    private final Activity activity;
    private final SuperPayListener listener;
    SdkLogFile$3(SdkLogFile sdk, Handler handler, Activity activity,
			SuperPayListener listener) {
		this.sdk = sdk;
		this.handler = handler;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
    public void onSuccess(Response response) {
        sdk.hideLoading();
        sdk.setPayFlag(false);
        // Only a ResponseOrder is passed on, with what 0, to the pay Handler. Other response types
        // are dropped silently.
        if(response instanceof ResponseOrder){
            ResponseOrder order = (ResponseOrder) response;
            final Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = order;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFail(final int errorCode, final String msg) {
        sdk.hideLoading();
        sdk.setPayFlag(false);
        // For code 1008 the server message is shown in a dialog. The game is told only after the
        // user confirms, and it gets the ErrorCodeUtil text rather than the server message.
        if (errorCode == 1008) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdk.hideLoading();
					new AlertDialog.Builder(activity)
							.setTitle("提示")
							.setMessage(msg)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											if (listener != null) {
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														listener.onFail(ErrorCodeUtil
																.getErrorMsg(errorCode) + "(" + errorCode + ")");
													}
												});
											}
										}
									}).show();
				}
			});
		} else {
			if (listener != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any other code is reported right away as "<ErrorCodeUtil text>(<code>)".
						listener.onFail(ErrorCodeUtil.getErrorMsg(errorCode)
								+ "(" + errorCode + ")");
					}
				});
			}
		}
	}
}
