/*
 * Completes a password reset: the previous step supplies username, phone and validation code as
 * intent extras, and the user enters the new password twice. submitNewPassword validates the
 * input, then sends all four values through AccountLogic.resetPassword. On success it clears the
 * stored code, blanks the saved password when the saved username matches, and shows a dialog whose
 * button opens the login screen.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.StringUtils;
import com.cw.platform.login.ResetPwdView;

public class PlResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private ResetPwdView resetPwdView;

    /**
     * Extras the launching activity must supply; readIntentExtras calls finish when any of them is
     * empty.
     */
    public static final String KEY_INTENT_USERNAME = "intent_username";
    public static final String KEY_INTENT_PHONE = "intent_phone";
    public static final String KEY_INTENT_VALIDATECODE = "intent_validatecode";

    private String username;
    private String phone;
    private String validateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        resetPwdView = new ResetPwdView(this);
        setContentView(resetPwdView);
        resetPwdView.getLeftBtn().setOnClickListener(this);
        resetPwdView.getFinishBtn().setOnClickListener(this);

        readIntentExtras();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null)
            finish();
        username = intent.getStringExtra(KEY_INTENT_USERNAME);
        phone = intent.getStringExtra(KEY_INTENT_PHONE);
        validateCode = intent.getStringExtra(KEY_INTENT_VALIDATECODE);

        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(validateCode))
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        hideSoftInput();
        // The left button goes back to the forget-password screen and the finish button submits
        // the new password.
        if (v.equals(resetPwdView.getLeftBtn()))
            openActivity(PlResetPwdActivity.this, PlForgetPwdActivity.class);
        else if (v.equals(resetPwdView.getFinishBtn())) {
            submitNewPassword();
        }
    }

    /**
     * Checks stop at the first failure with its own toast: empty, shorter than six chars, empty
     * repeat, mismatch, then any char above 255. For example "abc12" fails on length before the
     * repeat field is read.
     */
    private void submitNewPassword() {
        String newPwd = resetPwdView.getNewPwdEt().getText().toString();
        String renewPwd = resetPwdView.getRenewPwdEt().getText().toString();
        if (StringUtils.isEmpty(newPwd)) {
            showToast("新密码不能为空");
            return;
        } else if (newPwd.length() < 6) {
            showToast("新密码不能小于6位.");
            return;
        } else if (StringUtils.isEmpty(renewPwd)) {
            showToast("请重新输入密码");
            return;
        }
        if (!newPwd.equals(renewPwd)) {
            showToast("输入密码不一致");
            return;
        }
        // passwords may only contain characters up to 0xFF
        char[] pwds = newPwd.toCharArray();
        for (char c : pwds) {
            if (c > 255) {
                showToast("密码格式错误.");
                return;
            }
        }

        showProgress(null);
        // The username, phone and validation code sent here come from the intent, so the server
        // receives the values from the previous step unchanged.
        AccountLogic.resetPassword(PlResetPwdActivity.this, username, phone, validateCode, newPwd, new PayCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The stored validation code is overwritten with an empty string after a
                        // successful reset.
                        PreferenceHelper.getInstance(PlResetPwdActivity.this).saveString("phone_pwd_code", "");// 清除验证码

                        String saveAccount = PreferenceHelper.getInstance(PlResetPwdActivity.this).getString(
                                "username", "");
                        // Case is ignored, so a saved "Player01" matches "player01" and that
                        // account's saved password is blanked.
                        if (saveAccount.equalsIgnoreCase(username))
                            PreferenceHelper.getInstance(PlResetPwdActivity.this).saveString("password",
                                    "");

                        showDialog(false, 0, "提示", "重置密码成功.", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog opens the login screen.
                                openActivity(PlResetPwdActivity.this, PlLoginActivity.class);
                            }
                        }, "", null);
                    }
                });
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
        // Only the first back-key event returns to the forget-password screen and is consumed;
        // repeats go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            openActivity(PlResetPwdActivity.this, PlForgetPwdActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity hide the keyboard before default handling.
        hideSoftInput();
        return super.onTouchEvent(event);
    }

}
