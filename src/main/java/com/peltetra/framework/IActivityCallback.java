/*
 * Implementers supply eleven events. onConfigurationChanged and onSaveInstanceState have empty
 * defaults. PluginWrapper's forwarders call each registered callback from a copy of its list, in
 * registration order.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity events that PluginWrapper forwards to a plugin's wrapper.
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }
}
