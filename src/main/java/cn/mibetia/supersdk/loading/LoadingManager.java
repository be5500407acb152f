/*
 * Keeps a single manager tied to one context; asking with a different context replaces it along
 * with its dialog. The dialog is built once and cannot be cancelled by the user. When it is
 * already showing, show only updates its message.
 */
package cn.mibetia.supersdk.loading;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the current activity. Call show and hide on the UI thread.
 */
public class LoadingManager {

	private static LoadingManager instance;
	private final Context context;
	private ProgressDialog dialog;

	private LoadingManager(Context context) {
		this.context = context;
	}

	public static synchronized LoadingManager getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new LoadingManager(context);
		}
		return instance;
	}

	public void show(String tip) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setCancelable(false);
		}
		dialog.setMessage(tip);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
