/*
 * Stores the game's logged-in open id in preferences under one key. An empty string stands for no
 * account, both as the default that is read back and as the value clearAccount writes.
 */
package cn.mibetia.supersdk.file;

import android.content.Context;

import cn.mibetia.supersdk.util.PreferenceHelper;

/**
 * The open id of the account logged in to the game.
 */
public class AccountHelper {
	private static final String OPEN_ID_KEY = "openid";

	public static void saveOpenId(Context context, String openId) {
		PreferenceHelper.getInstance(context).putString(OPEN_ID_KEY, openId);
	}

	public static String getOpenId(Context context) {
		return PreferenceHelper.getInstance(context).getString(OPEN_ID_KEY, "");
	}

	public static void clearAccount(Context context) {
		PreferenceHelper.getInstance(context).putString(OPEN_ID_KEY, "");
	}
}
