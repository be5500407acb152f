/*
 * Gives plugins read access to the plugin system's current developer info and order address, and
 * sends form posts to the RSDK server. A post builds its url-encoded body on the caller's thread,
 * with the app key from RSDK first. It then does the HTTP exchange on a new thread and hands the
 * outcome to the listener through PluginWrapper.runOnMainThread. UserWrapper reaches post and
 * orEmpty from the same package.
 */
package com.peltetra.framework;

import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * What plugins read from the plugin system's settings, and the requests to the RSDK server.
 */
public class Wrapper {

    private static final String LOG_TAG = "Wrapper";

    /**
     * The developer info of the plugin being constructed (plugins read it from their constructor);
     * an empty table outside construction.
     */
    public static Hashtable<String, String> getDeveloperInfo() {
        // A copy, so a plugin that changes the table it gets does not touch the table RSDK swaps
        // for each plugin during loading.
        return new Hashtable<String, String>(RSDK.getInstance().getDeveloperInfo());
    }

    /** The RSDK server's order address for the named SDK server. */
    public static String getSDKParm_r_order_url(String sdkServerName) {
        return RSDK.getInstance().getOrderUrl() + "?sdkserver_name=" + encode(sdkServerName);
    }

    /**
     * Posts the parameters as a form, with the app key, off the main thread; the answer reaches
     * the listener on the main thread.
     */
    static void post(final String url, Hashtable<String, String> params, final SdkHttpListener listener) {
        // The app key always leads the body, and a params entry also named app_key is appended as
        // a second field, not as a replacement. The other fields follow the Hashtable's own
        // iteration order, which need not match the order they were put in.
        final StringBuilder form = new StringBuilder("app_key=").append(encode(RSDK.getInstance().getAppKey()));
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        // The exchange runs on a new thread for each call because Android does not allow network
        // access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(form.toString().getBytes("UTF-8"));
                    os.close();
                    // Only status 200 yields a body; any other status, like any exception, leaves
                    // body null and ends in onError. A 200 with an empty body gives an empty
                    // string, so it still goes to onResponse.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                        body = new String(buf.toByteArray(), "UTF-8");
                    } else {
                        Log.e(LOG_TAG, "post " + url + " status " + conn.getResponseCode());
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "post " + url + " failed", e);
                }
                final String content = body;
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (content != null) {
                            listener.onResponse(content);
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(orEmpty(s), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
