/*
 * Builds the user-center screens in code and swaps the whole content view between home,
 * change-password and bind-phone. The home screen is rebuilt on every return. Which buttons exist
 * depends on whether the stored user data has a non-empty session id. onClick routes every click
 * by comparing the view against the current button fields. changePasswordView and bindPhoneView
 * are non-null only while their screen is shown, and both onClick and the back key rely on that.
 * The main-thread handler drives the verification-code countdown and is cleared whenever the bind
 * screen is left or the activity is destroyed, so no tick outlives it.
 */
package com.cw.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.login.BindPhoneView;
import com.cw.platform.login.ChangePasswordView;
import com.cw.platform.login.TitleBar;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.DensityUtil;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ResIds;
import com.cw.platform.util.StringUtils;

/**
 * @category 平台首页与用户中心: 未登录时提供登录; 已登录时显示账号, 可修改密码、绑定手机、注销.
 */
public class PlatformActivity extends BaseActivity implements View.OnClickListener {
    /** 未登录离开平台 */
    private static final int CODE_LOGIN_CANCEL = 103;
    /** 注销登录 */
    private static final int CODE_LOGOUT = 104;
    /** 验证码重新获取的等待秒数 */
    private static final int CODE_WAIT_SECONDS = 60;

    /**
     * Reassigned by each showHome. Buttons that the current login state does not create are set to
     * null, so onClick can never match a stale button from an earlier build.
     */
    private Button backBtn, loginBtn, changePwdBtn, bindPhoneBtn, logoutBtn;
    /**
     * Non-null means this sub-screen is the one on screen; showHome resets it to null.
     */
    private ChangePasswordView changePasswordView;
    private BindPhoneView bindPhoneView;
    /**
     * Created with the activity on the main thread, so the countdown runnables it posts run on the
     * UI thread and may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds left in the code countdown; tick shows the value and then decrements it.
     */
    private int tickSeconds;

    /**
     * @category 打开平台首页
     */
    public static void startPlatform(Activity activity) {
        // Started without flags, so a new instance goes on top of the caller's stack.
        activity.startActivity(new Intent(activity, PlatformActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any setContentView, which showHome performs on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showHome();
    }

    @Override
    protected void onDestroy() {
        // The null token removes every pending runnable, so a queued countdown tick cannot run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean isLogin() {
        // Read on each call rather than kept in a field, so it follows the current stored session
        // id.
        return !StringUtils.isEmpty(GameDataManager.getUserData(this).getSessionId());
    }

    /**
     * @category 首页: 账号信息与功能按钮
     */
    private void showHome() {
        // Clearing both sub-screen views makes the back key and onClick treat the screen as home
        // again.
        changePasswordView = null;
        bindPhoneView = null;
        // The inflated layout's root must be a LinearLayout for this cast; the title bar and the
        // rest are appended after whatever children it already has.
        LinearLayout home = (LinearLayout) getLayoutInflater().inflate(ResIds.LayoutRes.platform, null);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 45)));
        titleBar.getTitleTv().setText("用户中心");
        titleBar.getRightBtn().setVisibility(View.INVISIBLE);
        backBtn = titleBar.getLeftBtn();
        backBtn.setOnClickListener(this);
        home.addView(titleBar);

