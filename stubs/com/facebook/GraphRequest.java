/*
 * Stand-in for the Facebook Android SDK 4.x class com.facebook.GraphRequest (see FacebookSdk): the
 * "me" and "my friends" Graph requests. They answer from the token's user id and the fields asked
 * for (id, name, email, picture; another field is an error, as is a missing or empty token).
 * Friends come in pages of FRIENDS_PAGE_SIZE; a page's paging.next address is served by the
 * stand-in server (standin.FacebookRoutes, which builds the later pages with friendsPage).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public static final String FRIENDS_PATH = "/facebook/friends";
    /**
     * Pages hold two friends here, whereas the Graph API's page size is chosen by the server or a
     * limit parameter.
     */
    private static final int FRIENDS_PAGE_SIZE = 2;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback,
            GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        // The whole request runs on the main thread, whereas the real SDK runs it in the
        // background and only reports back on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }

    /** Answers on the calling thread, callback first. */
    public GraphResponse executeAndWait() {
        String fields = parameters.getString("fields");
        GraphResponse response;
        try {
            if (accessToken == null || accessToken.getToken().isEmpty()) {
                throw new FacebookException("(#2500) An active access token must be used");
            }
            String server = FacebookSdk.graphServer();
            JSONObject json = objectCallback != null
                    ? user(server, accessToken.getUserId(), fields)
                    : friendsPage(server, accessToken.getToken(), accessToken.getFriendIds(), 0, FRIENDS_PAGE_SIZE, fields);
            response = new GraphResponse(json, null);
        } catch (FacebookException e) {
            response = new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        JSONObject json = response.getJSONObject();
        if (objectCallback != null) {
            objectCallback.onCompleted(json, response);
        } else if (arrayCallback != null) {
            arrayCallback.onCompleted(json == null ? null : json.optJSONArray("data"), response);
        }
        return response;
    }

    /** One page of friends: "data" from index after on, "paging" with "next" while more are left. */
    public static JSONObject friendsPage(String server, String token, List<String> friendIds, int after, int limit,
            String fields) {
        try {
            int end = Math.min(friendIds.size(), after + limit);
            JSONArray data = new JSONArray();
            for (int i = after; i < end; i++) {
                data.put(user(server, friendIds.get(i), fields));
            }
            JSONObject paging = new JSONObject();
            paging.put("cursors", new JSONObject().put("before", String.valueOf(after)).put("after", String.valueOf(end)));
            if (end < friendIds.size()) {
                paging.put("next", server + FRIENDS_PATH + "?access_token=" + encode(token)
                        + "&ids=" + encode(join(friendIds)) + "&fields=" + encode(fields == null ? "" : fields)
                        + "&after=" + end + "&limit=" + limit);
            }
            return new JSONObject().put("data", data).put("paging", paging);
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    private static JSONObject user(String server, String id, String fields) {
        if (fields == null || fields.trim().isEmpty()) {
            fields = "id,name";
        }
        try {
            JSONObject user = new JSONObject();
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    user.put("id", id);
                } else if (field.equals("name")) {
                    user.put("name", "User " + id);
                } else if (field.equals("email")) {
                    user.put("email", "user" + id + "@facebook.example");
                } else if (field.equals("picture") || field.startsWith("picture.")) {
                    user.put("picture", new JSONObject().put("data",
                            new JSONObject().put("url", server + "/facebook/" + id + "/picture.jpg")));
                } else {
                    throw new FacebookException("(#100) Tried accessing nonexisting field (" + field + ")");
                }
            }
            return user;
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new FacebookException(e.toString());
        }
    }
}
