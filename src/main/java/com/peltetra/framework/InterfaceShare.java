package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A share plugin. Other public methods of a plugin are called by name through RSDKShare.
 */
public interface InterfaceShare {

    void share(Hashtable<String, String> shareInfo);

    void setDebugMode(boolean debug);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
