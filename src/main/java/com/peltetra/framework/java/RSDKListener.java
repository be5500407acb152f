package com.peltetra.framework.java;

/**
 * Receives a plugin kind's results: a code and a message.
 */
public interface RSDKListener {

    void onCallBack(int code, String msg);
}
