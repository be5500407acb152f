package com.cyverex.gameapi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data.
 */
public class RayMetaUtil {

	/**
	 * The value of the meta-data key as text, or null when the key is absent. type names the kind
	 * of value declared ("string"); any value is returned as its text.
	 */
	public static String getMetaValue(Context context, String key, String type) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (meta == null || !meta.containsKey(key)) {
				return null;
			}
			Object value = meta.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
