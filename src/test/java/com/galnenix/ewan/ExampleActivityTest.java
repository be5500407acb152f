/*
 * Checks under Robolectric that starting ExampleActivity loads one plugin for each user, share and
 * analytics entry in the settings asset whose class is on the classpath. It also checks that the
 * login URL is built from the running server's base URL, that PLATFORM_PREFIX answers "rsdk", and
 * that EXIT both sends a 9998 response and finishes the activity. The server starts before each
 * test and stops after it, once the RSDK singleton has been released.
 */
package com.galnenix.ewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKUser;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // Releases what the activity loaded into the shared singleton, so plugin lists and URLs do
        // not carry into later tests in the same JVM.
        RSDK.getInstance().release();
        server.stop();
    }

    @Test
    public void setupLoadsTheSettingsPluginsAndExitClosesTheGame() throws Exception {
        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        InputStream in = host.getAssets().open(RSDK.SETTINGS_FILE);
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // settings file as one string.
        JSONObject settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        assertEquals(loadable(settings, "user"), RSDKUser.getInstance().getPluginId().size());
        assertEquals(loadable(settings, "share"), RSDKShare.getInstance().getPluginId().size());
        assertEquals(loadable(settings, "analytics"), RSDKAnalytics.getInstance().getPluginId().size());
        // Plain concatenation: the base URL followed by the servers.login value from the settings.
        assertEquals(server.baseUrl() + settings.getJSONObject("servers").getString("login"),
                RSDK.getInstance().getLoginUrl());
        assertEquals("rsdk", host.call("PLATFORM_PREFIX", null));

        host.call("EXIT", new JSONObject());
        // Responses are stored as "code data", so this is code 9998 with no data.
        assertEquals("9998 null", host.responses.get(host.responses.size() - 1));
        assertTrue(host.isFinishing());
    }

    /** How many of the kind's plugin classes are in the build. */
    private static int loadable(JSONObject settings, String kind) {
        JSONArray list = settings.optJSONArray(kind);
        int n = 0;
        // A kind that is absent from the settings gives a null list and counts as zero.
        for (int i = 0; list != null && i < list.length(); i++) {
            try {
                // Only whether the named class loads is counted; an entry that has no "class"
                // gives "", which fails to load and is skipped.
                Class.forName(list.optJSONObject(i).optString("class"));
                n++;
            } catch (ClassNotFoundException e) {
                // not in the build: skipped by the plugin system
            }
        }
        return n;
    }
}
