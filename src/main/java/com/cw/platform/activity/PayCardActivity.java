/*
 * Lets a player pay with a prepaid card: it lays out face-value buttons for the card type passed
 * in the intent, shows how many in-game currency units the chosen value converts to, and submits
 * the card number and password. onCreate reads the PayType and binds the views, then setupAmounts
 * labels the buttons, loads the exchange rate through findRate and selects a default or preset
 * value. selectAmount keeps selectedAmount and the rate line in step with whichever button is
 * checked. Pressing pay validates the input, asks for confirmation, and submitPay creates an order
 * through AccountLogic. The order's partner picks submitCardPay or submitOrderPay, and each shows
 * the outcome and reports it back through AccountLogic.reportPayResult.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.base.DialogHelper;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.pay.PayCallback;
import com.cw.platform.pay.PayCodeTips;
import com.cw.platform.pay.PayExecutor;
import com.cw.platform.pay.PayRequestHelper;
import com.cw.platform.pay.PayResult;
import com.cw.platform.util.ChannelFlags;
import com.cw.platform.util.ClickUtils;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayOrder;
import com.cw.platform.model.PayPartner;
import com.cw.platform.model.PayRecord;
import com.cw.platform.model.PayType;
import com.cw.platform.open.CwPlatform;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PayCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key under which the caller puts the Serializable PayType; onCreate reads it and every
     * switch in this class branches on the result.
     */
    public static final String EXTRA_CARD_TYPE = "intent_card_type";

    private static final String TAG = PayCardActivity.class.getSimpleName();

    // 充值类型
    private PayType payType;
    private TextView titleView;
    private Button backButton;
    private Button hiddenButton;
    private RadioButton amountRadio1, amountRadio2, amountRadio3, amountRadio4, amountRadio5,
            amountRadio6, amountRadio7, amountRadio8;
    /**
     * Face value of the checked button as digits only, with the 元 suffix removed by selectAmount.
     * It is multiplied by rate in three places, and it is also sent as the order amount.
     */
    private String selectedAmount = "0";
    /**
     * Currency units granted per unit of face value. It stays 1.0 until setupAmounts replaces it
     * with findRate's result.
     */
    private float rate = 1.0f;
    private TextView rateText;
    private TextView noticeLink;
    private EditText cardNoInput, cardPwdInput;
    private Button payButton;
    private RelativeLayout amountRow2, amountRow3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView, so this call and the
        // fullscreen flags come ahead of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent() != null) {
            // payType must be read here, before setupAmounts runs, because that method switches on
            // it.
            payType = (PayType) getIntent().getSerializableExtra(EXTRA_CARD_TYPE);
        }

        setContentView(ResIds.LayoutRes.payCard);
        // Views are looked up first, then labelled and preselected, and only then given listeners,
        // so the preset selection made in setupAmounts does not pass through the click listener.
        initViews();
        setupAmounts();
        bindListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleView = (TextView) findViewById(ResIds.IdRes.titleTv);
        backButton = (Button) findViewById(ResIds.IdRes.backButton);
        hiddenButton = (Button) findViewById(ResIds.IdRes.rightButton);
        // The title bar's right button is not used on this screen, so it is hidden but still takes
        // its space in the layout.
        hiddenButton.setVisibility(View.INVISIBLE);

        amountRadio1 = (RadioButton) findViewById(ResIds.IdRes.amount1);
        amountRadio2 = (RadioButton) findViewById(ResIds.IdRes.amount2);
        amountRadio3 = (RadioButton) findViewById(ResIds.IdRes.amount3);
        amountRadio4 = (RadioButton) findViewById(ResIds.IdRes.amount4);
        amountRadio5 = (RadioButton) findViewById(ResIds.IdRes.amount5);
        amountRadio6 = (RadioButton) findViewById(ResIds.IdRes.amount6);
        amountRadio7 = (RadioButton) findViewById(ResIds.IdRes.amount7);
        amountRadio8 = (RadioButton) findViewById(ResIds.IdRes.amount8);
        rateText = (TextView) findViewById(ResIds.IdRes.rateText);
        noticeLink = (TextView) findViewById(ResIds.IdRes.cardHelp);
        // Underlines the help text so that it looks like a link; tapping it opens the card-rules
        // dialog in onClick.
        noticeLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cardNoInput = (EditText) findViewById(ResIds.IdRes.cardNoInput);
        cardPwdInput = (EditText) findViewById(ResIds.IdRes.cardPwdInput);
        amountRow2 = (RelativeLayout) findViewById(ResIds.IdRes.amountRow2);
        amountRow3 = (RelativeLayout) findViewById(ResIds.IdRes.amountRow3);
        payButton = (Button) findViewById(ResIds.IdRes.payButton);
    }

    /**
     * 初始化面额选项
     */
    private void setupAmounts() {
        // Sets the title and the button labels for each card family, and hides the rows that
        // family does not use. Each card constant shares its case with its wh-prefixed twin, so
        // both get the same layout.
        switch (payType) {
            case ctcc: // 中国电信
                titleView.setText("电信充值卡");
                amountRadio1.setText("50元");
                amountRadio2.setText("100元");
                // This card type has only two face values, so the third button in the first row is
                // made invisible and keeps its space, while rows 2 and 3 are removed from the
                // layout.
                amountRadio3.setVisibility(View.INVISIBLE);
                amountRow2.setVisibility(View.GONE);
                amountRow3.setVisibility(View.GONE);
                break;
            case cmcc: // 中国移动
            case whcmcc:
                titleView.setText("移动充值卡");
                amountRadio1.setText("10元");
                amountRadio2.setText("30元");
                amountRadio3.setText("50元");
                amountRadio4.setText("100元");
                amountRadio5.setText("300元");
                amountRadio6.setText("500元");
                amountRow3.setVisibility(View.GONE);
                break;
            case cucc: // 中国联通
            case whcucc:
                titleView.setText("联通充值卡");
                amountRadio1.setText("20元");
                amountRadio2.setText("30元");
                amountRadio3.setText("50元");
                amountRadio4.setText("100元");
                amountRadio5.setText("300元");
                amountRadio6.setText("500元");
                amountRow3.setVisibility(View.GONE);
                break;
            case jcard:
            case whjcard:
                titleView.setText("骏网一卡通");
                amountRadio1.setText("10元");
                amountRadio2.setText("20元");
                amountRadio3.setText("30元");
                amountRadio4.setText("50元");
                amountRadio5.setText("100元");
                amountRadio6.setText("500元");
                amountRadio7.setText("1000元");
                // Only this family uses the seventh button. It is made visible here, and the
                // eighth button is hidden while keeping its space.
                amountRadio7.setVisibility(View.VISIBLE);
                amountRadio8.setVisibility(View.INVISIBLE);
                amountRow3.setVisibility(View.VISIBLE);
                break;
        }
        // The rate has to be known before any selectAmount call, because each selection redraws
        // the rate line from it.
        rate = findRate();
        // Default state: the first button is checked and selected. A preset amount below may
        // override this.
        resetAmounts(true);
        selectAmount(amountRadio1);
        // With a preset amount, the code picks the first button, left to right, whose face value
        // is at least the preset, and falls back to the largest one. For example, a preset of 40
        // on the cmcc layout (10, 30, 50, ...) checks amountRadio3 (50), and a preset of 1000
        // checks amountRadio6 (500).
        if (ChannelFlags.presetAmount > 0) {
            resetAmounts(false);
            switch (payType) {
                case ctcc:
                    // Only two values exist here: a preset up to 50 picks the first button, and
                    // anything larger, for example 60, picks the 100 button.
                    if (ChannelFlags.presetAmount <= parseAmount(amountRadio1)) {
                        amountRadio1.setChecked(true);
                        selectAmount(amountRadio1);
                    } else {
                        amountRadio2.setChecked(true);
                        selectAmount(amountRadio2);
                    }
                    break;
                case cmcc: // 中国移动
                case whcmcc:
                    if (ChannelFlags.presetAmount <= parseAmount(amountRadio1)) {
                        amountRadio1.setChecked(true);
                        selectAmount(amountRadio1);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio2)) {
                        amountRadio2.setChecked(true);
                        selectAmount(amountRadio2);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio3)) {
                        amountRadio3.setChecked(true);
                        selectAmount(amountRadio3);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio4)) {
                        amountRadio4.setChecked(true);
                        selectAmount(amountRadio4);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio5)) {
                        amountRadio5.setChecked(true);
                        selectAmount(amountRadio5);
                    } else {
                        amountRadio6.setChecked(true);
                        selectAmount(amountRadio6);
                    }
                    break;
                case cucc: // 中国联通
                case whcucc:
                    if (ChannelFlags.presetAmount <= parseAmount(amountRadio1)) {
                        amountRadio1.setChecked(true);
                        selectAmount(amountRadio1);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio2)) {
                        amountRadio2.setChecked(true);
                        selectAmount(amountRadio2);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio3)) {
                        amountRadio3.setChecked(true);
                        selectAmount(amountRadio3);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio4)) {
                        amountRadio4.setChecked(true);
                        selectAmount(amountRadio4);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio5)) {
                        amountRadio5.setChecked(true);
                        selectAmount(amountRadio5);
                    } else {
                        amountRadio6.setChecked(true);
                        selectAmount(amountRadio6);
                    }
                    break;
                case jcard:
                case whjcard:
                    // This family has seven values, so the final fallback is amountRadio7 (1000)
                    // and not amountRadio6.
                    if (ChannelFlags.presetAmount <= parseAmount(amountRadio1)) {
                        amountRadio1.setChecked(true);
                        selectAmount(amountRadio1);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio2)) {
                        amountRadio2.setChecked(true);
                        selectAmount(amountRadio2);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio3)) {
                        amountRadio3.setChecked(true);
                        selectAmount(amountRadio3);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio4)) {
                        amountRadio4.setChecked(true);
                        selectAmount(amountRadio4);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio5)) {
                        amountRadio5.setChecked(true);
                        selectAmount(amountRadio5);
                    } else if (ChannelFlags.presetAmount <= parseAmount(amountRadio6)) {
                        amountRadio6.setChecked(true);
                        selectAmount(amountRadio6);
                    } else {
                        amountRadio7.setChecked(true);
                        selectAmount(amountRadio7);
                    }
                    break;
            }
        }
    }

    /**
     * 获取金额按钮的数字
     */
    private int parseAmount(RadioButton btnView) {
        // Stays 0 when the label does not parse as an integer. A 0 compares below any positive
        // preset, so that button is skipped in the preset search.
        int amount = 0;
        String amountStr = btnView.getText().toString();
        try {
            // Turns a label such as "300元" into "300" before parsing it as an integer.
            amountStr = amountStr.replace("元", "");
            amount = Integer.parseInt(amountStr);
        } catch (Exception e) {
            Logger.i(TAG, "按钮获取金额失败。");
        }
        return amount;
    }

    /**
     * All eight amount buttons share amountClickListener, which works out which one was tapped.
     * The back, pay and help views go to this activity's onClick.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        noticeLink.setOnClickListener(this);
        amountRadio1.setOnClickListener(amountClickListener);
        amountRadio2.setOnClickListener(amountClickListener);
        amountRadio3.setOnClickListener(amountClickListener);
        amountRadio4.setOnClickListener(amountClickListener);
        amountRadio5.setOnClickListener(amountClickListener);
        amountRadio6.setOnClickListener(amountClickListener);
        amountRadio7.setOnClickListener(amountClickListener);
        amountRadio8.setOnClickListener(amountClickListener);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the double-click guard, so even a tap that gets dropped
        // still closes it.
        hideSoftInput();
        // One shared guard for every view handled here. A second tap that arrives too soon after
        // the first is ignored, so pay cannot open two confirmation dialogs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(payButton)) {
            // 获得输入信息
            String cardNo = cardNoInput.getText().toString();
            String cardPassword = cardPwdInput.getText().toString();
            // 输入校验
            if (validateInput(cardNo, cardPassword)) {
                // 计算玩币数量并显示
                float realResult = Float.parseFloat(selectedAmount) * rate;
                // The cast truncates toward zero. The check only fires for negative products,
                // where it lowers the value by one so the count is a floor. For example, -2.5
                // casts to -2 and becomes -3, while 100 × 1.5 = 150.0 stays 150. submitPay and
                // buildRateText repeat the same steps, so the dialog, the rate line and the order
                // subject agree.
                int rateResult = (int) realResult;
                if (rateResult > realResult) {
                    rateResult = rateResult - 1;
                }
                // The converted count and the currency name from the pay config, for example "150"
                // plus that name. It fills the second slot of the confirmation string, after the
                // face value.
                String tip = rateResult + GameDataManager.getPayConfig(this).getCurrencyName();
                showDialog(
                        0,
                        "确认您的购买",
                        getResources().getString(ResIds.StringRes.payConfirmTip, selectedAmount, tip),
                        "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the confirm button starts the payment. submitPay reads the
                                // card fields again at that moment instead of using the values
                                // checked above.
                                submitPay();
                            }
                        }, "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        } else if (v.equals(noticeLink)) {
            // Both strings stay empty for a card type not listed, and the dialog then opens with
            // no title and no text.
            String title = "";
            String msg = "";
            switch (payType) {
                case ctcc: // 中国电信
                    title = "中国电信充值卡";
                    msg = "（1）支持使用序列号为19位、密码18位阿拉伯数字，卡号第四位为1（全国卡）或2（广东卡）的中国电信11888充值卡" +
                            "\n（2）目前只支持50元和100元面额的电信充值卡" +
                            "\n（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回" +
                            "\n（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能" +
                            "\n（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失" +
                            "\n（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                    break;
                case cmcc: // 中国移动
                case whcmcc:
                    title = "中国移动充值卡";
                    msg = "（1）支持使用序列号为17位、密码18位阿拉伯数字的“中国移动”充值卡充值" +
                            "\n（2）目前只支持10元、30元、50元、100元、300元以及500元面额的移动充值卡" +
                            "\n（3）同时支持【浙江：卡号10位密码8位】【福建：卡号16位密码17位】【广东：卡号17位密码18位】【辽宁：卡号16位密码21位】四省地方中国移动充值卡充值，其他暂不支持" +
                            "\n（4）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回" +
                            "\n（5）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能" +
                            "\n（6）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失" +
                            "\n（7）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                    break;
                case cucc: // 中国联通
                case whcucc:
                    title = "中国联通一卡付";
                    msg = "（1）支持使用序列号为15位、密码19位阿拉伯数字的“中国联通”全国充值卡" +
                            "\n（2）目前只支持20元、30元、50元、100元、300元以及500元面额的联通一卡付" +
                            "\n（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的联通充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回" +
                            "\n（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能" +
                            "\n（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失" +
                            "\n（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。";
                    break;
                case jcard: // 骏网一卡通
                case whjcard:
                    title = "骏网一卡通";
                    msg = "（1）本充值仅支持官方正式的骏网卡。" +
                            "\n（2）卡号、密码都是16位的阿拉伯数字。" +
                            "\n（3）充值金额必须与卡面金额保持一致，否则可能导致支付失败及财产损失。" +
                            "\n（4）不能使用特定游戏专属充值卡支付。 特定游戏包括大唐风云、传说、蜗牛、猫扑一卡通、九鼎、雅典娜、山河等游戏。";
                    break;
                default:
                    break;
            }
            // The empty second label with a null listener leaves a single confirm button, as in
            // showSuccessDialog.
            showDialog(0, title, msg, "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "", null);
        }
    }

    /**
     * 确定提交支付请求
     */
    private void submitPay() {
        final String cardNo = cardNoInput.getText().toString();
        final String cardPwd = cardPwdInput.getText().toString();
        // 进行支付
        showProgress("支付请求中...");
        // Recomputes the floored count the same way as in onClick, so the subject sent with the
        // order matches what the user confirmed.
        float realResult = Float.parseFloat(selectedAmount) * rate;
        int rateResult = (int) realResult;
        if (rateResult > realResult) {
            rateResult = rateResult - 1;
        }
        // The order subject is the converted count followed by the currency name. The face value
        // itself goes separately as selectedAmount.
        String subject = rateResult + GameDataManager.getPayConfig(this).getCurrencyName();
        // Creates the order with the logged-in user's id and session, the app id, the face value,
        // the card number and password, and the custom info from PayCenterActivity. The progress
        // shown above is dismissed only on the paths that finish a request.
        AccountLogic.createPayOrder(this, GameDataManager.getUserData(this).getUserId(),
                GameDataManager.getUserData(this).getSessionId(), payType, subject,
                GameDataManager.getAppConfig().getAppId(), selectedAmount, cardNo, cardPwd,
                PayCenterActivity.getCustomInfo(),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The order's partner string picks the submission route: the first case
                        // sends the card straight through PayExecutor, and the other two go
                        // through PayRequestHelper.
                        if (response instanceof PayOrder) {
                            final PayOrder po = (PayOrder) response;
                            // PayPartner.fromString maps the server's partner text onto the enum
                            // that the switch below uses.
                            PayPartner partner = PayPartner.fromString(po.getPartner());
                            switch (partner) {
                                case shenzhoufu:
                                    submitCardPay(po);
                                    break;
                                case yeepay:
                                case whyeepay:
                                    submitOrderPay(po);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }

    /**
     * 使用充值卡提交支付
     */
    private void submitCardPay(final PayOrder po) {
        // 直接提交支付
        PayExecutor.pay(PayCardActivity.this, po,
                new PayCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Only an Integer result is handled. It is the status code that decides
                        // the message and is then reported.
                        if (obj instanceof Integer) {
                            dismissProgress();
                            Integer submitRet = (Integer) obj;
                            // A status of 200 shows the success dialog. Any other code is looked
                            // up in PayCodeTips, and a tip of "-1" gets a generic retry message
                            // instead of a reason.
                            if (200 == submitRet.intValue()) {
                                showSuccessDialog();
                            } else {
                                if ("-1".equals(PayCodeTips.getTip(submitRet))) {
                                    showToast("支付失败,请稍后重试.");
                                } else {
                                    showToast("支付失败(原因:"
                                            + PayCodeTips.getTip(submitRet) + ").");
                                }
                            }
                            // The raw status code is reported back whether the payment succeeded
                            // or failed. Both callbacks are empty, so a failed report is neither
                            // shown nor retried.
                            AccountLogic.reportPayResult(PayCardActivity.this,
                                    GameDataManager.getUserData(
                                            PayCardActivity.this).getUserId(),
                                    GameDataManager.getUserData(
                                            PayCardActivity.this)
                                            .getSessionId(), GameDataManager
                                            .getAppConfig().getAppId(), po.getOrderId(),
                                    String.valueOf(submitRet),
                                    new ResponseCallback() {
                                        @Override
                                        public void onSuccess(BaseResponse response) {
                                        }

                                        @Override
                                        public void onFail(int errorCode, String msg) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }

    /**
     * 获取支付订单,并提交支付
     */
    private void submitOrderPay(PayOrder po) {
        // 提交易宝支付
        PayRequestHelper.submit(PayCardActivity.this, po,
                new PayCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        // Unlike submitCardPay, this path dismisses the progress before checking
                        // the result's type.
                        dismissProgress();
                        if (obj instanceof PayResult) {
                            PayResult submitRet = (PayResult) obj;
                            // This callback may arrive off the UI thread, so the dialog is posted
                            // with runOnUiThread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showSuccessDialog();
                                }
                            });
                            String customInfo;
                            try {
                                // The whole PayResult is URL-encoded as UTF-8 text and sent as the
                                // report's info field. The order id comes from the result, not
                                // from the PayOrder.
                                customInfo = URLEncoder.encode(submitRet.toString(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                // If UTF-8 encoding is reported as unsupported, the unencoded text
                                // is sent instead.
                                customInfo = submitRet.toString();
                            }
                            // Reports this route's result in the same way as submitCardPay. Both
                            // callbacks are empty, so a failed report changes nothing on screen.
                            AccountLogic.reportPayResult(PayCardActivity.this,
                                    GameDataManager.getUserData(
                                            PayCardActivity.this).getUserId(),
                                    GameDataManager.getUserData(
                                            PayCardActivity.this)
                                            .getSessionId(), GameDataManager
                                            .getAppConfig().getAppId(), submitRet.getOrderId(),
                                    customInfo,
                                    new ResponseCallback() {
                                        @Override
                                        public void onSuccess(BaseResponse response) {
                                        }

                                        @Override
                                        public void onFail(int errorCode, String msg) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }

    private void selectAmount(RadioButton checkRb) {
        // Splitting "100元" on 元 gives ["100"], so the first piece is the bare digits that are
        // stored and later parsed as a float.
        String[] strs = checkRb.getText().toString().split("元");
        if (strs != null && strs.length > 0) {
            // Every selection recomputes the highlighted rate line, so the display always follows
            // the checked button.
            selectedAmount = strs[0];
        } else {
            selectedAmount = "0";
        }
        Logger.i(TAG, "选择金额=" + selectedAmount);
        // 更新显示玩币数
        rateText.setText(buildRateText());
    }

    /**
     * Every button is cleared before the clicked one is checked. This listener and
     * resetAmounts are what keep a single amount checked.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every button is cleared first, and then only the tapped one is checked. The tap also
            // updates selectedAmount through selectAmount.
            resetAmounts(false);
            if (v.equals(amountRadio1)) {
                amountRadio1.setChecked(true);
                selectAmount(amountRadio1);
            } else if (v.equals(amountRadio2)) {
                amountRadio2.setChecked(true);
                selectAmount(amountRadio2);
            } else if (v.equals(amountRadio3)) {
                amountRadio3.setChecked(true);
                selectAmount(amountRadio3);
            } else if (v.equals(amountRadio4)) {
                amountRadio4.setChecked(true);
                selectAmount(amountRadio4);
            } else if (v.equals(amountRadio5)) {
                amountRadio5.setChecked(true);
                selectAmount(amountRadio5);
            } else if (v.equals(amountRadio6)) {
                amountRadio6.setChecked(true);
                selectAmount(amountRadio6);
            } else if (v.equals(amountRadio7)) {
                amountRadio7.setChecked(true);
                selectAmount(amountRadio7);
            } else if (v.equals(amountRadio8)) {
                amountRadio8.setChecked(true);
                selectAmount(amountRadio8);
            }
        }
    };

    /**
     * 输入校验
     */
    private boolean validateInput(String cardNo, String cardPassword) {
        // Checks run in order (card number, password, then a session id from the saved user data),
        // and only the first failure is shown as a toast. The result is true only when all three
        // are present. Length and format are not checked.
        boolean result = false;
        if (StringUtils.isEmpty(cardNo)) {
            showToast("请输入卡号.");
        } else if (StringUtils.isEmpty(cardPassword)) {
            showToast("请输入密码.");
        } else {
            // 检查会话数据
            String sessionId = GameDataManager.getUserData(this).getSessionId();
            // An empty session means the user has not logged in, so no order can be created.
            if (StringUtils.isEmpty(sessionId)) {
                showToast("请先登录游戏再操作.");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Clears every amount button, leaving only the first checked when checkFirst is true. Callers
     * then check the one they want.
     */
    private void resetAmounts(boolean checkFirst) {
        // With true, the first button ends up checked; this is the initial state in setupAmounts.
        // With false, none is checked and the caller must check one.
        if (checkFirst) {
            amountRadio1.setChecked(true);
        } else {
            amountRadio1.setChecked(false);
        }
        amountRadio2.setChecked(false);
        amountRadio3.setChecked(false);
        amountRadio4.setChecked(false);
        amountRadio5.setChecked(false);
        amountRadio6.setChecked(false);
        amountRadio7.setChecked(false);
        amountRadio8.setChecked(false);
    }

    /**
     * 首先创建字符串,设置关键字的颜色
     */
    private Spannable buildRateText() {
        // Same floored conversion as in onClick and submitPay. Its digits are the part that gets
        // coloured red.
        float realResult = Float.parseFloat(selectedAmount) * rate;
        int rateResult = (int) realResult;
        if (rateResult > realResult) {
            rateResult = rateResult - 1;
        }
        String tip = String.valueOf(rateResult);
        String str = getResources().getString(ResIds.StringRes.payRateHint, selectedAmount, tip,
                GameDataManager.getPayConfig(this).getCurrencyName());
        // The red span covers the last place the coin count's digits appear in the formatted
        // string, which comes after the face value.
        int start = str.lastIndexOf(tip);
        Spannable sp = new SpannableString(str);
        // lastIndexOf matters when the face value and the count share digits. With face value 100
        // and rate 1, tip is "100", so indexOf would colour the face value, and lastIndexOf
        // colours the count that follows it.
        sp.setSpan(new ForegroundColorSpan(Color.RED), start, start + tip.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * 触屏事件分发处理
     *
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for touches that no child view consumed, such as taps on empty space, and closes
        // the keyboard before normal handling continues.
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    private void showSuccessDialog() {
        // Posted to the UI thread because callers reach it from payment callbacks. The message
        // adds the service phone number from the pay config.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showDialog(false, 0, "提交成功", "预计到账时间1-5分钟\n如果长时间没到账，请致电客服"
                        + GameDataManager.getPayConfig(PayCardActivity.this).getServicePhone(), "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing this dialog also closes every dialog tracked by DialogHelper,
                        // and then sends status 106 to the platform's pay-result listener.
                        DialogHelper.dismissAll();
                        // 已提交，实际到账由游戏向后台查询
                        CwPlatform.getInstance().notifyPayResult(106);
                    }
                }, "", null);
            }
        });
    }

    /**
     * 根据游戏设置获取当前游戏设置的兑换比率
     */
    private float findRate() {
        // Searches the configured pay types for the first entry whose type id, mapped through
        // PayType.fromInt, equals this screen's payType, and returns that entry's rate.
        List<PayRecord> rates = GameDataManager.getPayConfig(this).getPayTypes();
        // 默认比例
        float rate = 1;
        for (int i = 0; i < rates.size(); i++) {
            PayRecord r = rates.get(i);
            // Entries are compared by enum identity after mapping. If nothing matches, including
            // when the list is empty, the rate stays 1, so the count equals the face value.
            if (payType == PayType.fromInt(r.getTypeId())) {
                rate = r.getRate();
                break;
            }
        }
        return rate;
    }
}
