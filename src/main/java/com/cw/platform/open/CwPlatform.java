/*
 * Holds the platform's entry points in one lazily created instance. initSDK sets up resources and
 * asks AccountLogic to verify the app, while other methods start the login, user center and pay
 * center activities or forward game data. The notify methods pass results to the listeners games
 * register here. The instance also owns the floating icon, keeping the view together with the
 * activity whose window holds it. Listeners must be set before the flows that report to them,
 * because each notify method forwards only to the listener stored at that moment and drops the
 * result when there is none.
 */
package com.cw.platform.open;

import android.app.Activity;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResIds;

/**
 * 平台对外接口。
 */
public class CwPlatform {
    private static final String TAG = CwPlatform.class.getSimpleName();

    /** 初始化成功 */
    public static final int CODE_INIT_SUCCESS = 200;
    /** 初始化失败：无法连接服务器 */
    public static final int CODE_INIT_NETWORK = 100;
    /** 初始化失败：服务器返回错误 */
    public static final int CODE_INIT_SERVER = 101;
    /** 初始化失败：appId/appKey 授权失败（服务器返回的错误码与此相同） */
    public static final int CODE_INIT_AUTH = 102;

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static CwPlatform instance;

    private CwLoginListener loginListener;
    private CwCallbackListener logoutListener;
    private CwCallbackListener cancelLogListener;
    private boolean forceExit;

