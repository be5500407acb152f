/*
 * Holds the push plugins in a plain list without ids and sets the alias on each one by reflection.
 */
package com.peltetra.framework.java;

import java.util.ArrayList;

/**
 * The push plugins: the player's alias goes to each one that has setAlias.
 */
public class RSDKPush {

    private static RSDKPush sInstance = null;

    private final ArrayList<Object> mPlugins = new ArrayList<Object>();
    private RSDKListener mListener = null;

    public static RSDKPush getInstance() {
        if (sInstance == null) {
            sInstance = new RSDKPush();
        }
        return sInstance;
    }

    void addPlugin(Object plugin) {
        mPlugins.add(plugin);
    }

    void clear() {
        mPlugins.clear();
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    public static void setAlias(String alias) {
        // Iterates a copy, so a plugin that changes the list meanwhile cannot break the loop. The
        // alias reaches a one-argument setAlias it fits through RSDKParam; otherwise the
        // no-argument setAlias is called.
        for (Object p : new ArrayList<Object>(getInstance().mPlugins)) {
            if (RSDK.hasFunction(p, "setAlias")) {
                RSDK.callFunction(p, "setAlias", new RSDKParam(alias));
            }
        }
    }
}
