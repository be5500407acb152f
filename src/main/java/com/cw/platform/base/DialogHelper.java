package com.cw.platform.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the platform's open screens, which the game sees as one dialog: a screen attaches
 * itself when it opens and detaches when it closes; dismissAll closes every one still open
 * (e.g. the pay screens once an order is submitted).
 */
public class DialogHelper {

    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

    public static synchronized void attach(Activity activity) {
        if (activity != null && !ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void detach(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static void dismissAll() {
        List<Activity> open;
        synchronized (DialogHelper.class) {
            open = new ArrayList<Activity>(ACTIVITIES);
            ACTIVITIES.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
