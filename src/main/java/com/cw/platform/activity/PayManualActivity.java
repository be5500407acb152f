/*
 * Shows a full-screen page with a back button and loads the manual charge URL passed by
 * PayCenterActivity under URL_KEY into a WebView. All link navigation stays inside that WebView,
 * and SSL errors cancel the load.
 */
package com.cw.platform.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cw.platform.base.DialogHelper;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResIds;
import com.cw.platform.login.ManualPayView;

/**
 * 人工充值界面。
 */
public class PayManualActivity extends Activity  {

	/** 链接地址关键字 */
	public static final String URL_KEY = "url";
	private static final String TAG = PayManualActivity.class.getSimpleName();

	/** Web页面 */
	private WebView webView;
	/** 返回 */
	private Button backButton;
	/** 人工充值ManualView */
	private ManualPayView manualView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Resource ids are loaded lazily. If the layout id is still not positive after init, the
		// activity closes before any view or DialogHelper is set up.
		if (ResIds.LayoutRes.baseLayout == 0) {
			ResIds.init(this);
		}

		if (ResIds.LayoutRes.baseLayout <= 0) {
			// 载入布局无效
			finish();
			return;
		}

		// Paired with detach in onDestroy.
		DialogHelper.attach(this);
		// 初始化ManualView
		initWebView();
		// initWebView must run before this line and before the back listener is attached, because
		// it creates manualView and takes backButton and webView from it.
		setContentView(manualView);
		// 返回
		setBackListener();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogHelper.detach(this);
	}

	/**
	 * 返回的点击监听。
	 */
	private void setBackListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 
	 * 初始化ManualView。
	 */
	private void initWebView() {
		manualView = new ManualPayView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		manualView.setLayoutParams(params);
		manualView.getContentTv().setText("人工充值");
		backButton = manualView.getBackBtn();
		webView = manualView.getWebView();

		String payUrl = getIntent().getStringExtra(
				URL_KEY);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.i(TAG,
						"shouldOverrideUrlLoading=" + url);
				// Every link is loaded again in the same WebView. Returning true stops the system
				// from passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书校验失败时不继续加载
				Log.i(TAG, "error=" + error.toString());
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.i(TAG, "onPageStarted=" + url);
				super.onPageStarted(view, url, favicon);
			}

		});
		webView.loadUrl(payUrl);

	}

}
