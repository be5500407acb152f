/*
 * Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookSdk (the SDK is not served
 * here and is a sign-in service): only what FacebookWrapper calls. It keeps the application context,
 * from which the stand-in Graph reads its server address.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The Graph paging address: the setting auth_server (manifest meta-data) of the sign-in providers. */
    static String graphServer() {
        try {
            return applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("auth_server");
        } catch (PackageManager.NameNotFoundException e) {
            throw new FacebookException(e.toString());
        }
    }
}
