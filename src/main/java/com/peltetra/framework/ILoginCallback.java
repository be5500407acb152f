package com.peltetra.framework;

/**
 * Result of a plugin step (init, login, share...): a code and a message.
 */
public interface ILoginCallback {

    void onSuccessed(int ret, String msg);

    void onFailed(int ret, String msg);
}
