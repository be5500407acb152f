package com.cw.platform.login;

import android.text.InputFilter;

/**
 * Keeps an input field to at most max characters.
 */
public class LengthLimitFilter extends InputFilter.LengthFilter {

    public LengthLimitFilter(int max) {
        super(max);
    }
}
