package com.cw.platform.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches and values of the current channel and pay request, shared by the screens.
 */
public class ChannelFlags {
    /** login screen */
    public static boolean hideServiceInfo = false;
    public static boolean iaroundEnabled = false;
    public static boolean weiboEnabled = false;
    public static boolean qqEnabled = false;

    /** pay request: amount in yuan (0 = let the player choose), server, product */
    public static Integer presetAmount = 0;
    public static String serverId = "";
    public static String productTitle = "";
    public static String customInfo = "";
    public static List<String> customInfoList = new ArrayList<String>();
    public static boolean exchangeMode = false;
    public static boolean hasCurrency = false;
}
