package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.util.DensityUtils;

/**
 * Title bar: a left button, a centred title and a right button.
 */
public class TitleBarView extends RelativeLayout {
    private Button leftBtn;
    private Button rightBtn;
    private TextView titleTv;

    public TitleBarView(Context context) {
        super(context);
        setBackgroundColor(0xff2e8fd2);

        leftBtn = new Button(context);
        leftBtn.setText("返回");
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 70), LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftBtn, leftParams);

        rightBtn = new Button(context);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 70), LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightBtn, rightParams);

        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(20f);
        titleTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleTv, titleParams);
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }
}
