/*
 * Stand-in for the Facebook Android SDK 4.x interface com.facebook.FacebookCallback (see FacebookSdk):
 * the outcome of a login or dialog, reported on the main thread.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
