package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.response.RoleBindResponse;
import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.Response;

class SdkLogFile$8 implements Callback {

    final SdkLogFile sdk;
    private final SuperQueryRoleBindDataListener listener;
    private final Context context;
    SdkLogFile$8(SdkLogFile sdk, SuperQueryRoleBindDataListener listener,
			Context context) {
		this.sdk = sdk;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onSuccess(Response response) {
		// Any response other than RoleBindResponse throws here.
		RoleBindResponse roleBindData = (RoleBindResponse) response;
		// The bound state picks roleBinded or roleUnbind. Each is delivered on the activity's UI
		// thread, and only when a listener exists.
		if (roleBindData.isBound()) {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.roleBinded();
					}
				});
			}

		} else {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.roleUnbind();
					}
				});
			}
		}
	}

	@Override
	public void onFail(int errorCode, final String msg) {
		if(listener != null){
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The error code is dropped, and only the message reaches queryFailed.
					listener.queryFailed(msg);
				}
			});
		}
	}
}
