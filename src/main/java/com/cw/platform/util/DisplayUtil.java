package com.cw.platform.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in raw pixels.
 */
public class DisplayUtil {

    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
