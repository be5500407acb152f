package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A payment plugin.
 */
public interface InterfaceIAP {

    void payForProduct(Hashtable<String, String> productInfo);

    /** The order id the RSDK server issued for the current payment. */
    String getOrderId();

    void setDebugMode(boolean debug);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
