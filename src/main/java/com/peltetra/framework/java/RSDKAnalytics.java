/*
 * Keeps the analytics plugins by plugin id in load order and forwards each logEvent call to the
 * one with the given id.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.InterfaceAnalytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes the game's events to the analytics plugin with the given id.
 */
public class RSDKAnalytics {

    private static final String LOG_TAG = "RSDKAnalytics";
    private static RSDKAnalytics sInstance = null;

    /**
     * A second plugin with the same id replaces the first but keeps the first one's place in the
     * order.
     */
    private final LinkedHashMap<String, InterfaceAnalytics> mPlugins = new LinkedHashMap<String, InterfaceAnalytics>();

    public static RSDKAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new RSDKAnalytics();
        }
        return sInstance;
    }

    void addPlugin(InterfaceAnalytics plugin) {
        mPlugins.put(plugin.getPluginId(), plugin);
    }

    void clear() {
        mPlugins.clear();
    }

    public ArrayList<String> getPluginId() {
        return new ArrayList<String>(mPlugins.keySet());
    }

    public void logEvent(String pluginId, String eventId, Map<String, String> params) {
        InterfaceAnalytics p = mPlugins.get(pluginId);
        if (p == null) {
            Log.w(LOG_TAG, "no analytics plugin " + pluginId);
            return;
        }
        // params must be non-null with no null keys; table copies it into a Hashtable and turns
        // null values into empty strings.
        p.logEvent(eventId, RSDKIAP.table(params));
    }
}
