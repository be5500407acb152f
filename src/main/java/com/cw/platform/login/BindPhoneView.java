/*
 * Builds, entirely in code, a phone-binding form on a grey background. The rows stack downward
 * through RelativeLayout BELOW rules: title bar, tip text, phone input, a get-code row holding a
 * hidden text and a button, code input, and the bind button. A two-part note is pinned to the
 * bottom. The screen height, and in one case the width, picks the margins and some input heights
 * once, during construction. The getters hand the views to a caller, which attaches listeners and
 * fills in text; this class sets no listeners or dynamic text itself.
 */
package com.cw.platform.login;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cw.platform.util.DensityUtil;
import com.cw.platform.util.DisplayUtil;
import com.cw.platform.util.ResIds;

/**
 * The id constants exist only so that sibling rules can refer to one another. Each setId call must
 * use the same constant as the BELOW or ABOVE rule that points at it, or that row falls to the top
 * of the layout.
 */
public class BindPhoneView extends RelativeLayout {
    /** TITLE_ID */
    private static final int TITLE_ID = 0x600;
    /** BIND_TIP_ID */
    private static final int BIND_TIP_ID = 0x601;
    /** PHONE_LAYOUT_ID */
    private static final int PHONE_LAYOUT_ID = 0x603;
    /** CODE_LAYOUT_ID */
    private static final int CODE_LAYOUT_ID = 0x604;
    /** DETAIL_TIP_ID */
    private static final int DETAIL_TIP_ID = 0x605;
    /** GET_CODE_LAYOUT_ID */
    private static final int GET_CODE_LAYOUT_ID = 0x607;
    /** leftBtn */
    private Button leftBtn;
    /** bindPhoneTipTv */
    private TextView bindPhoneTipTv;
    /** phoneNumEt */
    private EditText phoneNumEt;
    /** codeNumEt */
    private EditText codeNumEt;
    /** getCodeBtn */
    private Button getCodeBtn;
    /** bindBtn */
    private Button bindBtn;
    /** detailTipTv */
    private TextView detailTipTv;
    /** warmTipTv */
    private TextView warmTipTv;
    /** tickTimeTv */
    private TextView tickTimeTv;
    /**
     * 构造
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BindPhoneView(Context context, AttributeSet attrs, int defStyle) {
        // Calls only super and never initView, so a view made here has no children and every
        // getter returns null.
        super(context, attrs, defStyle);
    }
    /**
     * 构造
     * 
     * @param context
     * @param attrs
     */
    public BindPhoneView(Context context, AttributeSet attrs) {
        // This is the constructor used when the view is inflated from XML. Like the three-argument
        // one it builds nothing, so the getters return null.
        super(context, attrs);
    }
    /**
     * 构造
     * 
     * @param context
     */
    public BindPhoneView(Context context) {
        super(context);
        // Only this constructor builds the form, and it does so after super so that
        // setBackgroundColor and addView act on a fully constructed layout.
        initView(context);
    }

    /**
     * 初始化视图
     * 
     * @param context
     */
    private void initView(Context context) {
        // The height, and in one branch the width, set margin (the side inset of the input rows)
        // and realMargin (the vertical gaps between rows). Both values go through
        // DensityUtil.dip2px where they are used.
        int height = DisplayUtil.getHeight(context);
        int margin = 30;
        int realMargin = 20;

        // The branches are tried in order, so 960x640 gets 20/6 before the plain 960 branch can
        // give 40/22. A height such as 720 or 1024 matches no branch and keeps the defaults of
        // 30/20.
        if (height == 800 || height == 854) {
            margin = 25;
            realMargin = 15;
        } else if (height == 960 && 640 == DisplayUtil.getWidth(context)) {
            margin = 20;
            realMargin = 6;
        } else if (height == 960) {
            margin = 40;
            realMargin = 22;
        } else if (height >= 1280) {
            // Every height of 1280 and above shares this one setting, for example 1920 gives
            // margin 50 and realMargin 25.
            realMargin =25;
            margin = 50;
        }else if (height <= 480) {
            realMargin = 8;
            margin =20;
        } 
        setBackgroundColor(Color.parseColor("#DFDFDF"));
        // 标题栏
        TitleBar barView = new TitleBar(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
                context, 45));
        barView.setLayoutParams(titleParams);
        // The back button is taken from the title bar so a caller can wire it through getLeftBtn.
        leftBtn = barView.getLeftBtn();
        barView.getTitleTv().setText("绑定手机");
        // INVISIBLE rather than GONE hides the right button but leaves its space in the bar.
        barView.getRightBtn().setVisibility(View.INVISIBLE);
        // The tip's BELOW rule points at this id. The full chain is title, tip, phone row,
        // get-code row, code row, bind row.
        barView.setId(TITLE_ID);
        addView(barView);
        // 绑定提示语
        bindPhoneTipTv = new TextView(context);
        LayoutParams bindPhoneTipTvParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        bindPhoneTipTvParams.addRule(RelativeLayout.BELOW, TITLE_ID);
        bindPhoneTipTvParams.rightMargin = DensityUtil.dip2px(context, 15);
        bindPhoneTipTvParams.leftMargin = DensityUtil.dip2px(context, 15);
        // realMargin opens the gap under the title, for example 6 on a 960x640 screen and 20 on
        // unmatched heights.
        bindPhoneTipTvParams.topMargin = DensityUtil.dip2px(context, realMargin);
        bindPhoneTipTv.setLayoutParams(bindPhoneTipTvParams);
        bindPhoneTipTv.setId(BIND_TIP_ID);
        bindPhoneTipTv.setGravity(Gravity.CENTER_HORIZONTAL);
        bindPhoneTipTv.setTextSize(14);
        // No text is set here; the caller fills it in through getBindPhoneTipTv, and anything past
        // two lines is cut.
        bindPhoneTipTv.setMaxLines(2);
        bindPhoneTipTv.setTextColor(Color.parseColor("#676767"));

