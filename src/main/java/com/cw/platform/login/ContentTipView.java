/*
 * Wraps a single padded grey TextView in a horizontal LinearLayout; a caller sets the message
 * through getContentTv.
 */
package com.cw.platform.login;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cw.platform.util.DensityUtil;

/**
 * 内容提示
 */
public class ContentTipView extends LinearLayout {
    /** contentTv */
    private TextView contentTv;

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     */
    public ContentTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors call initView, so the text view exists whether the view is inflated or
        // created in code.
        initView(context);
    }

    /**
     * 构造
     * 
     * @param context
     */
    public ContentTipView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化视图
     * 
     * @param context
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        contentTv = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        contentTv.setLayoutParams(layoutParams);
        // The padding is 10 on the sides and 6 on the top and bottom, inside the text view, so any
        // background set on it covers that space as well.
        contentTv.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 6));
        contentTv.setTextSize(14);
        contentTv.setTextColor(Color.parseColor("#676767"));
        addView(contentTv);
    }

    /**
     * 获取contentTv
     * 
     * @return the contentTv
     */
    public TextView getContentTv() {
        // The view never sets text itself, so until a caller fills it, this returns an empty view.
        return contentTv;
    }

}