        TextView accountTv = new TextView(this);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLp.setMargins(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 30), 0);
        accountTv.setLayoutParams(tvLp);
        accountTv.setTextSize(16);
        accountTv.setTextColor(0xff676767);
        home.addView(accountTv);

        // For example, a bound user sees "账号：name" on one line and the phone on the next, while an
        // unbound user sees "未绑定". The buttons are added in order, so they stack top to bottom.
        if (isLogin()) {
            ResponseLogin login = GameDataManager.getUserData(this);
            accountTv.setText("账号：" + login.getUsername() + "\n手机："
                    + (login.isBindPhone() ? login.getPhone() : "未绑定"));
            changePwdBtn = addButton(home, "修改密码", ResIds.DrawableRes.loginButtonBackground);
            bindPhoneBtn = addButton(home, "绑定手机", ResIds.DrawableRes.loginButtonBackground);
            logoutBtn = addButton(home, "注销登录", ResIds.DrawableRes.registerButtonBackground);
            loginBtn = null;
        } else {
            accountTv.setText("您还没有登录.");
            loginBtn = addButton(home, "登录", ResIds.DrawableRes.loginButtonBackground);
            changePwdBtn = null;
            bindPhoneBtn = null;
            logoutBtn = null;
        }
        // Replacing the content view discards any sub-screen that was showing.
        setContentView(home);
    }

    /**
     * Each button fills the width minus 60dp on both sides, is 40dp high with 20dp above it, and
     * reports to this activity's onClick.
     */
    private Button addButton(LinearLayout parent, String text, int background) {
        Button btn = new Button(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this, 40));
        lp.setMargins(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 60), 0);
        btn.setLayoutParams(lp);
        btn.setBackgroundResource(background);
        btn.setText(text);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(18);
        btn.setOnClickListener(this);
        parent.addView(btn);
        return btn;
    }

    @Override
    public void onClick(View v) {
        // Done before dispatch because the sub-screens contain text fields whose keyboard may
        // still be open.
        hideSoftInput();
        // The comparisons are by identity. A null field never equals the clicked view, so buttons
        // missing in the current state are skipped.
        if (v == backBtn) {
            leave();
        } else if (v == loginBtn) {
            openActivity(this, PlLoginActivity.class);
        } else if (v == changePwdBtn) {
            showChangePassword();
        } else if (v == bindPhoneBtn) {
            showBindPhone();
        } else if (v == logoutBtn) {
            logout();
        } else if (changePasswordView != null && v == changePasswordView.getFinishBtn()) {
            submitChangePassword();
        } else if (bindPhoneView != null && v == bindPhoneView.getGetCodeBtn()) {
            requestBindCode();
        } else if (bindPhoneView != null && v == bindPhoneView.getBindBtn()) {
            submitBindPhone();
        } else {
            // 修改密码、绑定手机页的返回
            handler.removeCallbacksAndMessages(null);
            showHome();
        }
    }

    /**
     * @category 离开平台: 没有登录时通知游戏取消登录
     */
    private void leave() {
        // The game's cancel listener gets code 103 only when the user leaves without being logged
        // in. A logged-in user just closes the screen.
        if (!isLogin()) {
            CwCallbackListener cancel = CwPlatform.getInstance().getCancelLogListener();
            if (cancel != null) {
                cancel.callback(CODE_LOGIN_CANCEL);
            }
        }
        finish();
    }

    private void logout() {
        // The order is clear the cached user data, broadcast the login-state refresh, tell the
        // game with code 104, then close.
        GameDataManager.clearCache(this);
        RefreshEventManager.notifyRefresh(RefreshEventManager.RefreshType.tab_log_change);
        CwCallbackListener listener = CwPlatform.getInstance().getLogoutListener();
        if (listener != null) {
            listener.callback(CODE_LOGOUT);
        }
        finish();
    }

    private void showChangePassword() {
        // A fresh view is built on each visit, so the fields start empty.
        changePasswordView = new ChangePasswordView(this);
        changePasswordView.getLeftBtn().setOnClickListener(this);
        changePasswordView.getFinishBtn().setOnClickListener(this);
        setContentView(changePasswordView);
    }

    private void submitChangePassword() {
        String oldPwd = changePasswordView.getOldPwdEt().getText().toString();
        String newPwd = changePasswordView.getNewPwdEt().getText().toString();
        String renewPwd = changePasswordView.getRenewPwdEt().getText().toString();
        // Checks run in order and stop at the first failure with its own toast. An old password
        // but an empty new one gives "新密码不能为空", and "abc12" gives the under-6 message.
        if (StringUtils.isEmpty(oldPwd)) {
            showToast("旧密码不能为空");
            return;
        } else if (StringUtils.isEmpty(newPwd)) {
            showToast("新密码不能为空");
            return;
        } else if (newPwd.length() < 6) {
            showToast("新密码不能小于6位.");
            return;
        } else if (!newPwd.equals(renewPwd)) {
            showToast("输入密码不一致");
            return;
        }
        // Any character above 0xff is refused. For example, "abcdef中" passes the length and match
        // checks but fails here on the Chinese character.
        for (char c : newPwd.toCharArray()) {
            if (c > 0xff) {
                showToast("密码格式错误.");
                return;
            }
        }
        // The progress stays up until one of the callbacks below dismisses it.
        showProgress(null);
        AccountLogic.changePassword(this, oldPwd, newPwd, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                // Blanks the saved "password" preference, so the old value is not kept after the
                // change.
                PreferenceHelper.getInstance(PlatformActivity.this).saveString("password", "");
                showToast("修改密码成功.");
                showHome();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private void showBindPhone() {
        bindPhoneView = new BindPhoneView(this);
        ResponseLogin login = GameDataManager.getUserData(this);
        bindPhoneView.getBindPhoneTipTv().setText(login.isBindPhone()
                ? "已绑定手机" + login.getPhone() + ", 可绑定新的手机号." : "绑定手机后, 可用手机找回密码.");
        bindPhoneView.getLeftBtn().setOnClickListener(this);
        bindPhoneView.getGetCodeBtn().setOnClickListener(this);
        bindPhoneView.getBindBtn().setOnClickListener(this);
        setContentView(bindPhoneView);
    }

    private boolean checkPhone(String phone) {
        // The phone must be exactly 11 characters, all digits. Both "1234567890" (10 digits) and
        // "1234567890a" are refused.
        if (phone.length() != 11 || !phone.matches("\\d+")) {
            showToast("请输入正确的手机号.");
            return false;
        }
        return true;
    }

    private void requestBindCode() {
        String phone = bindPhoneView.getPhoneNumEt().getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        // The button stays disabled while the request is in flight and during the countdown, so
        // repeated taps cannot send duplicate requests. It is re-enabled on failure or when the
        // countdown reaches 0.
        bindPhoneView.getGetCodeBtn().setEnabled(false);
        AccountLogic.sendPhoneCode(this, GameDataManager.getUserData(this).getUsername(), phone,
                AccountLogic.CODE_TYPE_BIND_PHONE, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        showToast("验证码已发送,请注意查收短信.");
                        // Restarts the countdown at 60 seconds.
                        tickSeconds = CODE_WAIT_SECONDS;
                        tick();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // By the time this callback arrives the user may have gone back to home,
                        // which nulls bindPhoneView.
                        if (bindPhoneView != null) {
                            bindPhoneView.getGetCodeBtn().setEnabled(true);
                        }
                        showToast(msg);
                    }
                });
    }

    /**
     * @category 验证码倒计时, 结束后可重新获取
     */
    private void tick() {
        // If the user has left the bind screen, the chain stops here and the next tick is not
        // posted.
        if (bindPhoneView == null) {
            return;
        }
        TextView tickTv = bindPhoneView.getTickTimeTv();
        // Trace from 60: the screen shows 60, 59 … 1, one per second, and then the call that finds
        // 0 hides the text and re-enables the button, about 60 seconds after sending.
        if (tickSeconds > 0) {
            tickTv.setVisibility(View.VISIBLE);
            tickTv.setText(tickSeconds + "秒后可重新获取");
            tickSeconds--;
            // Each tick posts the next one. removeCallbacksAndMessages(null) elsewhere cancels the
            // chain.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            }, 1000);
        } else {
            tickTv.setVisibility(View.INVISIBLE);
            bindPhoneView.getGetCodeBtn().setEnabled(true);
        }
    }

    private void submitBindPhone() {
        // Declared final because the success callback below stores it into the user data.
        final String phone = bindPhoneView.getPhoneNumEt().getText().toString().trim();
        String code = bindPhoneView.getCodeNumEt().getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        } else if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码.");
            return;
        }
        showProgress(null);
        AccountLogic.bindPhone(this, phone, code, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                // Marks the object returned by getUserData as bound to the new phone before
                // showHome reads it again for the account text.
                ResponseLogin login = GameDataManager.getUserData(PlatformActivity.this);
                login.setPhone(phone);
                login.setBindPhone(true);
                showToast("绑定手机成功.");
                // Stops any running countdown before leaving the bind screen.
                handler.removeCallbacksAndMessages(null);
                showHome();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; repeats from a held key go to super.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            // A sub-screen returns to home, and home leaves the platform through the same path as
            // the title bar's back button.
            if (changePasswordView != null || bindPhoneView != null) {
                handler.removeCallbacksAndMessages(null);
                showHome();
            } else {
                leave();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
