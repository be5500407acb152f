/*
 * Writes info-level log lines; a null message is printed as "null".
 */
package cn.mibetia.supersdk.openinternal;

import android.util.Log;

public class LogUtil {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
