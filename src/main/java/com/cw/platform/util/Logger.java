package com.cw.platform.util;

import android.util.Log;

/**
 * Log helper of the platform.
 */
public class Logger {

    public static boolean debug = true;

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg == null ? "null" : msg);
        }
    }
}
