package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private static final String PREFS_NAME = "supersdk";
	private static PreferenceHelper instance;
	private final Context appContext;
	private final SharedPreferences prefs;

	private PreferenceHelper(Context context) {
		appContext = context.getApplicationContext();
		prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new PreferenceHelper(context);
		}
		return instance;
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
}
