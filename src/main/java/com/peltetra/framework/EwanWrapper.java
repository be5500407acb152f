/*
 * Wraps the SuperPlatform login SDK in one process-wide instance that a game drives through a
 * fixed sequence. initSDK stores the user or IAP adapter, routes activity lifecycle events to the
 * platform and initializes it with keys from the cpInfo table. userLogin then runs the platform
 * login, stores the returned token, openid and tpuid, and hands them to getAccessToken.
 * getAccessToken exchanges them with a server through UserWrapper and fills the user id, prefix,
 * type and Lua URL. The isInited and isLogined flags and the stored identity are shared across
 * these asynchronous callbacks, and initSDK must come first because login casts the context it
 * saved to Activity.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import com.peltetra.Util.SdkHttpListener;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reports results through ILoginCallback codes: 0 for init, 2 for a completed login, 5 for login
 * or token failure, 6 for cancel, and 15 for an account switch.
 */
public class EwanWrapper {

    private static final String LOG_TAG = "EwanWrapper";
    /**
     * Created lazily by getInstance and then held in a static field, so every caller shares the
     * same login state.
     */
    private static EwanWrapper mInstance = null;
    private final String SDK_VERSION = "1.0.0";
    private final String PLUGIN_VERSION = "2.0.01.0.0";
    private final String PLUGIN_ID = "100016";
    private final String SDK_SERVER_NAME = "ewan";

    private boolean mDebug = false;
    private Context mContext = null;
    private boolean isLogined = false;
    private boolean isInited = false;
    private String sUid = "";
    private String userIDPrefix = "";
    private String userType = "";
    private InterfaceUser userAdapter = null;
    private InterfaceIAP iapAdapter = null;

    /**
     * The r_ fields are passed in this order to UserWrapper.getAccessTokenInfo. Only r_token,
     * r_pid and r_ext1 are assigned in this class; the rest keep their initial values, so
     * r_userType is always sent as "1".
     */
    private String r_sdkserver_name = SDK_SERVER_NAME;
    private String r_token = "";
    private String r_refresh_token = "";
    private String r_pid = "";
    private String r_nickname = "";
    private String r_userType = "1";
    private String r_customData = "";
    private String r_login_time = "";
    private String r_sign = "";
    private String r_platform_sdk_data = "";
    private String r_ext1 = "";
    private String r_ext2 = "";
    private String r_ext3 = "";
    /**
     * Stays null until a token exchange succeeds, so getLuaUrl returns null before that.
     */
    private String mLuaUrl;
    /**
     * Stays 0 until a platform login succeeds, so getChannelId returns "0" before that.
     */
    private int mTpUid;

