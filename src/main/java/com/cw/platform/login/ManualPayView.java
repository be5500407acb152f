package com.cw.platform.login;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cw.platform.util.DensityUtil;

/**
 * 人工充值界面：标题栏、内容提示、网页。
 */
public class ManualPayView extends LinearLayout {

    private TitleBar titleBar;
    private ContentTipView contentTipView;
    private WebView webView;

    public ManualPayView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        titleBar = new TitleBar(context);
        titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 45)));
        titleBar.getTitleTv().setText("充值中心");
        titleBar.getRightBtn().setVisibility(View.INVISIBLE);
        addView(titleBar);

        contentTipView = new ContentTipView(context);
        contentTipView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentTipView);

        webView = new WebView(context);
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(webView);
    }

    public Button getBackBtn() {
        return titleBar.getLeftBtn();
    }

    public TextView getContentTv() {
        return contentTipView.getContentTv();
    }

    public WebView getWebView() {
        return webView;
    }
}