        addView(bindPhoneTipTv);
        // 绑定信息
        // 手机
        LinearLayout phoneLayout = new LinearLayout(context);
        LayoutParams phoneLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
                .dip2px(context, 50));
        phoneLayoutParams.addRule(RelativeLayout.BELOW, BIND_TIP_ID);
        phoneLayoutParams.leftMargin = DensityUtil.dip2px(context, margin);
        // The right inset is 5 more than the left, so margin 30 gives 30 on the left and 35 on the
        // right. The code and bind rows repeat this pattern.
        phoneLayoutParams.rightMargin = DensityUtil.dip2px(context, margin + 5);
        phoneLayoutParams.topMargin = DensityUtil.dip2px(context, realMargin);

        phoneLayout.setLayoutParams(phoneLayoutParams);
        phoneLayout.setId(PHONE_LAYOUT_ID);
        phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
        phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(phoneLayout);
        // 手机图标
        ImageView phoneTipIv = new ImageView(context);
        LinearLayout.LayoutParams phoneTipIvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneTipIv.setLayoutParams(phoneTipIvParams);
        phoneTipIv.setImageResource(ResIds.DrawableRes.phoneIcon);
        phoneLayout.addView(phoneTipIv);
        // 手机输入
        phoneNumEt = new EditText(context);
        LinearLayout.LayoutParams phoneNumEtParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A fixed height is set only for heights of 480 or less (34) and for 800 or 854 (36).
        // Every other height, for example 960, leaves WRAP_CONTENT.
        if (480 >= height) {
            phoneNumEtParams.height = DensityUtil.dip2px(context, 34);
        } else if (800 == height || 854 == height) {
            phoneNumEtParams.height = DensityUtil.dip2px(context, 36);
        }
        phoneNumEtParams.leftMargin = DensityUtil.dip2px(context, 10);
        phoneNumEt.setLayoutParams(phoneNumEtParams);
        phoneNumEt.setBackgroundResource(ResIds.DrawableRes.inputBg);
        phoneNumEt.setHint("请输入手机号码");
        phoneNumEt.setSingleLine(true);
        phoneNumEt.setTextSize(14);
        phoneNumEt.setInputType(InputType.TYPE_CLASS_PHONE);
        // setFilters replaces the field's filter array, so LengthLimitFilter(11) is its only
        // filter.
        phoneNumEt.setFilters(new InputFilter[] { new LengthLimitFilter(11) });
        phoneNumEt.setTextColor(Color.BLACK);

        phoneLayout.addView(phoneNumEt);
        // 获取验证码
        RelativeLayout getCodeLayout = new RelativeLayout(context);
        LayoutParams getCodeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        getCodeLayoutParams.addRule(RelativeLayout.BELOW, PHONE_LAYOUT_ID);
        getCodeLayoutParams.leftMargin = DensityUtil.dip2px(context, margin);
        getCodeLayoutParams.rightMargin = DensityUtil.dip2px(context, margin + 5);
        // Smaller screens get an 8 gap and all others 10, independent of realMargin.
        if (480 >= height) {
            getCodeLayoutParams.topMargin = DensityUtil.dip2px(context, 8);
        } else {
            getCodeLayoutParams.topMargin = DensityUtil.dip2px(context, 10);
        }

        getCodeLayout.setLayoutParams(getCodeLayoutParams);
        getCodeLayout.setId(GET_CODE_LAYOUT_ID);
        addView(getCodeLayout);
        
        tickTimeTv = new TextView(context);
        LayoutParams tickTvParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The 130 right margin clears the 120-wide button aligned to the right, so this
        // right-aligned text ends about 10 left of it.
        tickTvParams.rightMargin =DensityUtil.dip2px(context, 130);
        tickTvParams.addRule(RelativeLayout.CENTER_VERTICAL); 
        tickTimeTv.setLayoutParams(tickTvParams);
        tickTimeTv.setGravity(Gravity.RIGHT);
        tickTimeTv.setTextColor(Color.parseColor("#2364A5"));
        tickTimeTv.setTextSize(15);
        // Starting INVISIBLE keeps the text's space in the row. A caller reveals it and sets its
        // text through getTickTimeTv.
        tickTimeTv.setVisibility(View.INVISIBLE);
        getCodeLayout.addView(tickTimeTv);
        
        getCodeBtn = new Button(context);
        // The button has a fixed size of 120 by 40 and sits at the right of its row, centred
        // vertically.
        LayoutParams getCodeBtnParams = new LayoutParams(DensityUtil.dip2px(context, 120),
                DensityUtil.dip2px(context, 40));
        getCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        getCodeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL); 
        getCodeBtn.setLayoutParams(getCodeBtnParams);
        getCodeBtn.setBackgroundResource(ResIds.DrawableRes.getCodeBtnBg);
        getCodeBtn.setTextColor(Color.WHITE);
        getCodeBtn.setTextSize(16);
        getCodeBtn.setText("获取验证码");

        getCodeLayout.addView(getCodeBtn);
        
        // 验证码
        LinearLayout codeLayout = new LinearLayout(context);
        LayoutParams codeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
                .dip2px(context, 50));
        // The code row sits below the get-code row, so that row's height and top margin push the
        // code input down.
        codeLayoutParams.addRule(RelativeLayout.BELOW, GET_CODE_LAYOUT_ID);
        codeLayoutParams.topMargin = DensityUtil.dip2px(context, realMargin);
        codeLayoutParams.leftMargin = DensityUtil.dip2px(context, margin);
        codeLayoutParams.rightMargin = DensityUtil.dip2px(context, margin + 5);
        codeLayout.setLayoutParams(codeLayoutParams);
        codeLayout.setGravity(Gravity.CENTER_VERTICAL);
        codeLayout.setId(CODE_LAYOUT_ID);
        addView(codeLayout);
        // 验证码图标
        ImageView codeTipIv = new ImageView(context);
        LinearLayout.LayoutParams codeTipIvParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        codeTipIv.setLayoutParams(codeTipIvParams);
        codeTipIv.setImageResource(ResIds.DrawableRes.codeIcon);

        codeLayout.addView(codeTipIv);
        
        // 验证码输入
        codeNumEt = new EditText(context);
        LinearLayout.LayoutParams codeNumEtParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        if (480 >= height) {
            codeNumEtParams.height = DensityUtil.dip2px(context, 34);
        } else if (800 == height || 854 == height) {
            codeNumEtParams.height = DensityUtil.dip2px(context, 36);
        } 
        codeNumEtParams.leftMargin = DensityUtil.dip2px(context, 10);
        codeNumEt.setLayoutParams(codeNumEtParams);
        codeNumEt.setBackgroundResource(ResIds.DrawableRes.inputBg);
        codeNumEt.setHint("请输入短信验证码");
        codeNumEt.setSingleLine(true);
        codeNumEt.setTextSize(14);
        codeNumEt.setInputType(InputType.TYPE_CLASS_PHONE);
        // Like the phone field, this field uses the phone keyboard, and its only filter is
        // LengthLimitFilter(5).
        codeNumEt.setFilters(new InputFilter[] { new LengthLimitFilter(5) });
        codeNumEt.setTextColor(Color.BLACK);

        codeLayout.addView(codeNumEt);
        
        // This wrapper gets no id, because nothing is positioned relative to it. It exists to
        // right-align the bind button under the code row.
        RelativeLayout sureLayout = new RelativeLayout(context);
        LayoutParams sureLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        sureLayoutParams.addRule(RelativeLayout.BELOW, CODE_LAYOUT_ID);
        sureLayoutParams.leftMargin = DensityUtil.dip2px(context, margin);
        sureLayoutParams.rightMargin = DensityUtil.dip2px(context, margin + 5);
        if (480 >= height) {
            sureLayoutParams.topMargin = DensityUtil.dip2px(context, 8);
        } else {
            sureLayoutParams.topMargin = DensityUtil.dip2px(context, 10);
        }
      
        sureLayout.setLayoutParams(sureLayoutParams);
        addView(sureLayout);
        
        bindBtn = new Button(context);
        LayoutParams sureBtnParams = new LayoutParams(DensityUtil.dip2px(context, 120),
        		DensityUtil.dip2px(context, 40));
        sureBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sureBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bindBtn.setLayoutParams(sureBtnParams);
        bindBtn.setBackgroundResource(ResIds.DrawableRes.sureBtnBg);
        bindBtn.setTextColor(Color.WHITE);
        bindBtn.setTextSize(16);
        // Unlike the other labels, this text comes from a string resource id rather than a
        // literal.
        bindBtn.setText(ResIds.StringRes.bindBtnText);
        sureLayout.addView(bindBtn);
        
        // 温馨提示 
        warmTipTv = new TextView(context);
        LayoutParams warmTipTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The rule resolves even though the detail tip is added afterwards, because RelativeLayout
        // matches ids when it lays out, not when a view is added. This puts the warm tip directly
        // above the bottom note.
        warmTipTvParams.addRule(RelativeLayout.ABOVE, DETAIL_TIP_ID);
        warmTipTvParams.leftMargin = DensityUtil.dip2px(context, 10);
        warmTipTvParams.rightMargin = DensityUtil.dip2px(context, 10);
        warmTipTv.setLayoutParams(warmTipTvParams);
        warmTipTv.setTextSize(14);
        warmTipTv.setTextColor(Color.parseColor("#676767"));
        warmTipTv.setText("温馨提示:");
        addView(warmTipTv);
        // 详细提示
        detailTipTv = new TextView(context);
        LayoutParams detailTipTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        detailTipTvParams.leftMargin = DensityUtil.dip2px(context, 10);
        detailTipTvParams.rightMargin = DensityUtil.dip2px(context, 10);
        detailTipTvParams.bottomMargin = DensityUtil.dip2px(context, 10);
        // With this rule the detail tip, and the warm tip stacked on it, stay at the bottom
        // whatever the form above does.
        detailTipTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        detailTipTv.setLayoutParams(detailTipTvParams);
        detailTipTv.setId(DETAIL_TIP_ID);
        detailTipTv.setTextColor(Color.parseColor("#676767"));
        // Only an exact height of 480 gets the smaller 13 size. Smaller heights, which the other
        // branches treat together with 480, keep the default size.
        if (480 == height) {
            detailTipTv.setTextSize(13);
        }
        detailTipTv.setText(ResIds.StringRes.bindPhoneDetailTip);
        addView(detailTipTv);
    }

    /**
     * 获取leftBtn
     * 
     * @return the leftBtn
     */
    public Button getLeftBtn() {
        // Like all the getters, this returns null unless the view came from the single-argument
        // constructor.
        return leftBtn;
    }

    /**
     * 获取bindPhoneTipTv
     * 
     * @return the bindPhoneTipTv
     */
    public TextView getBindPhoneTipTv() {
        return bindPhoneTipTv;
    }

    /**
     * 获取tickTimeTv
     * 
     * @return the tickTimeTv
     */
    public TextView getTickTimeTv() {
        // A caller uses this to show and update the text beside the get-code button, which starts
        // invisible.
        return tickTimeTv;
    }

    /**
     * 获取phoneNumEt
     * 
     * @return the phoneNumEt
     */
    public EditText getPhoneNumEt() {
        return phoneNumEt;
    }

    /**
     * 获取getCodeBtn
     * 
     * @return the getCodeBtn
     */
    public Button getGetCodeBtn() {
        return getCodeBtn;
    }

    /**
     * 获取codeNumEt
     * 
     * @return the codeNumEt
     */
    public EditText getCodeNumEt() {
        return codeNumEt;
    }

    /**
     * 获取bindBtn
     * 
     * @return the bindBtn
     */
    public Button getBindBtn() {
        return bindBtn;
    }

    /**
     * 获取warmTipTv
     * 
     * @return the warmTipTv
     */
    public TextView getWarmTipTv() {
        return warmTipTv;
    }

    /**
     * 获取detailTipTv
     * 
     * @return the detailTipTv
     */
    public TextView getDetailTipTv() {
        return detailTipTv;
    }

}
