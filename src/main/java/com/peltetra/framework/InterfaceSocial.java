package com.peltetra.framework;

import java.util.Map;
import java.util.Vector;

/**
 * A social plugin. Other public methods of a plugin are called by name through RSDKSocial.
 */
public interface InterfaceSocial {

    String inviteFriend(Map<String, String> inviteInfo);

    Vector<Map<String, String>> getFriends(Map<String, String> params);

    void setDebugMode(boolean debug);

    String getPluginVersion();

    String getSDKVersion();
}
