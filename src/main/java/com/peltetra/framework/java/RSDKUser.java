/*
 * Keeps the user plugins by plugin id in load order and sends each of the game's user calls to the
 * plugin with the given id. UserWrapper brings the plugins' results back through onCallBack to the
 * listener set by the game. Most calls find their plugin through plugin(), which logs a null or
 * unknown id; the call then does nothing or returns a default.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.InterfaceUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Routes the game's user calls to the user plugin with the given id, and the user plugins'
 * results to the listener.
 */
public class RSDKUser {

    private static final String LOG_TAG = "RSDKUser";
    private static RSDKUser sInstance = null;

    private final LinkedHashMap<String, InterfaceUser> mPlugins = new LinkedHashMap<String, InterfaceUser>();
    private RSDKListener mListener = null;

    public static RSDKUser getInstance() {
        if (sInstance == null) {
            sInstance = new RSDKUser();
        }
        return sInstance;
    }

    void addPlugin(InterfaceUser plugin) {
        mPlugins.put(plugin.getPluginId(), plugin);
    }

    void clear() {
        mPlugins.clear();
    }

    private InterfaceUser plugin(String pluginId) {
        InterfaceUser p = pluginId == null ? null : mPlugins.get(pluginId);
        if (p == null) {
            Log.w(LOG_TAG, "no user plugin " + pluginId);
        }
        return p;
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /** A user plugin's result (from UserWrapper, on the main thread). */
    public void onCallBack(int code, String msg) {
        if (mListener != null) {
            mListener.onCallBack(code, msg);
        } else {
            Log.w(LOG_TAG, "no listener for result " + code);
        }
    }

    public void setDebugMode(boolean debug) {
        for (InterfaceUser p : mPlugins.values()) {
            p.setDebugMode(debug);
        }
    }

    public ArrayList<String> getPluginId() {
        return new ArrayList<String>(mPlugins.keySet());
    }

    public void login(String pluginId, String zoneId, String ext) {
        InterfaceUser p = plugin(pluginId);
        if (p != null) {
            p.login();
        }
    }

    public String getUserID(String pluginId) {
        InterfaceUser p = plugin(pluginId);
        // With no plugin, these getters return an empty string.
        return p == null ? "" : p.getUserID();
    }

    public String getUserIDPrefix(String pluginId) {
        InterfaceUser p = plugin(pluginId);
        return p == null ? "" : p.getUserIDPrefix();
    }

    public String getLoginUserType(String pluginId) {
        InterfaceUser p = plugin(pluginId);
        return p == null ? "" : p.getLoginUserType();
    }

    /**
     * Static, unlike the other calls, so it goes through getInstance to reach the same plugin
     * table.
     */
    public static void setGameUserInfo(String pluginId, GameUserInfo info) {
        InterfaceUser p = getInstance().plugin(pluginId);
        if (p != null) {
            p.setGameUserInfo(info);
        }
    }

    public boolean isFunctionSupported(String pluginId, String functionName) {
        // Reads the map directly, so an unknown id returns false without a warning.
        InterfaceUser p = pluginId == null ? null : mPlugins.get(pluginId);
        return p != null && p.isSupportFunction(functionName);
    }

    public void callFunction(String pluginId, String functionName) {
        RSDK.callFunction(plugin(pluginId), functionName, null);
    }

    /**
     * The parameter is passed as a String or int when a one-argument method takes it; otherwise
     * the no-argument method of that name is called.
     */
    public void callFunction(String pluginId, String functionName, RSDKParam param) {
        RSDK.callFunction(plugin(pluginId), functionName, param);
    }

    public String callStringFunction(String pluginId, String functionName) {
        // Null when there is no plugin or method, when the method fails, or when it returns null
        // or is void, since reflection gives null for void. Other results become their toString,
        // so an int 3 gives "3".
        Object ret = RSDK.callFunction(plugin(pluginId), functionName, null);
        return ret == null ? null : ret.toString();
    }
}
