/*
 * Builds a fixed title bar entirely in code. initView, run by both constructors, creates a left
 * button labelled back, a centred single-line title and an untitled right button, and places each
 * with RelativeLayout rules. The three child views are kept in fields and exposed through getters,
 * so callers set the title text, the right button's text and every click listener after
 * construction. The bar itself sets no listeners.
 */
package com.cw.platform.login;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.util.DensityUtil;

/**
 * Title bar of the platform's screens built in code: a back button on the left, the title in the
 * middle and a button on the right. The caller gives it its RelativeLayout.LayoutParams.
 */
public class TitleBar extends RelativeLayout {
    /**
     * Created once in initView and never replaced, so references taken from the getters stay valid
     * for the bar's lifetime.
     */
    private Button leftBtn;
    private TextView titleTv;
    private Button rightBtn;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Children are added in the order left button, title, right button. CENTER_IN_PARENT centres
     * the title on the whole bar, not in the space between the buttons.
     */
    private void initView(Context context) {
        setBackgroundColor(0xff2364a5);
        // Five density-independent pixels converted to pixels, used as the left button's left
        // margin and the right button's right margin.
        int margin = DensityUtil.dip2px(context, 5);

        leftBtn = new Button(context);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftLp.leftMargin = margin;
        leftBtn.setLayoutParams(leftLp);
        leftBtn.setText("返回");
        leftBtn.setTextColor(Color.WHITE);
        leftBtn.setBackgroundColor(0xff1a4d80);
        addView(leftBtn);

        titleTv = new TextView(context);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleTv.setLayoutParams(titleLp);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(20);
        titleTv.setSingleLine(true);
        addView(titleTv);

        // Gets no text here, so it shows only what a caller sets through getRightBtn.
        rightBtn = new Button(context);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightLp.rightMargin = margin;
        rightBtn.setLayoutParams(rightLp);
        rightBtn.setTextColor(Color.WHITE);
        rightBtn.setBackgroundColor(0xff1a4d80);
        addView(rightBtn);
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public Button getRightBtn() {
        return rightBtn;
    }
}
