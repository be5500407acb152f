package com.cw.platform.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import com.cw.platform.model.AppConfig;
import com.cw.platform.util.ApkProvider;
import com.cw.platform.util.Logger;
import com.cw.platform.view.UpdateDialogView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 初始化时服务器报告了比本应用(versionCode)新的版本: 显示更新对话框, 选"是"从服务器给的地址下载并显示进度,
 * 下载完成后"确定"打开下载的安装包; 选"否"稍后再说.
 */
final class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();

    private UpdateChecker() {
    }

    static void showIfNewer(final Activity act, final AppConfig app) {
        int current;
        try {
            current = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (app.getVersionCode() <= current || act.isFinishing()) {
            return;
        }
        Logger.i(TAG, "发现新版本 " + app.getVersionCode() + ", 当前 " + current);
        final Dialog dialog = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar);
        final UpdateDialogView view = new UpdateDialogView(act);
        view.getUpdateContentTv().setText("发现新版本" + app.getVersionName() + ",是否现在更新?");
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        view.getRightBtn().setOnClickListener(close);
        view.getCenterBtn().setOnClickListener(close);
        view.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getLeftBtn().setVisibility(View.GONE);
                view.getRightBtn().setVisibility(View.GONE);
                view.getProgressLayout().setVisibility(View.VISIBLE);
                download(act, app.getUpdateUrl(), view, dialog);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** 后台下载到缓存目录, 在主线程更新进度; 结束后显示"确定", 下载完成时"确定"打开安装 */
    private static void download(final Activity act, final String url, final UpdateDialogView view,
            final Dialog dialog) {
        final File apk = new File(act.getCacheDir(), "cw_update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] b = new byte[4096];
                    long done = 0;
                    int shown = -1;
                    int n;
                    while ((n = in.read(b)) > 0) {
                        out.write(b, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != shown) {
                            shown = percent;
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.getDownloadBar().setProgress(percent);
                                    view.getTipTv().setText("下载中..." + percent + "%");
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    ok = true;
                } catch (IOException e) {
                    Logger.i(TAG, "下载失败: " + e);
                }
                final boolean finished = ok;
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getTipTv().setText(finished ? "下载完成" : "下载失败,请稍后再试.");
                        view.getCenterBtn().setVisibility(View.VISIBLE);
                        if (finished) {
                            view.getCenterBtn().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    act.startActivity(ApkProvider.installIntent(act, apk));
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }
}
