/*
 * Constructing the view also shows it: the constructor wraps it in a full-size FrameLayout with a
 * close button pinned top right, then adds that frame to the Activity's content. close() takes the
 * frame off its parent and destroys the WebView, so an instance is not reused after closing.
 */
package com.cyverex.gameapi.module;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A WebView that shows itself over the whole current Activity, with a close button in the top
 * right corner that removes it.
 */
public class RWebView extends WebView {
	private final FrameLayout frame;
	private final Button closeBtn;

	public RWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A plain WebViewClient keeps pages that links open inside this view instead of handing
		// them to another app.
		setWebViewClient(new WebViewClient());
		frame = new FrameLayout(context);
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		closeBtn = new Button(context);
		closeBtn.setText("关闭");
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		frame.addView(closeBtn, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		// With a context that is not an Activity the frame is built but never attached, so nothing
		// is shown.
		if (context instanceof Activity) {
			((Activity) context).addContentView(frame, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setCloseBtnVisible(boolean visible) {
		closeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Removes the page and its button from the Activity. */
	public void close() {
		ViewGroup parent = (ViewGroup) frame.getParent();
		if (parent != null) {
			parent.removeView(frame);
		}
		destroy();
	}
}