    private CwPlatform() {
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot create two
     * instances.
     */
    public static synchronized CwPlatform getInstance() {
        if (instance == null) {
            instance = new CwPlatform();
        }
        return instance;
    }

    /**
     * 初始化平台：向服务器校验 appId/appKey 并取得支付配置。结果在UI线程中回调：200 成功，
     * 100 无法连接服务器，101 服务器错误，102 授权失败。
     */
    public void initSDK(Activity act, String appId, String appKey, int debugMode, String packetId,
            final CwCallbackListener listener) {
        // Resource ids are initialized from the activity before the server request starts.
        ResIds.init(act);
        AccountLogic.init(act, appId, appKey, packetId, debugMode, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                Logger.i(TAG, "初始化成功");
                if (listener != null) {
                    listener.callback(CODE_INIT_SUCCESS);
                }
                // The game hears 200 before the update check runs. The cast requires
                // AccountLogic.init to report an AppConfig on success; any other type throws a
                // ClassCastException here.
                UpdateChecker.showIfNewer(act, (com.cw.platform.model.AppConfig) response);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Logger.i(TAG, "初始化失败 " + errorCode + " " + msg);
                if (listener != null) {
                    // Maps AccountLogic error codes to the three init codes. 102 passes through
                    // and AccountLogic.ERROR_NETWORK becomes 100; any other code, say 500, becomes
                    // 101.
                    if (errorCode == CODE_INIT_AUTH) {
                        listener.callback(CODE_INIT_AUTH);
                    } else if (errorCode == AccountLogic.ERROR_NETWORK) {
                        listener.callback(CODE_INIT_NETWORK);
                    } else {
                        listener.callback(CODE_INIT_SERVER);
                    }
                }
            }
        });
    }

    /** 上传游戏角色数据 */
    public void collectGameData(Activity act, int dataType, String serverId, String roleName, String roleLevel,
            String extend) {
        // Success and failure are only logged; nothing reaches the game.
        AccountLogic.collectGameData(act, dataType, serverId, roleName, roleLevel, extend, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                Logger.i(TAG, "上传游戏数据成功");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Logger.i(TAG, "上传游戏数据失败 " + errorCode + " " + msg);
            }
        });
    }

    /** 释放资源：清除当前登录账号，完成后在UI线程中回调 200 */
    public void releaseRes(Activity act, final CwCallbackListener listener) {
        // The cache is cleared on the calling thread before the callback is queued, so the login
        // is already gone when 200 arrives.
        GameDataManager.clearCache(act);
        // runOnUiThread runs the callback at once when already on the UI thread and otherwise
        // posts it.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.callback(200);
                }
            }
        });
    }

    public void setLoginListener(CwLoginListener listener) {
        this.loginListener = listener;
    }

    public CwLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLogoutListener(CwCallbackListener listener) {
        this.logoutListener = listener;
    }

    public CwCallbackListener getLogoutListener() {
        return logoutListener;
    }

    public void setCancelLogListener(CwCallbackListener listener) {
        this.cancelLogListener = listener;
    }

    public CwCallbackListener getCancelLogListener() {
        return cancelLogListener;
    }

    public void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    /** 打开登录页；未登录就离开平台时向 setCancelLogListener 的监听回调 103 */
    public void cwLoginView(Activity act) {
        act.startActivity(new android.content.Intent(act, com.cw.platform.activity.PlLoginActivity.class));
    }

    /** 打开平台首页（用户中心） */
    public void enterCwPlatformView(Activity act) {
        com.cw.platform.activity.PlatformActivity.startPlatform(act);
    }

    /** 登录成功：把当前登录账号交给游戏的登录监听 */
    public void notifyLoginSuccess(android.content.Context context) {
        // Reads the stored login even when no listener is set. Only the open id, token and
        // username are copied into the CwLogin.
        com.cw.platform.model.ResponseLogin login = GameDataManager.getUserData(context);
        if (loginListener != null) {
            CwLogin cwLogin = new CwLogin();
            cwLogin.setOpenId(login.getOpenId());
            cwLogin.setToken(login.getToken());
            cwLogin.setUsername(login.getUsername());
            loginListener.callback(cwLogin);
        }
    }

    /** 悬浮图标及其所在的游戏界面 */
    private com.cw.platform.view.FloatMenuView floatView;
    /**
     * Set and cleared together with floatView. Removal must go through this activity's
     * WindowManager, the one the view was added to.
     */
    private Activity floatActivity;

    /** 在游戏界面上显示悬浮图标，点击图标打开用户中心 */
    public void cwShowFloat(android.content.Context context) {
        // An icon already shown in another activity is removed first, so the single floatView
        // field always refers to an icon in the current activity's window.
        if (floatView != null && floatActivity != context) {
            cwRecycleFloat();
        }
        // Only an Activity context creates the icon; for any other context nothing is shown. An
        // icon that already lives in the same activity is reused as it is.
        if (floatView == null && context instanceof Activity) {
            final Activity act = (Activity) context;
            floatView = new com.cw.platform.view.FloatMenuView(act);
            floatView.getLogoIv().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    com.cw.platform.activity.PlatformActivity.startPlatform(act);
                }
            });
            // TYPE_APPLICATION, added through the activity's WindowManager, makes the icon an
            // application window of that activity. FLAG_NOT_FOCUSABLE leaves key input with the
            // game.
            android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams(
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                    android.view.WindowManager.LayoutParams.TYPE_APPLICATION,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    android.graphics.PixelFormat.TRANSLUCENT);
            // Pinned to the right edge and centred vertically.
            lp.gravity = android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL;
            act.getWindowManager().addView(floatView, lp);
            floatActivity = act;
        }
        if (floatView != null) {
            // Also undoes cwHideFloat, which only sets GONE.
            floatView.setVisibility(android.view.View.VISIBLE);
        }
    }

    /** 隐藏悬浮图标 */
    public void cwHideFloat() {
        if (floatView != null) {
            // GONE keeps the view attached, so cwShowFloat can show it again without adding it
            // back.
            floatView.setVisibility(android.view.View.GONE);
        }
    }

    /** 移除悬浮图标 */
    public void cwRecycleFloat() {
        if (floatView != null) {
            // Both fields are cleared so that the next cwShowFloat builds a fresh view.
            floatActivity.getWindowManager().removeView(floatView);
            floatView = null;
            floatActivity = null;
        }
    }

    /** 支付结果监听：106 支付完成，105 取消支付 */
    private CwCallbackListener payResultListener;
    /** 每次取出游戏定单（自定义信息）时通知 */
    private CwPayListener payListener;

    /**
     * 打开充值中心：orderNum 为本次支付的游戏定单（自定义信息），price 为充值金额（元）。
     */
    public void enterPayCenterView(Activity act, String serverId, String orderNum, int price, String productTitle) {
        // orderNum travels under CUSTOM_INFO_KEY, and price, in yuan, travels under CHARGE_KEY.
        android.content.Intent intent = new android.content.Intent(act,
                com.cw.platform.activity.PayCenterActivity.class);
        intent.putExtra(com.cw.platform.activity.PayCenterActivity.SERVER_ID_KEY, serverId);
        intent.putExtra(com.cw.platform.activity.PayCenterActivity.CUSTOM_INFO_KEY, orderNum);
        intent.putExtra(com.cw.platform.activity.PayCenterActivity.CHARGE_KEY, price);
        intent.putExtra(com.cw.platform.activity.PayCenterActivity.PRODUCT_TITLE_KEY, productTitle);
        act.startActivity(intent);
    }

    public void setPayResultListener(CwCallbackListener listener) {
        this.payResultListener = listener;
    }

    public CwCallbackListener getPayResultListener() {
        return payResultListener;
    }

    /** 通知支付结果监听（没有监听时不通知） */
    public void notifyPayResult(int code) {
        // With no listener set the code is lost; for example, a 106 that arrives before
        // setPayResultListener reaches nobody.
        if (payResultListener != null) {
            payResultListener.callback(code);
        }
    }

    public void setPayListener(CwPayListener listener) {
        this.payListener = listener;
    }

    public CwPayListener getPayListener() {
        return payListener;
    }
}
