/*
 * Stand-in for the Facebook Android SDK 4.x class com.facebook.AccessToken (see FacebookSdk).
 * The current token is the person who signed in to Facebook on this device before; the example
 * host or a test sets it. The stand-in token also carries the ids of the person's friends, which
 * the stand-in Graph pages through.
 */
package com.facebook;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AccessToken {

    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final List<String> friendIds;

    public AccessToken(String token, String userId, String... friendIds) {
        this.token = token;
        this.userId = userId;
        this.friendIds = Collections.unmodifiableList(Arrays.asList(friendIds));
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    List<String> getFriendIds() {
        return friendIds;
    }
}
