package com.peltetra.framework;

/**
 * A user (login) plugin. Other public methods of a plugin are called by name through RSDKUser.
 */
public interface InterfaceUser {

    void login();

    boolean isLogined();

    String getUserID();

    String getUserIDPrefix();

    String getUserIDWithPrefix();

    String getLoginUserType();

    boolean isSupportFunction(String methodName);

    void setGameUserInfo(GameUserInfo info);

    void setDebugMode(boolean debug);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
