package cn.mibetia.supersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mibetia.supersdk.util.DensityUtils;

/**
 * A notice: title, text and one button. The button runs its listener and closes the dialog.
 */
public class NoticeDialog extends Dialog {

    public NoticeDialog(Context context, String title, String content, String buttonText,
            final View.OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        int pad = DensityUtils.dip2px(context, 15);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffdfdfdf);
        layout.setPadding(pad, pad, pad, pad);

        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setTextSize(20f);
        titleTv.setTextColor(0xff013C6B);
        titleTv.setGravity(Gravity.CENTER);
        layout.addView(titleTv);

        ScrollView scrollView = new ScrollView(context);
        TextView contentTv = new TextView(context);
        contentTv.setText(content);
        contentTv.setTextSize(16f);
        contentTv.setTextColor(Color.BLACK);
        contentTv.setPadding(0, pad, 0, pad);
        scrollView.addView(contentTv);
        layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        layout.addView(button);
        setContentView(layout);
    }
}
