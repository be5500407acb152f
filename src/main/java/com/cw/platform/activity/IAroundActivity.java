package com.cw.platform.activity;

import android.os.Parcelable;

import com.cw.platform.model.IAround;

/**
 * @category 遇见平台授权, 完成后回到登录页(extra "iaround")
 */
public class IAroundActivity extends AuthActivity {
    @Override
    String provider() {
        return "iaround";
    }

    @Override
    String title() {
        return "遇见授权";
    }

    @Override
    String extraKey() {
        return "iaround";
    }

    @Override
    Parcelable parse(String json) {
        return new IAround(json);
    }
}
