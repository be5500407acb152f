/*
 * Stand-in for the Facebook Android SDK 4.x class com.facebook.share.widget.GameRequestDialog (see
 * com.facebook.FacebookSdk). There is no friend picker: show sends the request at once and reports
 * success on the main thread with a request id it makes.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.concurrent.atomic.AtomicInteger;

public class GameRequestDialog {

    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        final FacebookCallback<Result> cb = callback;
        if (cb == null) {
            return;
        }
        final String requestId = "request_" + REQUESTS.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(new Result(requestId));
            }
        });
    }

    public static final class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }
}
