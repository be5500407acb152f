package com.cw.platform.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cw.platform.login.ManualPayView;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.Logger;
import com.cw.platform.util.StringUtils;

/**
 * 支付宝支付页：按定单的地址、参数和方式打开支付页面；页面转到定单的回调地址时结束，
 * 并把结果（成功 106，其他 105）通知支付结果监听；未到回调地址就返回离开按取消（105）通知。
 */
public class AliPayActivity extends Activity {

    private static final String TAG = AliPayActivity.class.getSimpleName();

    private String callbackUrl;
    private boolean finished;

    /** 页面标题中的支付方式名称 */
    protected String getPayName() {
        return "支付宝";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String url = getIntent().getStringExtra("url");
        String param = getIntent().getStringExtra("param");
        callbackUrl = getIntent().getStringExtra("callback");

        ManualPayView view = new ManualPayView(this);
        view.getContentTv().setText(getPayName() + "支付  定单号：" + getIntent().getStringExtra("orderno"));
        setContentView(view);
        view.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(105);
            }
        });

        WebView webView = view.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!onCallback(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onCallback(url);
            }
        });
        if ("get".equalsIgnoreCase(getIntent().getStringExtra("method"))) {
            webView.loadUrl(StringUtils.isEmpty(param) ? url : url + (url.contains("?") ? "&" : "?") + param);
        } else {
            webView.postUrl(url, (param == null ? "" : param).getBytes());
        }
    }

    /**
     * 页面到达回调地址时结束支付页并通知结果，返回 true；其他地址返回 false。
     */
    private boolean onCallback(String url) {
        if (StringUtils.isEmpty(callbackUrl) || url == null || !url.startsWith(callbackUrl)) {
            return false;
        }
        String result = Uri.parse(url).getQueryParameter("result");
        Logger.i(TAG, getPayName() + "支付结果=" + result);
        report("success".equals(result) ? 106 : 105);
        return true;
    }

    /** 未到回调地址就按返回离开支付页：取消 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            report(105);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 结束支付页，结果只通知一次 */
    private void report(int code) {
        if (!finished) {
            finished = true;
            CwPlatform.getInstance().notifyPayResult(code);
        }
        finish();
    }
}
