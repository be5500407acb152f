/*
 * Registers a new account on the login screen's companion activity, either from the typed account
 * and password form or through a server-side quick registration that returns generated
 * credentials. Clicks are routed by onClick: the register button starts quickRegister and the
 * login button starts submitRegister. Both paths call AccountLogic with a PayCallback, dismiss the
 * progress indicator, write the username (and the password when "isSave" is set) to
 * PreferenceHelper, store a ResponseLogin through GameDataManager and finish. Quick-register
 * credentials live in the username and password fields, which are written to and restored from the
 * saved instance state.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.QuickRegisterResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;
import com.cw.platform.login.RegisterView;

public class PlRegisterActivity extends BaseActivity implements View.OnClickListener {

    private RegisterView registerView;

    /**
     * Bundle keys for the quick-register credentials, written in onSaveInstanceState and read back
     * in onCreate.
     */
    public static final String KEY_SAVE_USERNAME = "save_username";
    public static final String KEY_SAVE_PWD = "save_pwd";

    /**
     * Only quickRegister assigns these; submitRegister declares locals of the same names that
     * shadow them.
     */
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before any content is added, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The bundle is null on a first launch, leaving both fields null until a quick
        // registration fills them.
        if (savedInstanceState != null) {
            username = savedInstanceState.getString(KEY_SAVE_USERNAME);
            password = savedInstanceState.getString(KEY_SAVE_PWD);
        }
        registerView = new RegisterView(this);
        setContentView(registerView);
        // Listeners can only be bound here because the buttons exist once registerView has been
        // built above.
        bindClickListeners();
    }

    private void bindClickListeners() {
        registerView.getBackBtn().setOnClickListener(this);
        registerView.getRegisterBtn().setOnClickListener(this);
        registerView.getLoginBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        hideSoftInput();
        // Buttons are matched by equals against the view's own instances; a view matching none of
        // them is ignored after the keyboard is hidden.
        if (v.equals(registerView.getBackBtn()))
            openActivity(PlRegisterActivity.this, PlLoginActivity.class);
        else if (v.equals(registerView.getRegisterBtn()))
            quickRegister();
        else if (v.equals(registerView.getLoginBtn()))
            submitRegister();
    }

    /**
     * Runs the full-form registration; nothing is sent unless validateRegisterInput passes, and
     * that method has already shown the toast when it fails.
     */
    private void submitRegister() {
        final String username = registerView.getAccountEt().getText().toString();
        final String password = registerView.getPwdEt().getText().toString();
        String rePwd = registerView.getRepwdEt().getText().toString();
        if (validateRegisterInput(username, password, rePwd)) {
            showProgress("正在注册...");
            AccountLogic.register(PlRegisterActivity.this, username, password, new PayCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    dismissProgress();
                    // A success response of any other type only dismisses the progress indicator,
                    // leaving the activity open with no message.
                    if (response instanceof ResponseLogin) {
                        PreferenceHelper.getInstance(PlRegisterActivity.this).saveBoolean("tip_bind_phone", false);
                        PreferenceHelper.getInstance(PlRegisterActivity.this).saveString("username", username);
                        // The password is stored through saveSecret only when the "isSave"
                        // preference is true; the username is stored either way.
                        if (PreferenceHelper.getInstance(PlRegisterActivity.this).getBoolean("isSave", false))
                            PreferenceHelper.getInstance(PlRegisterActivity.this).saveSecret("password", password);
                        // The previously stored user data is loaded and only its username is
                        // replaced before saving it back.
                        ResponseLogin loginInfo = GameDataManager.getUserData(PlRegisterActivity.this);
                        loginInfo.setUsername(username);
                        GameDataManager.saveLoginData(PlRegisterActivity.this, loginInfo);
                        RefreshEventManager.notifyRefresh(RefreshEventManager.RefreshType.tab_log_change);
                        // This path reports login through CwPlatform.notifyLoginSuccess, while the
                        // quick path calls the login listener directly in loginWithState.
                        CwPlatform.getInstance().notifyLoginSuccess(PlRegisterActivity.this);
                        finish();
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    dismissProgress();
                    showToast(msg);
                }
            });
        }
    }

    private void quickRegister() {
        showProgress(null);
        AccountLogic.quickRegister(PlRegisterActivity.this, new PayCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                if (response instanceof QuickRegisterResponse) {
                    final QuickRegisterResponse state = (QuickRegisterResponse) response;
                    // Assigned to the fields rather than locals so onSaveInstanceState can keep
                    // them and the dialog text below can read them.
                    username = state.getUsername();
                    password = state.getPassword();

                    PreferenceHelper.getInstance(PlRegisterActivity.this).saveBoolean("tip_bind_phone", false);
                    PreferenceHelper.getInstance(PlRegisterActivity.this).saveString("username", username);
                    if (PreferenceHelper.getInstance(PlRegisterActivity.this).getBoolean("isSave", false))
                        PreferenceHelper.getInstance(PlRegisterActivity.this).saveSecret("password", password);
                    // runOnUiThread runs the block at once when already on the UI thread and
                    // otherwise posts it, so the dialog is built on the UI thread either way.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String text = "你的账号为：" + username + "\n你的密码为：" + password + "\n\n请保存好您的账号和密码";
                            // Login is completed only when the user presses the positive button;
                            // until then the generated account is saved in preferences but no
                            // login data is stored.
                            showDialog(false, 0, "提示", text, "完成并登录", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    loginWithState(state);
                                }
                            }, "", null);
                        }

                    });
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * Copies the quick-register response into a new ResponseLogin with bindPhone false and type
     * chuangwan, saves it, then hands openId, token and username to the login listener when one is
     * set; finish runs whether or not a listener exists.
     */
    private void loginWithState(QuickRegisterResponse loginState) {
        ResponseLogin loginInfo = new ResponseLogin();
        loginInfo.setUserId(loginState.getUserId());
        loginInfo.setToken(loginState.getToken());
        loginInfo.setSign(loginState.getSign());
        loginInfo.setNickname(loginState.getNickname());
        loginInfo.setBindPhone(false);
        loginInfo.setEmail(loginState.getEmail());
        loginInfo.setPhone(loginState.getPhone());
        loginInfo.setOpenId(loginState.getOpenId());
        loginInfo.setTimestamp(loginState.getTimestamp());
        loginInfo.setSessionId(loginState.getSessionId());
        loginInfo.setUsername(loginState.getUsername());
        loginInfo.setType(ResponseLogin.Type.chuangwan);
        GameDataManager.saveLoginData(this, loginInfo);
        if (CwPlatform.getInstance().getLoginListener() != null) {
            CwLogin accountInfo = new CwLogin();
            accountInfo.setOpenId(loginInfo.getOpenId());
            accountInfo.setToken(loginInfo.getToken());
            accountInfo.setUsername(loginInfo.getUsername());
            CwPlatform.getInstance().getLoginListener().callback(accountInfo);
        }
        finish();
    }

    /**
     * Checks run in a fixed order and the first failure sets the message, so for username "abc"
     * only the length message is shown and the password is never examined. Lengths count UTF-16
     * chars, so "abc123" passes the six-character minimum.
     */
    private boolean validateRegisterInput(String username, String password, String rePassword) {
        boolean valid = true;
        String msg = "";
        if (StringUtils.isEmpty(username)) {
            msg = "账号不能为空.";
            valid = false;
        } else if (username.length() < 6) {
            msg = "账号不能小于6位.";
            valid = false;
        } else if (StringUtils.isEmpty(password)) {
            msg = "密码不能为空.";
            valid = false;
        } else if (password.length() < 6) {
            msg = "密码不能小于6位.";
            valid = false;
        } else if (StringUtils.isEmpty(rePassword)) {
            msg = "请重复输入密码.";
            valid = false;
        } else if (!password.equals(rePassword)) {
            msg = "重复密码不一致.";
            valid = false;
        }
        // The character range check runs only after every field check passed; for example a
        // password containing '中' is rejected with the format message.
        if (valid) {
            // passwords may only contain characters up to 0xFF
            char[] pwds = password.toCharArray();
            for (char c : pwds) {
                if (c > 255) {
                    msg = "密码格式错误.";
                    valid = false;
                    break;
                }
            }
        }
        // At most one toast is shown per call, carrying the message of the single failure found.
        if (!valid) {
            showToast(msg);
        }
        return valid;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are null here unless a quick registration has completed in this activity
        // instance.
        outState.putString(KEY_SAVE_USERNAME, username);
        outState.putString(KEY_SAVE_PWD, password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) opens the login screen and is consumed;
        // auto-repeat events fall through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            openActivity(PlRegisterActivity.this, PlLoginActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called for touches no child view consumed, so tapping empty space dismisses the
        // keyboard.
        hideSoftInput();
        return super.onTouchEvent(event);
    }
}
