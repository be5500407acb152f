/*
 * Runs as one lazily created instance. login has to come before the chooser reports. It stores the
 * game's listener and replaces the static tencentLoginListen with a callback bound to this call's
 * activity and listener, then launches the chooser. The chosen kind flows through signIn, setLogin
 * and unionLogin, and every failure along the way ends in onLoginFail. init reports success at
 * once, and logout leaves the exit dialog to the game.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;

import org.json.JSONObject;

/**
 * Tencent channel: the player picks QQ or WeChat in ThirdMSDKLoginActivity, signs in there
 * (the sign-in route /msdk/login on the Super SDK server address) and then logs in to the union.
 * Tencent billing is not part of this project: pay answers unpaid (onCancel).
 */
public class SuperThirdSdkTencentMSDK extends SdkOfThirdPartner {
	private static final String TAG = SuperThirdSdkTencentMSDK.class.getSimpleName();
	private static final int CHANNEL_ID = 1101;

	/**
	 * Set by login; ThirdMSDKLoginActivity reports the choice to it: 1 WeChat, 2 QQ, 0 back or
	 * resources missing.
	 */
	public static TencentLoginPlatformKindListen tencentLoginListen = null;
	private static SuperThirdSdkTencentMSDK instance = null;
	private SuperLoginListener superLoginListener;

	public interface TencentLoginPlatformKindListen {
		void callback(int kind);
	}

	public static synchronized SuperThirdSdkTencentMSDK getInstance() {
		if (instance == null) {
			instance = new SuperThirdSdkTencentMSDK();
		}
		return instance;
	}

	public SuperLoginListener getSuperLoginListener() {
		return superLoginListener;
	}

	@Override
	public int getThirdPartnerId() {
		return CHANNEL_ID;
	}

	@Override
	public String getThirdPartnerName() {
		return "tencent";
	}

	@Override
	public void init(Activity act, InitInfo initInfo, SuperInitListener listener) {
		LogUtil.i(TAG, "init ===========");
		if (listener != null) {
			listener.onSuccess();
		}
	}

	@Override
	public void login(final Activity act, final SuperLoginListener listener) {
		LogUtil.i(TAG, "login------------------");
		this.superLoginListener = listener;
		// Each login replaces any earlier callback, so a chooser still open from a previous call
		// answers the latest activity and listener.
		tencentLoginListen = new TencentLoginPlatformKindListen() {
			@Override
			public void callback(int kind) {
				LogUtil.i(TAG, "login kind = " + kind);
				// Kind 0 ends the login as cancelled without any server request.
				if (kind == 0) {
					listener.onLoginCancel();
					return;
				}
				// Any kind other than 0 or 1 signs in with QQ.
				signIn(act, kind == 1 ? "wx" : "qq", new SuperUnionLoginListener() {
					@Override
					public void onSuccess(SuperLogin login) {
						// The channel login is kept before the union login so that requests made
						// on the account's behalf can already use its token.
						SuperSdkUtil.setLogin(act, login);
						SuperSdkUtil.unionLogin(act, login, new SuperUnionLoginListener() {
							@Override
							public void onSuccess(SuperLogin superLogin) {
								listener.onLoginSuccess(superLogin);
							}

							@Override
							public void onFail(String message) {
								listener.onLoginFail(message);
							}
						});
					}

					@Override
					public void onFail(String message) {
						listener.onLoginFail(message);
					}
				});
			}
		};
		// The launch comes after the callback is assigned because the chooser reports only through
		// tencentLoginListen.
		ThirdMSDKLoginActivity.launch(act);
	}

	/**
	 * QQ ("qq") or WeChat ("wx") sign-in of this device.
	 */
	private void signIn(Activity act, String platform, final SuperUnionLoginListener listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("platform", platform);
		params.put("device", SuperSdkUtil.getDeviceId(act));
		// A one-slot array lets the anonymous parser pass its result to the callback. parse runs
		// before onSuccess on the same worker thread, so the slot is filled by the time it is
		// read.
		final SuperLogin[] result = new SuperLogin[1];
		SuperSdkUtil.request(act, "/msdk/login", params, new Response() {
			@Override
			protected void parse(JSONObject data) {
				// Missing fields become empty strings. The timestamp stays 0 and the sign stays
				// empty until the union login supplies them.
				result[0] = new SuperLogin(data.optString("openid"), data.optString("nickname"), 0L, "",
						true, null, data.optString("token"));
			}
		}, new Callback() {
			@Override
			public void onSuccess(Response response) {
				listener.onSuccess(result[0]);
			}

			@Override
			public void onFail(int errorCode, String msg) {
				// The code is appended in brackets: code -1 with message "m" gives "m(-1)".
				listener.onFail(msg + "(" + errorCode + ")");
			}
		});
	}

	@Override
	public void pay(Activity act, PayInfo payInfo, SuperPayListener listener) {
		LogUtil.i(TAG, "pay: no Tencent billing here, unpaid");
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void logout(Activity act, SuperLogoutListener listener) {
		if (listener != null) {
			listener.onGamePopExitDialog();
		}
	}
}
