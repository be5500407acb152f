/*
 * Supplies the provider key "qq", the screen title, the result extra key and a parser that wraps
 * the returned JSON in a QQ model, for AuthActivity's hooks.
 */
package com.cw.platform.activity;

import android.os.Parcelable;

import com.cw.platform.model.QQ;

/**
 * @category QQ授权, 完成后回到登录页(extra "qq")
 */
public class QQActivity extends AuthActivity {
    @Override
    String provider() {
        return "qq";
    }

    @Override
    String title() {
        return "QQ授权";
    }

    @Override
    String extraKey() {
        return "qq";
    }

    @Override
    Parcelable parse(String json) {
        return new QQ(json);
    }
}
