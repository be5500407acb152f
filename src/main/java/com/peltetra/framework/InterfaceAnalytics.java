/*
 * Covers session control, debug and crash-capture switches, and error and event logging, plain or
 * with string parameters. Timed events take a begin call and an end call per event id.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * An analytics plugin.
 */
public interface InterfaceAnalytics {

    void startSession();

    void stopSession();

    void setSessionContinueMillis(int millis);

    void setCaptureUncaughtException(boolean enabled);

    void setDebugMode(boolean debug);

    void logError(String errorId, String message);

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> paramMap);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
