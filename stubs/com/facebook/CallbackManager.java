/*
 * Stand-in for the Facebook Android SDK 4.x class com.facebook.CallbackManager (see FacebookSdk).
 * The stand-in login and dialogs open no Facebook activity, so no activity result is ever theirs:
 * they report to their callbacks on the main thread themselves.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    /** Returns whether the result belonged to a Facebook activity: never, here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
