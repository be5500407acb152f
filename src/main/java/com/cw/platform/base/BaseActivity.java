/*
 * Each helper wraps its UI work in runOnUiThread, which runs at once when already on the UI
 * thread. One progress dialog per activity is created lazily and then reused. onCreate loads
 * ResIds the first time its layout id is still 0 and attaches DialogHelper; onDestroy dismisses
 * the progress and detaches it. Subclasses must call super.onCreate before using ResIds.
 */
package com.cw.platform.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cw.platform.util.ResIds;
import com.cw.platform.util.StringUtils;

/**
 * Base of the platform's account and pay screens: progress, toast, two-button dialogs, soft
 * keyboard and opening the next screen. The helpers may be called from any thread.
 */
public class BaseActivity extends Activity {

    /**
     * Created on the first showProgress and reused for every later one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ResIds is static, and 0 means not yet loaded, so only the first screen to start pays for
        // init.
        if (ResIds.LayoutRes.baseLayout == 0) {
            ResIds.init(this);
        }
        DialogHelper.attach(this);
    }

    @Override
    protected void onDestroy() {
        // Runs immediately on the UI thread here, so the dialog is closed before the window goes
        // away.
        dismissProgress();
        DialogHelper.detach(this);
        super.onDestroy();
    }

    /**
     * Shows a modal progress with the text (null: a default text).
     */
    public void showProgress(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing a dialog on a finishing activity can fail, so the request is dropped.
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    // Not cancelable: the back key cannot close it, only dismissProgress can.
                    progressDialog.setCancelable(false);
                }
                // A repeated call only updates the text of the dialog already showing; no second
                // dialog appears.
                progressDialog.setMessage(msg == null ? "请稍候..." : msg);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes a call before any showProgress a no-op.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void showToast(final String msg) {
        // A null or empty message shows nothing, so an onFail with an empty msg is silent.
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showDialog(int icon, String title, String msg, String posText,
            DialogInterface.OnClickListener posListener, String negText,
            DialogInterface.OnClickListener negListener) {
        // This overload makes the dialog cancelable.
        showDialog(true, icon, title, msg, posText, posListener, negText, negListener);
    }

    /**
     * A dialog with one or two buttons; an empty negText leaves out the second button. icon 0:
     * no icon.
     */
    public void showDialog(final boolean cancelable, final int icon, final String title, final String msg,
            final String posText, final DialogInterface.OnClickListener posListener, final String negText,
            final DialogInterface.OnClickListener negListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setCancelable(cancelable);
                if (icon != 0) {
                    builder.setIcon(icon);
                }
                builder.setTitle(title);
                builder.setMessage(msg);
                // An empty posText also leaves out the positive button.
                if (!StringUtils.isEmpty(posText)) {
                    builder.setPositiveButton(posText, posListener);
                }
                if (!StringUtils.isEmpty(negText)) {
                    builder.setNegativeButton(negText, negListener);
                }
                // The dialog is not stored, so onDestroy does not close it.
                builder.show();
            }
        });
    }

    public void hideSoftInput() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Falls back to the decor view when nothing has focus, so there is still a window
                // token to hide the keyboard from.
                View focus = getCurrentFocus();
                if (focus == null) {
                    focus = getWindow().getDecorView();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Opens the screen cls in place of the current one.
     */
    public void openActivity(Activity activity, Class<?> cls) {
        // Finishing after the start removes the current screen, so back from the new one does not
        // return here.
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }
}
