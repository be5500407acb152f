package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.content.Intent;

import cn.mibetia.supersdk.loading.LoadingManager;
import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.util.PreferenceHelper;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;

/**
 * Wraps the platform login listener. It records the account and chooses between the
 * switch-account, notice and normal login paths before telling the game.
 */
class SdkLogFile$20 implements SuperLoginListener {

    final SdkLogFile sdk;
    private final Activity activity;
    private final SuperLoginListener listener;
    SdkLogFile$20(SdkLogFile sdk, Activity activity,
			SuperLoginListener listener) {
		this.sdk = sdk;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onLoginSuccess(final SuperLogin login) {
		// The openid is stored first so onLoginFail can read it back for handleSwitchAccount.
		PreferenceHelper.getInstance(activity).putString("userOpenIdTag", login.getOpenid());
		// When the switch-account flag is nonzero, login results go to handleSwitchAccount, and
		// the game listener is not called here.
		if(SdkManager.get().getInit(activity).getSwitchAccountFlag() != 0) {
			String openid = login.getOpenid();
			sdk.handleSwitchAccount(activity, openid);
		} else {
			// Notice flag 3 opens NoticeActivity instead of finishing login. The login flag stays
			// unset and the game is not told.
			if(SdkManager.get().getInit(activity).getNoticeFlag() == 3) {
				Intent updateIntent = new Intent();
				updateIntent.setClass(activity, NoticeActivity.class);
				activity.startActivity(updateIntent);
			} else {
				sdk.setLoginFlag(true);
				AccountHelper.saveOpenId(activity, login.getOpenid());
				sdk.showFloat(activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingManager.getInstance(activity).hide();// 隐藏
						if (listener != null) {
							listener.onLoginSuccess(login);
						}
					}
				});
			}
		}
    }

	@Override
	public void onLoginFail(final String msg) {
		if(SdkManager.get().getInit(activity).getSwitchAccountFlag() != 0) {
			String openid = null;
			try {
				// Yields "" if no openid was stored, and stays null if the read throws.
				openid = PreferenceHelper.getInstance(activity).getString("userOpenIdTag", "");
			}catch (Exception e) {
				e.printStackTrace();
			}
			sdk.handleSwitchAccount(activity, openid);
		} else {
			// The loading view is hidden only when a listener exists.
			if (listener != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingManager.getInstance(activity).hide();// 隐藏
						if (listener != null) {
							listener.onLoginFail(msg);
						}
					}
				});
			}
		}
	}

	@Override
	public void onSwitchAccountSuccess(final SuperLogin login) {
		PreferenceHelper.getInstance(activity).putString("userOpenIdTag", login.getOpenid());
		if(SdkManager.get().getInit(activity).getSwitchAccountFlag() != 0) {
			String openid = login.getOpenid();
			sdk.handleSwitchAccount(activity, openid);
		} else {
			// The old account is cleared before the new openid is saved.
			AccountHelper.clearAccount(activity);
			sdk.setLoginFlag(true);
			AccountHelper.saveOpenId(activity, login.getOpenid());
			sdk.showFloat(activity);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingManager.getInstance(activity).hide();// 隐藏
					if (listener != null) {
						listener.onSwitchAccountSuccess(login);
					}
				}
			});
		}

	}

	@Override
	public void onLoginCancel() {
		if(listener != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onLoginCancel();
				}
			});
		}

	}
	@Override
	public void onNoticeGameToSwitchAccount() {
		// The stored account and the login flag are cleared before the game is asked to switch
		// accounts.
		AccountHelper.clearAccount(activity);
		sdk.setLoginFlag(false);
		if(listener != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onNoticeGameToSwitchAccount();
				}
			});
		}	
	}
}
