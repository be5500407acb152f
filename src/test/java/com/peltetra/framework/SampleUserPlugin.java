/*
 * A user plugin for the framework tests whose login exchanges a platform token for an RSDK login
 * at the address in its developer info. The constructor keeps that developer info and publishes
 * the instance in last for the tests. login stores the parsed answer, which the user-id getters
 * read, and reports code 2 or 5 through UserWrapper.onActionResult.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;

import java.lang.reflect.Method;
import java.util.Hashtable;

/** A user plugin for the tests: logs in through the RSDK server with the uid of its developer info. */
public class SampleUserPlugin implements InterfaceUser {
    public static SampleUserPlugin last;
    public final Hashtable<String, String> devInfo;
    public String bound;
    public int toolBarPlace;
    private LoginCallbackDataInfo login;

    public SampleUserPlugin(Context context) {
        // The info is read here because the tests expect developer info to be empty once plugin
        // loading is over.
        devInfo = Wrapper.getDeveloperInfo();
        last = this;
    }

    public void bindAccount(String info) {
        bound = info;
    }

    public void showToolBar(int place) {
        toolBarPlace = place;
    }

    public String customAction() {
        return "custom " + bound;
    }

    @Override
    public void login() {
        Hashtable<String, String> params = UserWrapper.getAccessTokenInfo("test", "platform-token", "",
                devInfo.get("uid"), "", "3", "", "", "", "", "", "", "");
        params.put("server_url", devInfo.get("login_server"));
        UserWrapper.getAccessToken(null, params, new SdkHttpListener() {
            @Override
            public void onResponse(String content) {
                login = UserWrapper.handlerLoginDataFromServer(content);
                // When handlerLoginDataFromServer cannot parse the answer, login stays null,
                // isLogined stays false and code 5 is reported.
                UserWrapper.onActionResult(SampleUserPlugin.this, login == null ? 5 : 2, String.valueOf(login));
            }

            @Override
            public void onError() {
                UserWrapper.onActionResult(SampleUserPlugin.this, 5, "");
            }
        });
    }

    @Override
    public boolean isSupportFunction(String name) {
        // getMethods also lists the public methods inherited from Object, so names such as
        // toString count as supported too.
        for (Method m : SampleUserPlugin.class.getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override public boolean isLogined() { return login != null; }
    @Override public String getUserID() { return login == null ? "" : login.pid; }
    @Override public String getUserIDPrefix() { return login == null ? "" : login.pid_prefix; }
    /**
     * For example, prefix "test_" and id "100042" give "test_100042", and both parts are empty
     * before login.
     */
    @Override public String getUserIDWithPrefix() { return getUserIDPrefix() + getUserID(); }
    @Override public String getLoginUserType() { return login == null ? "" : login.user_type; }
    @Override public void setGameUserInfo(GameUserInfo info) { }
    @Override public void setDebugMode(boolean debug) { }
    @Override public String getPluginId() { return "900001"; }
    @Override public String getPluginVersion() { return "1"; }
    @Override public String getSDKVersion() { return "1"; }
}
