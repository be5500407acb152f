package com.cyverex.gameapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The game's side of the SDK. The game hands over its PlatformService and its listener with
 * setService, calls the SDK through callApiWithRetToGame with a function id and JSON data, and
 * gets every response code with its data through outputResponse.
 */
public class GameAPI {
	private static final String TAG = "GameAPI";
	/** The game's settings file in the assets, read by getConfigData. */
	public static final String CONFIG_FILE = "game_config.json";

	// Function ids of callApiWithRetToGame.
	public static final int LOGIN = 1;
	public static final int LOGOUT = 2;
	public static final int PURCHASE = 3;
	public static final int EXIT = 4;
	public static final int EXIT_DOWN = 5;
	public static final int GAME_LOGIN_CALLBACK = 6;
	public static final int USER_LV_UP = 7;
	public static final int NOVICE_GUIDE_END = 8;
	public static final int LOAD_END = 9;
	public static final int BIND_ACCOUNT = 10;
	public static final int POST_FEED = 11;
	public static final int INVITE_FRIEND = 12;
	public static final int GET_FRIEND = 13;
	public static final int GET_MY_INFO = 14;
	public static final int SHOW_CUSTOM_PANEL = 15;
	public static final int CONTACT_GM = 16;
	public static final int CUSTOM_ACTION = 17;
	public static final int CHANNEL_ID = 18;
	public static final int PLATFORM_PREFIX = 19;
	public static final int OPEN_URL_IN_APP = 20;
	public static final int OPEN_URL_WITH_BROWSER = 21;
	public static final int FORCE_UPDATE = 22;
	public static final int LANGUAGE = 23;
	public static final int LOCALE_NAME = 24;
	public static final int CVERSION = 25;
	public static final int OS_VERSION = 26;
	public static final int CUSTOM_INFO = 27;

	/** Whether the game runs in tu mode; it goes into the order tag as 1 or 0. */
	public static boolean tuType = false;

	private static PlatformService service = null;
	private static ActionListener gameListener = null;
	private static JSONObject config = null;

	/** The game's platform service, and its listener for responses that name no listener. */
	public static void setService(PlatformService platformService, ActionListener listener) {
		service = platformService;
		gameListener = listener;
	}

	/** Calls the SDK function with that id; returns what it returns ("" for none). */
	public static String callApiWithRetToGame(int funcId, JSONObject data) {
		if (service == null) {
			errorHandler(funcId, "no platform service");
			return "";
		}
		ActionListener l = gameListener;
		String ret = "";
		switch (funcId) {
		case LOGIN: ret = service.login(data, l); break;
		case LOGOUT: ret = service.logout(data, l); break;
		case PURCHASE: ret = service.purchase(new StoreItem(data), l); break;
		case EXIT: ret = service.onExit(data, l); break;
		case EXIT_DOWN: ret = service.onExitDown(data, l); break;
		case GAME_LOGIN_CALLBACK: ret = service.gameLoginCallback(data); break;
		case USER_LV_UP: ret = service.getRayUserLvUp(data); break;
		case NOVICE_GUIDE_END: ret = service.getRayNoviceGuideEnd(); break;
		case LOAD_END: ret = service.getLoadEnd(data); break;
		case BIND_ACCOUNT: ret = service.bindAccount(data, l); break;
		case POST_FEED: ret = service.postFeed(data, l); break;
		case INVITE_FRIEND: ret = service.inviteFriend(data, l); break;
		case GET_FRIEND: service.getFriend(data); break;
		case GET_MY_INFO: service.getMyInfo(data); break;
		case SHOW_CUSTOM_PANEL: ret = service.showCustomPanel(data, l); break;
		case CONTACT_GM: ret = service.contactGM(data, l); break;
		case CUSTOM_ACTION: ret = service.customAction(data, l); break;
		case CHANNEL_ID: ret = service.getPlatformCustomChannelId(); break;
		case PLATFORM_PREFIX: ret = service.getPlatformPrefix(); break;
		case OPEN_URL_IN_APP: ret = service.openUrlInApp(data, l); break;
		case OPEN_URL_WITH_BROWSER: ret = service.openURLWithBrowser(data, l); break;
		case FORCE_UPDATE: ret = service.forceUpdateApp(data, l); break;
		case LANGUAGE: ret = service.getLanguage(); break;
		case LOCALE_NAME: ret = service.getLocaleName(); break;
		case CVERSION: ret = service.getCVersion(); break;
		case OS_VERSION: ret = service.getAndroidOSVersion(data, l); break;
		case CUSTOM_INFO: ret = service.formatDataCustomInfo(new StoreItem(data)); break;
		default:
			errorHandler(funcId, "unknown function");
		}
		return ret == null ? "" : ret;
	}

	public static void outputResponse(int code, Object data) {
		outputResponse(code, data, null);
	}

	/**
	 * Sends the code and data to the listener, or to the game's listener when it is null, on the
	 * UI thread.
	 */
	public static void outputResponse(final int code, Object data, ActionListener listener) {
		final ActionListener target = listener != null ? listener : gameListener;
		final String text = data == null ? null : data.toString();
		Log.d(TAG, "response " + code + ": " + text);
		if (target == null) {
			Log.w(TAG, "no listener for response " + code);
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			target.callback(code, text);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.callback(code, text);
				}
			});
		}
	}

	public static void apiResponse(int code, String data) {
		outputResponse(code, data, null);
	}

	public static void apiResponseToGame(int code, String data) {
		outputResponse(code, data, null);
	}

	public static void errorHandler(int code, String msg) {
		Log.e(TAG, "error " + code + ": " + msg);
	}

	/** A value of the game's settings (assets/game_config.json), or null when it has none. */
	public static String getConfigData(String key) {
		if (config == null) {
			Activity act = service == null ? null : service.getCurrentActivity();
			if (act == null) {
				return null;
			}
			try {
				InputStream in = act.getAssets().open(CONFIG_FILE);
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					buf.write(b, 0, n);
				}
				in.close();
				config = new JSONObject(new String(buf.toByteArray(), "UTF-8"));
			} catch (Exception e) {
				errorHandler(0, CONFIG_FILE + " not read: " + e);
				config = new JSONObject();
			}
		}
		return config.has(key) ? config.optString(key) : null;
	}
}
