package com.cw.platform.util;

import android.content.Context;

/**
 * Resource ids of the platform, looked up by name at run time (the code has no generated R).
 * Every field is 0 until init(Context) runs; a resource that is not shipped stays 0.
 */
public class ResIds {

    public static class LayoutRes {
        public static int baseLayout;
        public static int platform;
        public static int accountInput;
        public static int payCenter;
        public static int payCard;
        public static int payCardWithoutSelect;
        public static int payNet;
    }

    public static class IdRes {
        // login
        public static int accountEt;
        // title bar of the pay screens
        public static int titleTv;
        public static int backButton;
        public static int rightButton;
        public static int recordBtn;
        // pay centre
        public static int payGrid;
        public static int priceTv;
        public static int exchangeTv;
        public static int subjectTv;
        // card pay
        public static int amount1, amount2, amount3, amount4, amount5, amount6, amount7, amount8;
        public static int amountRow2;
        public static int amountRow3;
        public static int rateText;
        public static int cardHelp;
        public static int cardNoInput;
        public static int cardPwdInput;
        public static int cardSubmit;
        public static int bottomPrice;
        public static int bottomExchange;
        public static int bottomSubject;
        // net pay
        public static int amountRadio1, amountRadio2, amountRadio3, amountRadio4, amountRadio5, amountRadio6,
                amountRadio7, amountRadio8, amountRadio9, amountRadio10, amountRadio11, amountRadio12;
        public static int rateHint;
        public static int amountInput;
        public static int payButton;
    }

    public static class StringRes {
        public static int tipAuthFailed;
        public static int tipAuthFailedWithReason;
        public static int payConfirmTip;
        public static int payRateHint;
        public static int passwordHint;
        public static int login;
        public static int register;
        public static int thirdPartyLoginTip;
        public static int bindBtnText;
        public static int bindPhoneDetailTip;
    }

