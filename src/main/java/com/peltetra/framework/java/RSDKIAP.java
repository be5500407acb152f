/*
 * Keeps the payment plugins by plugin id in load order, lets one payment start at a time through
 * the mPaying flag, and passes the plugins' results on to the listener set by the game.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.InterfaceIAP;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes payments to the payment plugin with the given id, one at a time, and the payment
 * plugins' results to the listener.
 */
public class RSDKIAP {

    private static final String LOG_TAG = "RSDKIAP";
    private static RSDKIAP sInstance = null;

    private final LinkedHashMap<String, InterfaceIAP> mPlugins = new LinkedHashMap<String, InterfaceIAP>();
    private RSDKListener mListener = null;
    /**
     * Set when a payment is handed to a plugin; only resetPayState and clear set it back, and a
     * result arriving at onCallBack does not.
     */
    private boolean mPaying = false;

    public static RSDKIAP getInstance() {
        if (sInstance == null) {
            sInstance = new RSDKIAP();
        }
        return sInstance;
    }

    void addPlugin(InterfaceIAP plugin) {
        mPlugins.put(plugin.getPluginId(), plugin);
    }

    void clear() {
        mPlugins.clear();
        mPaying = false;
    }

    public void setListener(RSDKListener listener) {
        mListener = listener;
    }

    /** A payment plugin's result (from IAPWrapper, on the main thread). */
    public void onCallBack(int code, String msg) {
        if (mListener != null) {
            mListener.onCallBack(code, msg);
        } else {
            Log.w(LOG_TAG, "no listener for result " + code);
        }
    }

    public void setDebugMode(boolean debug) {
        for (InterfaceIAP p : mPlugins.values()) {
            p.setDebugMode(debug);
        }
    }

    public ArrayList<String> getPluginId() {
        return new ArrayList<String>(mPlugins.keySet());
    }

    /** Starts a payment unless one is still in progress (until resetPayState). */
    public void payForProduct(String pluginId, Map<String, String> productInfo) {
        // A null or unknown id is logged and dropped without touching mPaying.
        InterfaceIAP p = pluginId == null ? null : mPlugins.get(pluginId);
        if (p == null) {
            Log.w(LOG_TAG, "no payment plugin " + pluginId);
            return;
        }
        if (mPaying) {
            Log.w(LOG_TAG, "a payment is in progress");
            return;
        }
        // The flag is set before the plugin call, so it stays set even if payForProduct throws.
        mPaying = true;
        p.payForProduct(table(productInfo));
    }

    public void resetPayState() {
        mPaying = false;
    }

    /**
     * Shared by RSDKAnalytics and RSDKShare. A Hashtable rejects null values, so null values
     * become empty strings, and a null map or null key throws; for example {a=null, b=1} becomes
     * {a=, b=1}.
     */
    static Hashtable<String, String> table(Map<String, String> map) {
        Hashtable<String, String> t = new Hashtable<String, String>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            t.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return t;
    }
}
