/*
 * Builds, in code, a vertical change-password screen. A title bar carries a back button and a
 * right button relabelled "完成". Below it a content column holds three rows, each an icon beside a
 * masked password field. The screen height picks the spacing once in initView, which both
 * constructors call, so the getters are always filled. The class holds no logic: a caller reads
 * the three fields through the getters and reacts to the buttons.
 */
package com.cw.platform.login;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.cw.platform.util.DensityUtil;
import com.cw.platform.util.DisplayUtil;
import com.cw.platform.util.ResIds;

public class ChangePasswordView extends LinearLayout {
    /** leftBtn */
    private Button leftBtn;
    /** finishBtn */
    private Button finishBtn;
    /** oldPwdEt */
    private EditText oldPwdEt;
    /** newPwdEt */
    private EditText newPwdEt;
    /** renewPwdEt */
    private EditText renewPwdEt;

    /**
     * 构造
     * 
     * @param context
     * @param attrs
     */
    public ChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument path also builds the form, so inflating this view from XML yields the
        // same children as creating it in code.
        initView(context);
    }

    /**
     * 构造
     * 
     * @param context
     */
    public ChangePasswordView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化视图
     * 
     * @param context
     */
    private void initView(Context context) {
        // In this class margin becomes the top gap of the content column and realMargin its side
        // insets, the reverse of their roles in the bind-phone form.
        int height = DisplayUtil.getHeight(context);
        int margin = 40;
        int realMargin = 30;

        // Unmatched heights keep 40/30, so 800 or 854 changes only margin (to 50) and 480 or less
        // changes only realMargin (to 20). For example 960 gives a top gap of 50 with sides of 35
        // and 40.
        if (height == 800 || height == 854) {
            margin = 50;
            realMargin = 30;
        } else if (height == 960) {
            margin = 50;
            realMargin = 35;
        } else if (height >= 1280) {
            margin = 70;
            realMargin = 45;
        } else if (height <= 480) {
            margin = 40;
            realMargin = 20;
        }
        setBackgroundColor(Color.parseColor("#DFDFDF"));
        // Vertical orientation stacks the title bar above the content column in the order they are
        // added.
        setOrientation(LinearLayout.VERTICAL);
        // 标题栏
        TitleBar barView = new TitleBar(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 45));
        barView.setLayoutParams(titleParams);
        leftBtn = barView.getLeftBtn();
        barView.getTitleTv().setText("修改密码");
        // The title bar's right button is reused as the finish action and kept visible, unlike the
        // bind-phone form, which hides it.
        finishBtn = barView.getRightBtn();
        finishBtn.setText("完成");
        addView(barView);
        // 内容区域
        LinearLayout contentLayout = new LinearLayout(context);
        // MATCH_PARENT height lets the column take all the space left under the title bar.
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentLayoutParams.leftMargin = DensityUtil.dip2px(context, realMargin);
        // The right inset is 5 more than the left, for example 30 and 35 at the default
        // realMargin.
        contentLayoutParams.rightMargin = DensityUtil.dip2px(context, realMargin+5);
        contentLayoutParams.topMargin = DensityUtil.dip2px(context, margin);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 旧密码
        LinearLayout oldPwdLayout = new LinearLayout(context);
        LayoutParams oldPwdLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        oldPwdLayout.setLayoutParams(oldPwdLayoutParams);
        oldPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        oldPwdLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView oldPwdIv = new ImageView(context);
        LinearLayout.LayoutParams oldPwdIvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 10 right margin on each icon is the only gap between icon and field, because the
        // fields carry no left margin.
        oldPwdIvParams.rightMargin = DensityUtil.dip2px(context, 10);
        oldPwdIv.setLayoutParams(oldPwdIvParams);
        oldPwdIv.setImageResource(ResIds.DrawableRes.pwdIcon);
        oldPwdLayout.addView(oldPwdIv);

        // et
        oldPwdEt = new EditText(context);
        LinearLayout.LayoutParams oldPwdParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        oldPwdEt.setLayoutParams(oldPwdParams);
        oldPwdEt.setHint("请输入旧密码");
        oldPwdEt.setSingleLine(true);
        // TYPE_TEXT_VARIATION_PASSWORD combined with the text class masks the typed characters.
        // The new and repeat fields use the same setting.
        oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Each of the three fields has LengthLimitFilter(20) as its only filter, since setFilters
        // replaces the array.
        oldPwdEt.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
        oldPwdEt.setBackgroundResource(ResIds.DrawableRes.inputBg);
        oldPwdEt.setTextSize(14);
        oldPwdEt.setTextColor(Color.parseColor("#8598A8"));
        oldPwdEt.setHintTextColor(Color.parseColor("#8598A8"));
        oldPwdLayout.addView(oldPwdEt);
        contentLayout.addView(oldPwdLayout);

        // 新密码
        LinearLayout newPwdLayout = new LinearLayout(context);
        LayoutParams newPwdLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Only the second and third rows get a 25 top gap, because the first row's spacing comes
        // from the column's own top margin.
        newPwdLayoutParams.topMargin = DensityUtil.dip2px(context, 25);
        newPwdLayout.setLayoutParams(newPwdLayoutParams);
        newPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        newPwdLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView newPwdIv = new ImageView(context);
        LinearLayout.LayoutParams newPwdIvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        newPwdIvParams.rightMargin = DensityUtil.dip2px(context, 10);
        newPwdIv.setLayoutParams(newPwdIvParams);
        newPwdIv.setImageResource(ResIds.DrawableRes.pwdIcon);
        newPwdLayout.addView(newPwdIv);

        // et
        newPwdEt = new EditText(context);
        LinearLayout.LayoutParams newPwdParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        newPwdEt.setLayoutParams(newPwdParams);
        newPwdEt.setHint("请输入新密码");
        newPwdEt.setBackgroundResource(ResIds.DrawableRes.inputBg);
        newPwdEt.setSingleLine(true);
        newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdEt.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
        newPwdEt.setTextSize(14);
        newPwdEt.setTextColor(Color.parseColor("#8598A8"));
        newPwdEt.setHintTextColor(Color.parseColor("#8598A8"));
        newPwdLayout.addView(newPwdEt);
        contentLayout.addView(newPwdLayout);

        // 重复新密码
        LinearLayout renewPwdLayout = new LinearLayout(context);
        LayoutParams renewPwdLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        renewPwdLayoutParams.topMargin = DensityUtil.dip2px(context, 25);
        renewPwdLayout.setLayoutParams(renewPwdLayoutParams);
        renewPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
        renewPwdLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView renewPwdIv = new ImageView(context);
        LinearLayout.LayoutParams renewPwdIvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        renewPwdIvParams.rightMargin = DensityUtil.dip2px(context, 10);
        renewPwdIv.setLayoutParams(renewPwdIvParams);
        // The repeat row shows codeIcon, while the first two rows show pwdIcon.
        renewPwdIv.setImageResource(ResIds.DrawableRes.codeIcon);
        renewPwdLayout.addView(renewPwdIv);

        // et
        renewPwdEt = new EditText(context);
        LinearLayout.LayoutParams renewPwdParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        renewPwdEt.setLayoutParams(renewPwdParams);
        renewPwdEt.setHint("请重复输入新密码");
        renewPwdEt.setBackgroundResource(ResIds.DrawableRes.inputBg);
        renewPwdEt.setSingleLine(true);
        renewPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        renewPwdEt.setFilters(new InputFilter[]{new LengthLimitFilter(20)});
        renewPwdEt.setTextSize(14);
        renewPwdEt.setTextColor(Color.parseColor("#8598A8"));
        renewPwdEt.setHintTextColor(Color.parseColor("#8598A8"));
        renewPwdLayout.addView(renewPwdEt);
        contentLayout.addView(renewPwdLayout);

        // The column is attached only after its three rows are in it, and it follows the title
        // bar, so it sits beneath it.
        addView(contentLayout);
    }

    /**
     * 获取leftBtn
     * 
     * @return the leftBtn
     */
    public Button getLeftBtn() {
        return leftBtn;
    }

    /**
     * 获取finishBtn
     * 
     * @return the finishBtn
     */
    public Button getFinishBtn() {
        return finishBtn;
    }

    /**
     * 获取oldPwdEt
     * 
     * @return the oldPwdEt
     */
    public EditText getOldPwdEt() {
        return oldPwdEt;
    }

    /**
     * 获取newPwdEt
     * 
     * @return the newPwdEt
     */
    public EditText getNewPwdEt() {
        return newPwdEt;
    }

    /**
     * 获取renewPwdEt
     * 
     * @return the renewPwdEt
     */
    public EditText getRenewPwdEt() {
        return renewPwdEt;
    }

}