    public static class DrawableRes {
        public static int alipayIcon;
        public static int cmccIcon;
        public static int cuccIcon;
        public static int ctccIcon;
        public static int jcardIcon;
        public static int tenpayIcon;
        public static int unionpayIcon;
        public static int creditcardIcon;
        public static int manualIcon;
        public static int accountIcon;
        public static int pwdIcon;
        public static int inputBg;
        public static int checkBoxButton;
        public static int loginButtonBackground;
        public static int registerButtonBackground;
        public static int iaroundIcon;
        public static int weiboIcon;
        public static int qqIcon;
        public static int phoneIcon;
        public static int codeIcon;
        public static int getCodeBtnBg;
        public static int sureBtnBg;
        public static int FLOAT_LOGO;
        public static int PROGRESS_STYLE;
        public static int BTN_COLORBTN_BLUE_STYLE;
        public static int BTN_REDBTN_STYLE;
        public static int BTN_BLACKBTN_STYLE;
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Resolves every field by its resource name.
     */
    public static void init(Context context) {
        Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        // baseLayout only tells that the platform's resources are there: a layout the core ships
        LayoutRes.baseLayout = id(ctx, "cw_layout_input_et", "layout");
        LayoutRes.platform = id(ctx, "cw_activity_platform", "layout");
        LayoutRes.accountInput = id(ctx, "cw_layout_input_et", "layout");
        LayoutRes.payCenter = id(ctx, "cw_activity_paycenter", "layout");
        LayoutRes.payCard = id(ctx, "cw_activity_card", "layout");
        LayoutRes.payCardWithoutSelect = id(ctx, "cw_activity_card_no_radio", "layout");
        LayoutRes.payNet = id(ctx, "cw_activity_net", "layout");

        IdRes.accountEt = id(ctx, "cw_login_account_et", "id");
        IdRes.titleTv = id(ctx, "cw_title_content_tv", "id");
        IdRes.backButton = id(ctx, "cw_title_left_btn", "id");
        IdRes.rightButton = id(ctx, "cw_title_right_btn", "id");
        IdRes.recordBtn = id(ctx, "cw_title_right_btn", "id");
        IdRes.payGrid = id(ctx, "cw_paycenter_gv", "id");
        IdRes.priceTv = id(ctx, "cw_paycenter_paynote_charge", "id");
        IdRes.exchangeTv = id(ctx, "cw_paycenter_paynote_note", "id");
        IdRes.subjectTv = id(ctx, "cw_paycenter_paynote_product", "id");
        IdRes.amount1 = id(ctx, "cw_pay_card_10_rb", "id");
        IdRes.amount2 = id(ctx, "cw_pay_card_30_rb", "id");
        IdRes.amount3 = id(ctx, "cw_pay_card_50_rb", "id");
        IdRes.amount4 = id(ctx, "cw_pay_card_100_rb", "id");
        IdRes.amount5 = id(ctx, "cw_pay_card_300_rb", "id");
        IdRes.amount6 = id(ctx, "cw_pay_card_500_rb", "id");
        IdRes.amount7 = id(ctx, "cw_pay_card_1000_rb", "id");
        IdRes.amount8 = id(ctx, "cw_pay_card_1500_rb", "id");
        IdRes.amountRow2 = id(ctx, "cw_pay_card_second_layout", "id");
        IdRes.amountRow3 = id(ctx, "cw_pay_card_third_layout", "id");
        IdRes.rateText = id(ctx, "cw_pay_card_rate_tv", "id");
        IdRes.cardHelp = id(ctx, "cw_pay_card_intro_tv", "id");
        IdRes.cardNoInput = id(ctx, "cw_pay_card_serial_et", "id");
        IdRes.cardPwdInput = id(ctx, "cw_pay_card_pwd_et", "id");
        IdRes.cardSubmit = id(ctx, "cw_pay_card_go_pay_btn", "id");
        IdRes.bottomPrice = id(ctx, "cw_paycard_paynote_charge", "id");
        IdRes.bottomExchange = id(ctx, "cw_paycard_paynote_note", "id");
        IdRes.bottomSubject = id(ctx, "cw_paycard_paynote_product", "id");
        IdRes.amountRadio1 = id(ctx, "cw_pay_net_5_rb", "id");
        IdRes.amountRadio2 = id(ctx, "cw_pay_net_10_rb", "id");
        IdRes.amountRadio3 = id(ctx, "cw_pay_net_20_rb", "id");
        IdRes.amountRadio4 = id(ctx, "cw_pay_net_30_rb", "id");
        IdRes.amountRadio5 = id(ctx, "cw_pay_net_50_rb", "id");
        IdRes.amountRadio6 = id(ctx, "cw_pay_net_100_rb", "id");
        IdRes.amountRadio7 = id(ctx, "cw_pay_net_200_rb", "id");
        IdRes.amountRadio8 = id(ctx, "cw_pay_net_300_rb", "id");
        IdRes.amountRadio9 = id(ctx, "cw_pay_net_500_rb", "id");
        IdRes.amountRadio10 = id(ctx, "cw_pay_net_1000_rb", "id");
        IdRes.amountRadio11 = id(ctx, "cw_pay_net_1500_rb", "id");
        IdRes.amountRadio12 = id(ctx, "cw_pay_net_2000_rb", "id");
        IdRes.rateHint = id(ctx, "cw_pay_net_rate_tv", "id");
        IdRes.amountInput = id(ctx, "cw_pay_net_custom_et", "id");
        IdRes.payButton = id(ctx, "cw_pay_net_go_pay_btn", "id");

        StringRes.tipAuthFailed = id(ctx, "cw_login_iaround_err", "string");
        StringRes.tipAuthFailedWithReason = id(ctx, "cw_login_iaround_err_desc", "string");
        StringRes.payConfirmTip = id(ctx, "cw_pay_tip_detail", "string");
        StringRes.payRateHint = id(ctx, "cw_pay_rate_bill", "string");
        StringRes.passwordHint = id(ctx, "cw_tip_input_pwd", "string");
        StringRes.login = id(ctx, "cw_login", "string");
        StringRes.register = id(ctx, "cw_register", "string");
        StringRes.thirdPartyLoginTip = id(ctx, "cw_tip_uses_third_account_login", "string");
        StringRes.bindBtnText = id(ctx, "cw_bind_phone_account", "string");
        StringRes.bindPhoneDetailTip = id(ctx, "cw_bind_tip_detail", "string");

        DrawableRes.alipayIcon = id(ctx, "cw_pay_alipay", "drawable");
        DrawableRes.cmccIcon = id(ctx, "cw_pay_cmcc", "drawable");
        DrawableRes.cuccIcon = id(ctx, "cw_pay_cucc", "drawable");
        DrawableRes.ctccIcon = id(ctx, "cw_pay_ctcc", "drawable");
        DrawableRes.jcardIcon = id(ctx, "cw_pay_jcard", "drawable");
        DrawableRes.tenpayIcon = id(ctx, "cw_pay_tenpay", "drawable");
        DrawableRes.unionpayIcon = id(ctx, "cw_pay_unionpay", "drawable");
        DrawableRes.creditcardIcon = id(ctx, "cw_pay_creditcardpay", "drawable");
        DrawableRes.manualIcon = id(ctx, "cw_pay_manualpay", "drawable");
        DrawableRes.accountIcon = id(ctx, "cw_account_tip", "drawable");
        DrawableRes.pwdIcon = id(ctx, "cw_pwd_tip", "drawable");
        DrawableRes.inputBg = id(ctx, "cw_input_bg", "drawable");
        DrawableRes.checkBoxButton = id(ctx, "cw_check_chk", "drawable");
        DrawableRes.loginButtonBackground = id(ctx, "cw_blue_big_btn", "drawable");
        DrawableRes.registerButtonBackground = id(ctx, "cw_yellow_btn", "drawable");
        DrawableRes.iaroundIcon = id(ctx, "cw_third_iaround", "drawable");
        DrawableRes.weiboIcon = id(ctx, "cw_third_weibo", "drawable");
        DrawableRes.qqIcon = id(ctx, "cw_third_qq", "drawable");
        DrawableRes.phoneIcon = id(ctx, "cw_phone_tip", "drawable");
        DrawableRes.codeIcon = id(ctx, "cw_phone_code_tip", "drawable");
        DrawableRes.getCodeBtnBg = id(ctx, "cw_green_btn", "drawable");
        DrawableRes.sureBtnBg = id(ctx, "cw_blue_big_btn", "drawable");
        DrawableRes.FLOAT_LOGO = id(ctx, "cw_logo", "drawable");
        DrawableRes.PROGRESS_STYLE = id(ctx, "cw_custom_pb", "drawable");
        DrawableRes.BTN_COLORBTN_BLUE_STYLE = id(ctx, "cw_blue_big_btn", "drawable");
        DrawableRes.BTN_REDBTN_STYLE = id(ctx, "cw_red_btn", "drawable");
        DrawableRes.BTN_BLACKBTN_STYLE = id(ctx, "cw_grey_btn", "drawable");
    }
}
