/*
 * Stand-in for the Facebook Android SDK 4.x class com.facebook.share.widget.ShareDialog (see
 * com.facebook.FacebookSdk). There is no share screen: show posts the link at once and reports
 * success on the main thread with a post id it makes ("<user id>_<n>", user id 0 when nobody is
 * signed in).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.concurrent.atomic.AtomicInteger;

public class ShareDialog {

    private static final AtomicInteger POSTS = new AtomicInteger();

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        final FacebookCallback<Sharer.Result> cb = callback;
        if (cb == null) {
            return;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        final String postId = (token == null ? "0" : token.getUserId()) + "_" + POSTS.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(new Sharer.Result(postId));
            }
        });
    }
}
