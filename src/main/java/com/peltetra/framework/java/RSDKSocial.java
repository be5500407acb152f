/*
 * Keeps the social plugins in a plain list without ids and fans each call out to all of them, so
 * with two social plugins an invite goes out twice. Results go to the listener set by the game.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.InterfaceSocial;

import java.util.ArrayList;
import java.util.Map;

/**
 * Routes the game's social calls to every social plugin that has the function, and the social
 * plugins' results to the listener.
 */
public class RSDKSocial {

    private static final String LOG_TAG = "RSDKSocial";
    private static RSDKSocial sInstance = null;

    private final ArrayList<InterfaceSocial> mPlugins = new ArrayList<InterfaceSocial>();
    private RSDKListener mListener = null;

    public static RSDKSocial getInstance() {
        if (sInstance == null) {
            sInstance = new RSDKSocial();
        }
        return sInstance;
    }

    void addPlugin(InterfaceSocial plugin) {
        mPlugins.add(plugin);
    }

    void clear() {
        mPlugins.clear();
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /** A social plugin's result (from SocialWrapper, on the main thread). */
    public void onCallBack(int code, String msg) {
        if (mListener != null) {
            mListener.onCallBack(code, msg);
        } else {
            Log.w(LOG_TAG, "no listener for result " + code);
        }
    }

    public void inviteFriend(Map<String, String> inviteInfo) {
        // Iterates a copy, so a plugin that changes the list during the call cannot break the
        // loop. The map is passed as it is, without the null-to-empty conversion the other kinds
        // apply.
        for (InterfaceSocial p : new ArrayList<InterfaceSocial>(mPlugins)) {
            p.inviteFriend(inviteInfo);
        }
    }

    public void callFunction(String functionName) {
        callFunction(functionName, null);
    }

    public void callFunction(String functionName, RSDKParam param) {
        for (InterfaceSocial p : new ArrayList<InterfaceSocial>(mPlugins)) {
            // Plugins without a public method of that name are skipped quietly, while one that has
            // it but no matching signature gets a warning from RSDK.callFunction.
            if (RSDK.hasFunction(p, functionName)) {
                RSDK.callFunction(p, functionName, param);
            }
        }
    }
}
