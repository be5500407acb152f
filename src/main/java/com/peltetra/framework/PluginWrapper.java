package com.peltetra.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Runs plugin work on the main thread and forwards the host Activity's events (from
 * AndroidRSDKService) to the callbacks the plugin wrappers registered.
 */
public class PluginWrapper {

    private static final ArrayList<IActivityCallback> sCallbacks = new ArrayList<IActivityCallback>();

    /** Posts the work to the main thread; it runs after the current main-thread task. */
    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Each wrapper that needs the Activity's events registers one callback. */
    public static void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    private static ArrayList<IActivityCallback> callbacks() {
        return new ArrayList<IActivityCallback>(sCallbacks);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback cb : callbacks()) {
            cb.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onBackPressed() {
        for (IActivityCallback cb : callbacks()) {
            cb.onBackPressed();
        }
    }

    public static void onPause() {
        for (IActivityCallback cb : callbacks()) {
            cb.onPause();
        }
    }

    public static void onResume() {
        for (IActivityCallback cb : callbacks()) {
            cb.onResume();
        }
    }

    public static void onStart() {
        for (IActivityCallback cb : callbacks()) {
            cb.onStart();
        }
    }

    public static void onStop() {
        for (IActivityCallback cb : callbacks()) {
            cb.onStop();
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback cb : callbacks()) {
            cb.onWindowFocusChanged(hasFocus);
        }
    }

    /** Called when the plugin system is released: the wrappers get onDestroy, then are dropped. */
    public static void onDestroy() {
        for (IActivityCallback cb : callbacks()) {
            cb.onDestroy();
        }
        sCallbacks.clear();
    }
}
