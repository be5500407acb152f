/*
 * The constructor stores the Activity and this instance in static fields and starts EwanWrapper's
 * init at once, so the latest instance is the one results are reported for. login answers 5 until
 * init is done; after that it passes the wrapper's codes through. Queries delegate to EwanWrapper;
 * switch, exit, destroy and the toolbar call SuperPlatform or SdkLogFile with the stored Activity.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.mibetia.supersdk.file.SdkLogFile;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import com.cyverex.gameapi.GameAPI;
import com.peltetra.framework.java.RSDKParam;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Ewan user plugin over EwanWrapper, as UserFacebook is over FacebookWrapper. Results are
 * reported through UserWrapper.onActionResult with the wrapper's codes: 0 init, 2 login,
 * 5 failed, 6 cancelled, 15 account switched; 1 when init fails.
 */
public class UserEwan implements InterfaceUser {

	private static final String LOG_TAG = "UserEwan";
	private static Activity mActivity = null;
	private static InterfaceUser mUserInterface = null;

	public UserEwan(Context context) {
		// The cast throws ClassCastException unless the context is an Activity.
		mActivity = (Activity) context;
		mUserInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	/**
	 * Static, so the wrapper's callbacks can report without holding this object; before any
	 * construction the plugin passed is null.
	 */
	public static void actionResult(int ret, String msg) {
		Log.d(LOG_TAG, "actionResult code=" + ret + " msg=" + msg);
		UserWrapper.onActionResult(mUserInterface, ret, msg);
	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		EwanWrapper.getInstance().initSDK(mActivity, cpInfo, this, new ILoginCallback() {
			@Override
			public void onSuccessed(int ret, String msg) {
				actionResult(0, msg);
			}

			@Override
			public void onFailed(int ret, String msg) {
				// Init results are remapped, success to 0 and failure to 1, whatever code the
				// wrapper gave; the message is kept.
				actionResult(1, msg);
			}
		});
	}

	@Override
	public void login() {
		if (!EwanWrapper.getInstance().isInited()) {
			// The wrapper is never asked to log in before its init has finished.
			actionResult(5, "initSDK fail!");
			return;
		}
		EwanWrapper.getInstance().userLogin(new ILoginCallback() {
			@Override
			public void onSuccessed(int ret, String msg) {
				// Both outcomes keep the wrapper's code, so only that code tells success from
				// failure.
				actionResult(ret, msg);
			}

			@Override
			public void onFailed(int ret, String msg) {
				actionResult(ret, msg);
			}
		});
	}

	public String getLuaUrl() {
		return EwanWrapper.getInstance().getLuaUrl();
	}

	public String getPlatformCustomChannelId() {
		return EwanWrapper.getInstance().getChannelId();
	}

	/** The platform's switch: the game hears of it as code 15 from the login listener. */
	public void accountSwitch() {
		SuperPlatform.getInstance().switchAccount(mActivity);
	}

	/** The channel's exit: its own dialog, or the game's (9998) when it has none. */
	public void exit() {
		SuperPlatform.getInstance().logout(mActivity, new SuperLogoutListener() {
			@Override
			public void onGamePopExitDialog() {
				GameAPI.outputResponse(9998, null, null);
			}

			@Override
			public void onGameExit() {
				// SuperPlatform's exit is called before 9998 is sent; ExampleActivity finishes on
				// 9998.
				SuperPlatform.getInstance().exit(mActivity);
				GameAPI.outputResponse(9998, null, null);
			}
		});
	}

	public void destroy() {
		// The same SuperPlatform exit as onGameExit, but the game gets no 9998.
		SuperPlatform.getInstance().exit(mActivity);
	}

	public void showToolBar(RSDKParam place) {
		SdkLogFile.getInstance().showFloat(mActivity);
	}

	public void hideToolBar() {
		SdkLogFile.getInstance().hideFloat(mActivity);
	}

	@Override
	public boolean isLogined() {
		return EwanWrapper.getInstance().isLogined();
	}

	@Override
	public String getUserID() {
		return EwanWrapper.getInstance().getUserID();
	}

	@Override
	public String getUserIDPrefix() {
		return EwanWrapper.getInstance().getUserIDPrefix();
	}

	@Override
	public String getUserIDWithPrefix() {
		return EwanWrapper.getInstance().getUserIDWithPrefix();
	}

	@Override
	public String getLoginUserType() {
		return EwanWrapper.getInstance().getLoginUserType();
	}

	@Override
	public boolean isSupportFunction(String methodName) {
		// getMethods lists all public methods, inherited ones included, and parameters are not
		// compared, so "exit" and "wait" both give true.
		for (Method method : UserEwan.class.getMethods()) {
			if (method.getName().equals(methodName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setGameUserInfo(GameUserInfo info) {
		Log.d(LOG_TAG, "setGameUserInfo " + info);
	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public String getPluginId() {
		return EwanWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return EwanWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return EwanWrapper.getInstance().getSDKVersion();
	}
}
