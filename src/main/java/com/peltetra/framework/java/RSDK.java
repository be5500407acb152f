package com.peltetra.framework.java;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.peltetra.framework.InterfaceAnalytics;
import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.InterfaceShare;
import com.peltetra.framework.InterfaceSocial;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The plugin system. initPluginSystem reads the settings file shipped in the assets: for each
 * plugin kind the plugin classes to load with their developer info, and the RSDK server's paths.
 * Each plugin is constructed with the Activity; a class that is not in the build is skipped.
 */
public class RSDK {

    private static final String LOG_TAG = "RSDK";
    /** The settings file in the assets. */
    public static final String SETTINGS_FILE = "rsdk_settings.json";
    /** The manifest meta-data holding the RSDK server's base address. */
    public static final String SERVER_SETTING = "rsdk_server";
    private static final String[] KINDS = {"user", "iap", "share", "social", "push", "analytics"};

    private static RSDK sInstance = null;

    private String mAppKey = "";
    private String mServer = "";
    private String mLoginUrl = "";
    private String mOrderUrl = "";
    private Hashtable<String, String> mDeveloperInfo = new Hashtable<String, String>();
    private boolean mLoading = false;

    public static RSDK getInstance() {
        if (sInstance == null) {
            sInstance = new RSDK();
        }
        return sInstance;
    }

    /**
     * Loads the plugins in the settings. The RSDK server address (manifest meta-data rsdk_server
     * plus the paths in the settings) replaces loginUrl, which is the default.
     */
    public void initPluginSystem(Activity activity, String appKey, String appSecret,
            String privateKey, String loginUrl) {
        clearPlugins();
        mAppKey = appKey == null ? "" : appKey;
        JSONObject settings = readSettings(activity);
        String server = null;
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            server = meta == null ? null : meta.getString(SERVER_SETTING);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "no meta-data", e);
        }
        if (server == null || server.isEmpty()) {
            Uri u = Uri.parse(loginUrl);
            server = u.getScheme() + "://" + u.getAuthority();
        }
        mServer = server;
        JSONObject servers = settings.optJSONObject("servers");
        if (servers == null) {
            servers = new JSONObject();
        }
        mLoginUrl = servers.has("login") ? mServer + servers.optString("login") : loginUrl;
        mOrderUrl = mServer + servers.optString("order");
        Log.d(LOG_TAG, "login " + mLoginUrl + ", order " + mOrderUrl);
        loadPlugins(activity, settings);
    }

    /** Constructs the plugins each kind lists in the settings and hands them to their kind. */
    public void loadPlugins(Activity activity, JSONObject settings) {
        mLoading = true;
        for (String kind : KINDS) {
            JSONArray list = settings.optJSONArray(kind);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                String className = entry.optString("class");
                mDeveloperInfo = developerInfo(entry.optJSONObject("developer_info"));
                try {
                    Object plugin = Class.forName(className)
                            .getConstructor(android.content.Context.class).newInstance(activity);
                    addPlugin(kind, plugin);
                    Log.d(LOG_TAG, kind + " plugin loaded: " + className);
                } catch (ClassNotFoundException e) {
                    Log.w(LOG_TAG, kind + " plugin " + className + " is not in the build: skipped");
                } catch (Exception e) {
                    Log.e(LOG_TAG, kind + " plugin " + className + " not loaded: skipped", e);
                } finally {
                    mDeveloperInfo = new Hashtable<String, String>();
                }
            }
        }
        mLoading = false;
    }

    /** Whether the plugins of the settings are being constructed. */
    public boolean isLoading() {
        return mLoading;
    }

    private void addPlugin(String kind, Object plugin) {
        if ("user".equals(kind)) {
            RSDKUser.getInstance().addPlugin((InterfaceUser) plugin);
        } else if ("iap".equals(kind)) {
            RSDKIAP.getInstance().addPlugin((InterfaceIAP) plugin);
        } else if ("share".equals(kind)) {
            RSDKShare.getInstance().addPlugin((InterfaceShare) plugin);
        } else if ("social".equals(kind)) {
            RSDKSocial.getInstance().addPlugin((InterfaceSocial) plugin);
        } else if ("push".equals(kind)) {
            RSDKPush.getInstance().addPlugin(plugin);
        } else {
            RSDKAnalytics.getInstance().addPlugin((InterfaceAnalytics) plugin);
        }
    }

    /** The developer info of one plugin; "${rsdk_server}" in a value is the RSDK server address. */
    private Hashtable<String, String> developerInfo(JSONObject json) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                info.put(key, json.optString(key).replace("${" + SERVER_SETTING + "}", mServer));
            }
        }
        return info;
    }

    private JSONObject readSettings(Activity activity) {
        try {
            InputStream in = activity.getAssets().open(SETTINGS_FILE);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return new JSONObject(new String(buf.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            Log.e(LOG_TAG, "settings " + SETTINGS_FILE + " not read: no plugins", e);
            return new JSONObject();
        }
    }

    /** Releases the plugin system: the wrappers get onDestroy and every plugin is dropped. */
    public void release() {
        PluginWrapper.onDestroy();
        clearPlugins();
    }

    private void clearPlugins() {
        RSDKUser.getInstance().clear();
        RSDKIAP.getInstance().clear();
        RSDKShare.getInstance().clear();
        RSDKSocial.getInstance().clear();
        RSDKPush.getInstance().clear();
        RSDKAnalytics.getInstance().clear();
    }

    /** The developer info of the plugin being constructed (empty outside construction). */
    public Hashtable<String, String> getDeveloperInfo() {
        return mDeveloperInfo;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getLoginUrl() {
        return mLoginUrl;
    }

    public String getOrderUrl() {
        return mOrderUrl;
    }

    /** Whether the plugin has a public method of that name. */
    static boolean hasFunction(Object plugin, String name) {
        if (plugin == null || name == null) {
            return false;
        }
        for (Method m : plugin.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the plugin's public method of that name: with the parameter when one is given and a
     * one-argument method takes it, else the method without arguments. Returns its result.
     */
    static Object callFunction(Object plugin, String name, RSDKParam param) {
        if (plugin == null) {
            Log.w(LOG_TAG, "no plugin for " + name);
            return null;
        }
        Method noArg = null;
        for (Method m : plugin.getClass().getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 0) {
                noArg = m;
            } else if (param != null && types.length == 1 && param.argumentFor(types[0]) != null) {
                return invoke(plugin, m, param.argumentFor(types[0]));
            }
        }
        if (noArg != null) {
            return invoke(plugin, noArg);
        }
        Log.w(LOG_TAG, plugin.getClass().getName() + " has no function " + name);
        return null;
    }

    private static Object invoke(Object plugin, Method m, Object... args) {
        try {
            return m.invoke(plugin, args);
        } catch (InvocationTargetException e) {
            Log.e(LOG_TAG, m.getName() + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, m.getName() + " not callable", e);
        }
        return null;
    }
}
