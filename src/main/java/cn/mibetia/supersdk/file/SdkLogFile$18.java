package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.mibetia.supersdk.activity.RegisterActivity;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.ui.NoticeDialog;

class SdkLogFile$18 implements Runnable {

    final SdkLogFile sdk;
    private final Activity activity;
    private final String openId;
    SdkLogFile$18(SdkLogFile sdk, Activity activity, String openId) {
		this.sdk = sdk;
		this.activity = activity;
		this.openId = openId;
	}

	@Override
    public void run() {
        String noticContent = SdkManager.get().getInit(activity).getNoticeContent();
        // Falls back to the built-in notice text when the init data has none.
        if(StringUtil.isEmpty(noticContent)) {
            noticContent = "   您的帐号需要转换成示例平台帐号才能继续登入游戏！";
        }
        // The dialog and its click handler use the captured activity, and this Runnable is meant
        // for its UI thread.
        NoticeDialog dialog = new NoticeDialog(activity, "   提 示   ", noticContent, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, RegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // RegisterActivity receives the openId under OPENID_TAG.
                intent.putExtra(RegisterActivity.OPENID_TAG, openId);
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }
}
