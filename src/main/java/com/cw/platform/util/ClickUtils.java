package com.cw.platform.util;

import android.os.SystemClock;

public class ClickUtils {

    private static final long INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True when this click follows the last one within the interval (a double tap is ignored).
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
