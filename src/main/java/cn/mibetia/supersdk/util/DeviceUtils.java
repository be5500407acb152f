package cn.mibetia.supersdk.util;

import android.content.Context;

/**
 * Screen size in raw pixels.
 */
public class DeviceUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