    public static EwanWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new EwanWrapper();
        }
        return mInstance;
    }

    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public String getPluginId() {
        return PLUGIN_ID;
    }

    public String getUserID() {
        return sUid;
    }

    public String getSDKServerName() {
        return SDK_SERVER_NAME;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Joins the prefix and id with nothing between them: prefix "ab_" and id "123" give "ab_123".
     */
    public String getUserIDWithPrefix() {
        LogD(
                "getUserIDWithPrefix() invoked! return: "
                        + getUserIDPrefix() + getUserID());
        return getUserIDPrefix() + getUserID();
    }

    public String getUserIDPrefix() {
        LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
        return userIDPrefix;
    }

    public String getLoginUserType() {
        LogD("getLoginUserType() invoked! return: " + userType);
        return userType;
    }

    /**
     * The adapter is stored even when init has already run. Only the matching field is replaced,
     * so one call can set the user adapter and another the IAP adapter.
     */
    public boolean initSDK(Context context, Hashtable<String, String> cpInfo,
                           Object userOrIAPadapter, final ILoginCallback listener) {
        LogD("initSDK() invoked!");
        if (userOrIAPadapter instanceof InterfaceUser) {
            this.userAdapter = (InterfaceUser) userOrIAPadapter;
        } else if (userOrIAPadapter instanceof InterfaceIAP) {
            this.iapAdapter = (InterfaceIAP) userOrIAPadapter;
        }

        // A repeated call reports code 0 at once and does not register lifecycle forwarding or
        // init the platform again.
        if (isInited) {
            listener.onSuccessed(0, "");
        } else {
            mContext = context;
            // mContext is assigned first because every forwarded lifecycle call passes it to the
            // platform.
            setActivityCallback();
            SuperPlatform.getInstance().onCreate(mContext);
            //设置信息
            final InitInfo info = new InitInfo();
            // Hashtable.get yields null for a missing key, and that null is handed to InitInfo
            // unchanged.
            info.setAppId(cpInfo.get("EwanAppKey"));
            info.setSignKey(cpInfo.get("EwanSignKey"));
            info.setPacketid(cpInfo.get("EwanPacketId"));
            //初始化
            SuperPlatform.getInstance().init((Activity) mContext, info, new SuperInitListener() {
                @Override
                public void onSuccess() {
                    LogD("init onSuccess() invoked!");
                    isInited = true;
                    listener.onSuccessed(0, "");
                }

                @Override
                public void onFail(String msg) {
                    LogE("init onFail(" + msg + ") invoked!", null);
                    isInited = false;
                    listener.onFailed(0, msg);
                }

            });

        }
        // Returns the flag as it stands now. If the platform calls onSuccess later, this returns
        // false, and the listener is then the only signal of success.
        return isInited;
    }

    public void userLogin(final ILoginCallback listener) {
        // The platform login call is handed to PluginWrapper.runOnMainThread.
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                SuperPlatform.getInstance().login((Activity) mContext, new SuperLoginListener() {

                    @Override
                    public void onLoginSuccess(SuperLogin result) {
                        LogD("login onLoginSuccess() invoked!");
                        // Saved for getAccessToken, which reads these fields when it builds the
                        // server request.
                        r_token = result.getToken();
                        r_pid = result.getOpenid();
                        mTpUid = SuperPlatform.getInstance().getTpUid();
                        LogD("tpuid : " + mTpUid);
                        // Sends tpuid as decimal text, so 42 becomes "42" in the ext1 parameter.
                        r_ext1 = mTpUid + "";
                        // The listener is not told of success here; it hears only after the server
                        // exchange finishes.
                        getAccessToken(listener);
                    }

                    @Override
                    public void onLoginFail(String reason) {
                        LogE("login onLoginFail(" + reason + ") invoked!", null);
                        // Uses code 5, the same code as token-exchange failures, so callers cannot
                        // tell the two apart by code.
                        listener.onFailed(5, reason);
                    }

                    @Override
                    public void onLoginCancel() {
                        LogD("login onLoginCancel() invoked!");
                        listener.onFailed(6, "");
                    }

                    @Override
                    public void onNoticeGameToSwitchAccount() {
                        LogD("login onNoticeGameToSwitchAccount() invoked!");
                        // Only the flag is cleared; sUid, the prefix and the token keep their old
                        // values until the next exchange.
                        isLogined = false;


                        // The Timer fires on its own thread, so the code-15 report is posted back
                        // through runOnMainThread after 100 ms.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                PluginWrapper.runOnMainThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onSuccessed(15, "");
                                    }
                                });
                            }
                        }, 100);
                    }

                    @Override
                    public void onSwitchAccountSuccess(SuperLogin login) {
                        LogD("login onSwitchAccountSuccess() invoked!");
                        // The SuperLogin passed in is not read; the game is only told to log in
                        // again with code 15.
                        isLogined = false;

                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                PluginWrapper.runOnMainThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        listener.onSuccessed(15, "");
                                    }
                                });
                            }
                        }, 100);
                    }
                });
            }
        });
    }

    public void getAccessToken(final ILoginCallback listener) {
        // Builds the request table from the r_ fields, so it depends on onLoginSuccess having
        // filled the token, openid and tpuid.
        Hashtable<String, String> getAccessTokenParams = UserWrapper.getAccessTokenInfo(
                r_sdkserver_name, r_token, r_refresh_token, r_pid, r_nickname, r_userType,
                r_customData, r_login_time, r_sign, r_platform_sdk_data,
                r_ext1, r_ext2, r_ext3);
        // only the parameter names are logged, the values carry the login token
        LogD("getAccessTokenParams:" + getAccessTokenParams.keySet().toString());
        // The exchange runs asynchronously and reports back through the SdkHttpListener below.
        UserWrapper.getAccessToken(mContext, getAccessTokenParams, new SdkHttpListener() {

            @Override
            public void onResponse(String content) {
                LogD("getAccessToken response:" + content);
                // A null result means the response could not be used and is reported as code 5.
                LoginCallbackDataInfo logInfo = UserWrapper.handlerLoginDataFromServer(content);
                if (logInfo != null) {
                    // The login state is set only here, so isLogined means the server accepted the
                    // token.
                    isLogined = true;
                    userIDPrefix = logInfo.pid_prefix;
                    userType = logInfo.user_type;
                    sUid = logInfo.pid;
                    // The custom_data field of the server reply is kept as the Lua URL.
                    mLuaUrl = logInfo.custom_data;
                    LogD("luaUrl = " + mLuaUrl);
                    // Passes code 2 with the parsed info as a string.
                    listener.onSuccessed(2, logInfo.toString());
                } else {
                    isLogined = false;
                    listener.onFailed(5, "getAccessToken error");
                }
            }

            @Override
            public void onError() {
                // Transport errors clear the login flag just as a rejected response does.
                isLogined = false;
                listener.onFailed(5, "getAccessToken onError");
            }
        });
    }

    /**
     * Forwards stop, start, resume, restart, pause, new-intent and destroy events to the platform
     * with mContext.
     */
    protected void setActivityCallback() {
        PluginWrapper.setActivityCallback(new IActivityCallback() {

            @Override
            public void onStop() {
                LogD("onStop() invoked!");
                SuperPlatform.getInstance().onStop(mContext);
            }

            @Override
            public void onStart() {
                LogD("onStart() invoked!");
                SuperPlatform.getInstance().onStart(mContext);
            }

            @Override
            public void onResume() {
                LogD("onResume() invoked!");
                SuperPlatform.getInstance().onResume(mContext);
            }

            @Override
            public void onRestart() {
                LogD("onRestart() invoked!");
                SuperPlatform.getInstance().onRestart(mContext);
            }

            @Override
            public void onPause() {
                LogD("onPause() invoked!");
                SuperPlatform.getInstance().onPause(mContext);
            }

            @Override
            public void onNewIntent(Intent intent) {
                LogD("onNewIntent() invoked!");
                SuperPlatform.getInstance().onNewIntent(mContext, intent);
            }

            @Override
            public void onDestroy() {
                LogD("onDestroy() invoked!");
                SuperPlatform.getInstance().onDestroy(mContext);

            }

            // Activity results, configuration changes, focus changes, create, back press and state
            // saving are not forwarded to the platform.
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onBackPressed() {
                return;

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }
        });
    }

    /**
     * Uses the context passed in, not mContext, so it works before initSDK.
     */
    public boolean networkReachable(Context context) {
        boolean bisConnFlag = false;
        try {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();
            // No active network yields false, as does any exception caught below.
            if (network != null) {
                bisConnFlag = network.isAvailable();
            }

        } catch (Exception e) {
            Log.e("getActiveNetworkInfo", e.getMessage());
            e.printStackTrace();
        }
        return bisConnFlag;
    }

    /**
     * Attaches the stack trace only when an exception is supplied.
     */
    protected void LogE(String msg, Exception e) {
        if (null == e) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    /**
     * Any exception thrown by Log.d is caught, and the same message is sent to LogE instead.
     */
    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            LogE(msg, e);
        }
    }

    /**
     * Reports the platform tpuid as text, filled in on login success.
     */
    public String getChannelId() {
        return "" + mTpUid;
    }

    public String getLuaUrl() {
        return mLuaUrl;
    }
}
