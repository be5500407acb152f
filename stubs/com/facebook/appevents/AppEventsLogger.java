/*
 * Stand-in for the Facebook Android SDK 4.x class com.facebook.appevents.AppEventsLogger (see
 * com.facebook.FacebookSdk). Events are recorded in memory, each as a JSON object with
 * "_eventName", "_valueToSum" (when given) and its parameters; getRecordedEvents reads them.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEventsLogger {

    private static final List<JSONObject> EVENTS = new ArrayList<JSONObject>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        record("fb_mobile_activate_app", null, null);
    }

    public static void deactivateApp(Context context) {
        record("fb_mobile_deactivate_app", null, null);
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        record(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    public static List<JSONObject> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<JSONObject>(EVENTS);
        }
    }

    /**
     * Events are kept only in this process's memory, whereas the real logger sends them to
     * Facebook and has no getRecordedEvents.
     */
    private static void record(String eventName, Double valueToSum, Bundle parameters) {
        try {
            JSONObject event = new JSONObject();
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    event.put(key, String.valueOf(parameters.get(key)));
                }
            }
            event.put("_eventName", eventName);
            if (valueToSum != null) {
                event.put("_valueToSum", valueToSum.doubleValue());
            }
            synchronized (EVENTS) {
                EVENTS.add(event);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
