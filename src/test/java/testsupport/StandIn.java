package testsupport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInServer;

/** Starts the stand-in server on 127.0.0.1 (any free port) and points every server setting at it. */
public final class StandIn {

    private static final String[] SETTINGS = {"rsdk_server", "cw_server", "supersdk_server", "auth_server"};

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl then carries that port.
        StandInServer server = StandInServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // Changing the meta-data of this package info changes what later reads of those settings
        // return.
        PackageInfo info = Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        Bundle meta = info.applicationInfo.metaData;
        for (String key : SETTINGS) {
            meta.putString(key, server.baseUrl());
        }
        return server;
    }
}
