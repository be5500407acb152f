package com.peltetra.Util;

/**
 * Answer of a request to the RSDK server. Both methods are called on the main thread.
 */
public interface SdkHttpListener {

    /** The server answered with HTTP 200; content is the response body. */
    void onResponse(String content);

    /** The request failed: no connection, or an HTTP status other than 200. */
    void onError();
}
