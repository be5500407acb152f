/*
 * Opens a notice dialog over this activity with the content of the kept init answer, and closes
 * the activity when its single button is pressed.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.mibetia.supersdk.file.SdkManager;
import cn.mibetia.supersdk.openinternal.ResponseInit;
import cn.mibetia.supersdk.ui.NoticeDialog;

/**
 * Shows the init answer's notice in place of the login (notice flag 3).
 */
public class NoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResponseInit init = SdkManager.get().getInit(this);
		// If no init answer has been saved yet, the dialog shows an empty notice instead of
		// failing.
		String content = init == null ? "" : init.getNoticeContent();
		new NoticeDialog(this, "公 告", content, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).show();
	}
}
