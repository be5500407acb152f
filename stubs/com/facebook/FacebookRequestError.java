/* Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookRequestError (see FacebookSdk). */
package com.facebook;

public class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + errorMessage;
    }
}
