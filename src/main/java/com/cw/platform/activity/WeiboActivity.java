/*
 * Supplies the provider key "weibo", the screen title, the result extra key and a parser that
 * wraps the returned JSON in a Weibo model, for AuthActivity's hooks.
 */
package com.cw.platform.activity;

import android.os.Parcelable;

import com.cw.platform.model.Weibo;

/**
 * @category 新浪微博授权, 完成后回到登录页(extra "weibo")
 */
public class WeiboActivity extends AuthActivity {
    @Override
    String provider() {
        return "weibo";
    }

    @Override
    String title() {
        return "新浪微博授权";
    }

    @Override
    String extraKey() {
        return "weibo";
    }

    @Override
    Parcelable parse(String json) {
        return new Weibo(json);
    }
}
