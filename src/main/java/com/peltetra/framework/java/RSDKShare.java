/*
 * Keeps the share plugins by plugin id in load order, sends share and by-name calls to the chosen
 * one, and passes the plugins' results to the listener set by the game.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.InterfaceShare;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes shares to the share plugin with the given id, and the share plugins' results to the
 * listener.
 */
public class RSDKShare {

    private static final String LOG_TAG = "RSDKShare";
    private static RSDKShare sInstance = null;

    /**
     * Keyed by plugin id, so a duplicate id replaces the earlier plugin.
     */
    private final LinkedHashMap<String, InterfaceShare> mPlugins = new LinkedHashMap<String, InterfaceShare>();
    private RSDKListener mListener = null;

    public static RSDKShare getInstance() {
        if (sInstance == null) {
            sInstance = new RSDKShare();
        }
        return sInstance;
    }

    void addPlugin(InterfaceShare plugin) {
        mPlugins.put(plugin.getPluginId(), plugin);
    }

    void clear() {
        mPlugins.clear();
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /** A share plugin's result (from ShareWrapper, on the main thread). */
    public void onCallBack(int code, String msg) {
        if (mListener != null) {
            mListener.onCallBack(code, msg);
        } else {
            Log.w(LOG_TAG, "no listener for result " + code);
        }
    }

    public ArrayList<String> getPluginId() {
        return new ArrayList<String>(mPlugins.keySet());
    }

    public void share(String pluginId, Map<String, String> shareInfo) {
        InterfaceShare p = pluginId == null ? null : mPlugins.get(pluginId);
        if (p == null) {
            Log.w(LOG_TAG, "no share plugin " + pluginId);
            return;
        }
        // shareInfo must not be null; its null values reach the plugin as empty strings.
        p.share(RSDKIAP.table(shareInfo));
    }

    public void callFunction(String pluginId, String functionName) {
        // With no parameter, only a no-argument method of that name is called. A null or unknown
        // id passes a null plugin on, which RSDK.callFunction logs and ignores.
        RSDK.callFunction(pluginId == null ? null : mPlugins.get(pluginId), functionName, null);
    }
}
