/*
 * Screen for topping up game currency through an online payment channel. It reads the channel from
 * the launching intent and shows twelve preset amount radios plus a free-entry field. One string
 * field, amountText, holds the chosen amount in yuan. Every selection path (a radio click, typing,
 * or a channel-wide preset) writes amountText and refreshes the red rate hint, which multiplies
 * the amount by the channel's exchange rate. Pressing pay checks amountText and asks for
 * confirmation. submitOrder then requests an order from the server and hands it to a
 * channel-specific activity or the UnionPay plugin, whose result comes back through
 * onActivityResult.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cw.platform.base.DialogHelper;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.util.ChannelFlags;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.ResIds.IdRes;
import com.cw.platform.util.ResIds.LayoutRes;
import com.cw.platform.util.ResIds.StringRes;
import com.cw.platform.util.Logger;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.model.PayRecord;
import com.cw.platform.model.PayType;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayOrder;
import com.cw.platform.open.CwPlatform;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;

/**
 * 在线支付
 */
public class PayNetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PayNetActivity.class.getSimpleName();

    /**
     * Intent extra key under which the launcher passes the PayType as a Serializable; onCreate
     * reads it and initPayType switches on it.
     */
    public static final String NET_TYPE_EXTRA = "intent_net_type";

    private static final int NO_SELECTION = -1;
    private static final int DEFAULT_SELECTION = 2;

    /**
     * Channel for this payment, taken from the intent. It picks the title and the matching rate
     * row in findExchangeRate, and after the order is created it decides which activity or plugin
     * completes the payment.
     */
    private PayType payType;
    private TextView tvPayTypeTitle;
    private Button btnCancel, btnSecondary;

    private RadioButton rbAmount1, rbAmount2,
            rbAmount3, rbAmount4, rbAmount5, rbAmount6,
            rbAmount7, rbAmount8, rbAmount9, rbAmount10,
            rbAmount11, rbAmount12;

    private TextView tvRateHint;
    private EditText etAmount;

    private Button btnPay;

    /**
     * Selected amount as a decimal string. "0" means no valid amount and blocks payment in
     * onClick. Radio text, typed digits and the preset amount all end up here, and every rate
     * computation parses it.
     */
    private String amountText = "0";
    /**
     * Multiplier from yuan to game currency for payType, set once in initPayType. It stays 1.00
     * when the pay config has no row for the channel.
     */
    private float rateRatio = 1.00f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title removal comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getIntent() != null) {
            payType = (PayType) getIntent().getSerializableExtra(NET_TYPE_EXTRA);

        }

        setContentView(LayoutRes.payNet);

        // initViews must run first because initPayType and bindListeners use the view fields it
        // fills. Listeners are bound last, so the preset text set in initPayType does not reach
        // the text watcher.
        initViews();

        initPayType();

        bindListeners();

    }

    /**
     * 初始化所有组件
     */
    private void initViews() {
        tvPayTypeTitle = (TextView) findViewById(IdRes.titleTv);
        btnCancel = (Button) findViewById(IdRes.backButton);
        btnSecondary = (Button) findViewById(IdRes.rightButton);
        // The right title-bar button has no use here; INVISIBLE hides it but keeps its space in
        // the layout.
        btnSecondary.setVisibility(View.INVISIBLE);

        rbAmount1 = (RadioButton) findViewById(IdRes.amountRadio1);
        rbAmount2 = (RadioButton) findViewById(IdRes.amountRadio2);
        rbAmount3 = (RadioButton) findViewById(IdRes.amountRadio3);
        rbAmount4 = (RadioButton) findViewById(IdRes.amountRadio4);
        rbAmount5 = (RadioButton) findViewById(IdRes.amountRadio5);
        rbAmount6 = (RadioButton) findViewById(IdRes.amountRadio6);
        rbAmount7 = (RadioButton) findViewById(IdRes.amountRadio7);
        rbAmount8 = (RadioButton) findViewById(IdRes.amountRadio8);
        rbAmount9 = (RadioButton) findViewById(IdRes.amountRadio9);
        rbAmount10 = (RadioButton) findViewById(IdRes.amountRadio10);
        rbAmount11 = (RadioButton) findViewById(IdRes.amountRadio11);
        rbAmount12 = (RadioButton) findViewById(IdRes.amountRadio12);

        tvRateHint = (TextView) findViewById(IdRes.rateHint);
        etAmount = (EditText) findViewById(IdRes.amountInput);

        btnPay = (Button) findViewById(IdRes.payButton);


    }

    private void initPayType() {
        // Only the title depends on the channel. Each plain channel shares its label with its
        // wh-prefixed counterpart, and other types keep the layout's own title.
        switch (payType) {
            case alipay:
            case whalipay:
                tvPayTypeTitle.setText("支付宝");
                break;

            case tenpay:
            case whtenpay:
                tvPayTypeTitle.setText("财付通");
                break;
            case unionpay:
            case whunionpay:
                tvPayTypeTitle.setText("银联卡");
                break;
            case creditcard:
            case whcreditcard:
                tvPayTypeTitle.setText("信用卡");
                break;
            default:
                break;
        }

        // The rate must be known before any radio is selected, because selectRadioAmount renders
        // the hint from it.
        rateRatio = findExchangeRate();

        // Default state: the first radio is checked and its amount loaded. A positive
        // ChannelFlags.presetAmount overrides this. The radios are compared in order and the first
        // whose parsed value equals the preset is checked. For example, a preset of 50 checks a
        // "50元" radio, while 37 with no matching radio goes into the input field instead.
        resetRadios(true);
        selectRadioAmount(rbAmount1);
        if (ChannelFlags.presetAmount > 0) {
            resetRadios(false);

            if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount1)) {
                rbAmount1.setChecked(true);
                selectRadioAmount(rbAmount1);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount2)) {
                rbAmount2.setChecked(true);
                selectRadioAmount(rbAmount2);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount3)) {
                rbAmount3.setChecked(true);
                selectRadioAmount(rbAmount3);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount4)) {
                rbAmount4.setChecked(true);
                selectRadioAmount(rbAmount4);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount5)) {
                rbAmount5.setChecked(true);
                selectRadioAmount(rbAmount5);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount6)) {
                rbAmount6.setChecked(true);
                selectRadioAmount(rbAmount6);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount7)) {
                rbAmount7.setChecked(true);
                selectRadioAmount(rbAmount7);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount8)) {
                rbAmount8.setChecked(true);
                selectRadioAmount(rbAmount8);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount9)) {
                rbAmount9.setChecked(true);
                selectRadioAmount(rbAmount9);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount10)) {
                rbAmount10.setChecked(true);
                selectRadioAmount(rbAmount10);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount11)) {
                rbAmount11.setChecked(true);
                selectRadioAmount(rbAmount11);
            } else if (ChannelFlags.presetAmount == parseRadioAmount(rbAmount12)) {
                rbAmount12.setChecked(true);
                selectRadioAmount(rbAmount12);
            } else {
                // No radio matches, so the preset is shown as typed text. The text watcher is not
                // bound yet, so amountText and the hint are set by hand here.
                etAmount.setText(String.valueOf(ChannelFlags.presetAmount));
                amountText = String.valueOf(ChannelFlags.presetAmount);
                tvRateHint.setText(buildRateSpannable());
            }
        }

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        btnCancel.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        rbAmount1.setOnClickListener(radioClickListener);
        rbAmount2.setOnClickListener(radioClickListener);
        rbAmount3.setOnClickListener(radioClickListener);
        rbAmount4.setOnClickListener(radioClickListener);
        rbAmount5.setOnClickListener(radioClickListener);
        rbAmount6.setOnClickListener(radioClickListener);
        rbAmount7.setOnClickListener(radioClickListener);
        rbAmount8.setOnClickListener(radioClickListener);
        rbAmount9.setOnClickListener(radioClickListener);
        rbAmount10.setOnClickListener(radioClickListener);
        rbAmount11.setOnClickListener(radioClickListener);
        rbAmount12.setOnClickListener(radioClickListener);

        // Typing is the only path that writes amountText from the input field; each keystroke
        // re-parses the whole field.
        etAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etAmount.getText().toString();
                // A leading zero is rejected by clearing the field. The clear re-enters this
                // method with empty text, which fails to parse and sets amountText to "0". For
                // example, typing "05" ends with an empty field and no valid amount.
                if (text.startsWith("0")) {
                    etAmount.setText("");
                } else {
                    // Typed input overrides any radio choice, so all radios, the first included,
                    // are unchecked.
                    resetRadios(false);
                    int charge = 0;
                    try {
                        // Non-numeric text, or a number outside int range, leaves charge at 0,
                        // which onClick later reports as invalid.
                        charge = Integer.parseInt(text);
                    } catch (Exception e) {
                    }

                    amountText = String.valueOf(charge);
                    tvRateHint.setText(buildRateSpannable());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on either button so the confirmation dialog or the closing screen
        // is not covered.
        hideSoftInput();
        if (v.equals(btnCancel)) {
            finish();
        } else if (v.equals(btnPay)) {
            etAmount.clearFocus();

            // 输入的金额不合法
            if ("0".equals(amountText)) {
                showToast("请输入有效金额（1-99999）！");
            }
            // 最小充值限制
            else if (Float.parseFloat(amountText) < GameDataManager
                    .getPayConfig(PayNetActivity.this).getMinCharge()) {
                showToast("最小充值金额为"
                        + GameDataManager.getPayConfig(PayNetActivity.this)
                        .getMinCharge() + "元！");
            } else {
                // The currency amount shown to the user is the rate product cut to a whole number.
                // (int) truncates toward zero, and the decrement only fires when the product is
                // negative, so the result is the floor. For example, 30 yuan at rate 9.5 gives
                // 285.0 and then 285; 3 yuan at 0.7 gives about 2.1 and then 2.
                float fRealResult = Float.parseFloat(amountText) * rateRatio;
                int iRateResult = (int) fRealResult;
                if (iRateResult > fRealResult) {
                    iRateResult--;
                }
                String subjectTip = String.valueOf(iRateResult) + GameDataManager
                        .getPayConfig(this).getCurrencyName();

                // Only the confirm button goes on to submitOrder. Cancel just closes the dialog
                // and keeps the current selection.
                showDialog(0,
                        "确认您的购买",
                        getResources()
                                .getString(StringRes.payConfirmTip,
                                        amountText, subjectTip), "确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                submitOrder();
                            }

                        }, "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * 携带产品与价格金额提交支付订单
     */
    private void submitOrder() {
        // The progress indicator is dismissed in both the success and the failure callback.
        showProgress("支付请求中...");

        // Repeats the rounding from onClick so the order subject names the same currency amount
        // the user confirmed.
        float fRealResult = Float.parseFloat(amountText) * rateRatio;
        int iRateResult = (int) fRealResult;
        if (iRateResult > fRealResult) {
            iRateResult--;
        }
        String subject = String.valueOf(iRateResult) + GameDataManager
                .getPayConfig(this).getCurrencyName();

        // Sends the user id, session id, channel, subject, app id and the yuan amount as a string.
        // The two empty strings and the custom info from PayCenterActivity are passed as they
        // stand.
        AccountLogic.createPayOrder(this, GameDataManager
                        .getUserData(this).getUserId(), GameDataManager
                        .getUserData(this).getSessionId(), payType, subject,
                GameDataManager.getAppConfig()
                        .getAppId(), amountText, "", "", PayCenterActivity.getCustomInfo(),
                new PayCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissProgress();
                        // For the alipay and tenpay style channels the open dialogs are closed
                        // right away. For the unionpay and creditcard channels they stay open
                        // until onActivityResult reports the plugin's result.
                        if (!PayType.unionpay.equals(payType) && !PayType.creditcard.equals(payType) &&
                                !PayType.whcreditcard.equals(payType) && !PayType.whunionpay.equals(payType)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogHelper.dismissAll();
                                }
                            });
                        }
                        // A response that is not a PayOrder is ignored once the progress is
                        // dismissed.
                        if (response instanceof PayOrder) {
                            // 启动支付
                            PayOrder pay = (PayOrder) response;
                            // The same five order fields go to whichever activity handles the
                            // channel; the UnionPay paths use only the order number.
                            Intent intent = new Intent();
                            intent.putExtra("url", pay.getUrl());
                            intent.putExtra("param", pay.getParam());
                            intent.putExtra("callback", pay.getCallback());
                            intent.putExtra("orderno", pay.getOrderNo());
                            intent.putExtra("method", pay.getMethod());

                            // Each plain channel and its wh-prefixed counterpart go to the same
                            // handler.
                            if (PayType.alipay.equals(payType) || PayType.whalipay.equals(payType)) {
                                intent.setClass(PayNetActivity.this,
                                        AliPayActivity.class);
                                startActivity(intent);
                            } else if (PayType.tenpay.equals(payType) ||
                                    PayType.whtenpay.equals(payType)) {
                                intent.setClass(PayNetActivity.this,
                                        TenpayActivity.class);
                                startActivity(intent);
                            } else if(PayType.unionpay.equals(payType) ||
                                    PayType.whunionpay.equals(payType)) {
                                //银联支付
                                Logger.i(TAG, "unionpay=" + pay.getOrderNo());
                                startUnionPay(pay.getOrderNo());
                            }else if (PayType.creditcard.equals(payType) ||
                                    PayType.whcreditcard.equals(payType)){
                                //信用卡支付
                                Logger.i(TAG, "creditcard=" + pay.getOrderNo());
                                // Credit-card orders use the same UnionPay plugin launch as
                                // unionpay, keyed only by the order number.
                                startUnionPay(pay.getOrderNo());
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        dismissProgress();
                        // The Alipay-request error has a template tip, which is filled with the
                        // channel's display string. Every other error shows the server's message
                        // as is.
                        if (ErrorCodes.ERROR_REQUEST_ALIPAY == errorCode) {
                            showToast(String.format(
                                    ErrorCodes
                                            .getTip(ErrorCodes.ERROR_REQUEST_ALIPAY),
                                    PayType.getStr(payType)));
                        } else {
                            showToast(msg);
                        }

                    }
                });
    }

    /**
     * 重置金额选项：其余选项全部不勾选，第一个选项按参数勾选
     *
     * @param checkFirst true 时勾选第一个选项
     */
    private void resetRadios(boolean checkFirst) {
        // Only the first radio follows checkFirst; the other eleven are always unchecked. Callers
        // check at most one radio afterwards, so exactly one or none stays selected.
        if (checkFirst) {
            rbAmount1.setChecked(true);
        } else {
            rbAmount1.setChecked(false);
        }

        rbAmount2.setChecked(false);
        rbAmount3.setChecked(false);
        rbAmount4.setChecked(false);
        rbAmount5.setChecked(false);
        rbAmount6.setChecked(false);
        rbAmount7.setChecked(false);
        rbAmount8.setChecked(false);
        rbAmount9.setChecked(false);
        rbAmount10.setChecked(false);
        rbAmount11.setChecked(false);
        rbAmount12.setChecked(false);
    }

    /**
     * 选择单个金额
     *
     * @param checkRb 选中的选项
     */
    private void selectRadioAmount(RadioButton checkRb) {
        // Takes the text before the first "元", so "100元" gives "100". When the text is only "元",
        // split returns an empty array and the amount falls back to "0".
        String[] strs = checkRb.getText().toString().split("元");
        if (strs != null && strs.length > 0) {
            amountText = strs[0];
        } else {
            amountText = "0";
        }

        Logger.i(TAG, "选择金额=" + amountText);

        tvRateHint.setText(buildRateSpannable());
    }

    private int parseRadioAmount(RadioButton radioButton) {
        String str = radioButton.getText().toString();
        int charge = 0;
        try {
            // Removes every "元" and parses the rest as an int. Unparsable text yields 0, which can
            // never match, because initPayType only compares positive presets.
            charge = Integer.parseInt(str.replace("元", ""));
        } catch (Exception e) {
            Logger.i(TAG, "按钮获取金额失败。");
        }
        return charge;
    }

    private Spannable buildRateSpannable() {

        // Same floor-of-product rounding as onClick and submitOrder, so the hint, the dialog and
        // the order subject agree.
        float fRealResult = Float.parseFloat(amountText) * rateRatio;
        int iRateResult = (int) fRealResult;
        if (iRateResult > fRealResult) {
            iRateResult--;
        }
        String rate = String.valueOf(iRateResult);

        String str = getResources()
                .getString(StringRes.payRateHint,
                        amountText,
                        rate, GameDataManager
                                .getPayConfig(this).getCurrencyName());
        // The red span starts at the first occurrence of the rate digits in the formatted hint and
        // covers their length. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the digits
        // take the colour too.
        int start = str.indexOf(rate);
        Spannable rateSp = new SpannableString(str);
        ForegroundColorSpan fp = new ForegroundColorSpan(Color.RED);
        rateSp.setSpan(fp, start, start + rate.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return rateSp;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach here; they close the keyboard and then
        // get the default handling.
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    /**
     * Shared by all twelve radios; it picks the branch by comparing the clicked view with each
     * field.
     */
    private View.OnClickListener radioClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing the field fires the text watcher, which unchecks all radios and sets
            // amountText to "0". The check and selectRadioAmount below run after it, so the
            // clicked radio's amount is the one that is kept.
            etAmount.setText("");
            etAmount.clearFocus();
            hideSoftInput();

            // Unchecks every radio so that, after the branch below, only the clicked one stays
            // checked.
            resetRadios(false);

            if (v.equals(rbAmount1)) {
                rbAmount1.setChecked(true);
                selectRadioAmount(rbAmount1);
            } else if (v.equals(rbAmount2)) {
                rbAmount2.setChecked(true);
                selectRadioAmount(rbAmount2);
            } else if (v.equals(rbAmount3)) {
                rbAmount3.setChecked(true);
                selectRadioAmount(rbAmount3);
            } else if (v.equals(rbAmount4)) {
                rbAmount4.setChecked(true);
                selectRadioAmount(rbAmount4);
            } else if (v.equals(rbAmount5)) {
                rbAmount5.setChecked(true);
                selectRadioAmount(rbAmount5);
            } else if (v.equals(rbAmount6)) {
                rbAmount6.setChecked(true);
                selectRadioAmount(rbAmount6);
            } else if (v.equals(rbAmount7)) {
                rbAmount7.setChecked(true);
                selectRadioAmount(rbAmount7);
            } else if (v.equals(rbAmount8)) {
                rbAmount8.setChecked(true);
                selectRadioAmount(rbAmount8);
            } else if (v.equals(rbAmount9)) {
                rbAmount9.setChecked(true);
                selectRadioAmount(rbAmount9);
            } else if (v.equals(rbAmount10)) {
                rbAmount10.setChecked(true);
                selectRadioAmount(rbAmount10);
            } else if (v.equals(rbAmount11)) {
                rbAmount11.setChecked(true);
                selectRadioAmount(rbAmount11);
            } else if (v.equals(rbAmount12)) {
                rbAmount12.setChecked(true);
                selectRadioAmount(rbAmount12);
            }
        }
    };

    //接收银联返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results without data are ignored, and any dialogs stay open.
        if (data == null) {
            return;
        }
        // 处理银联支付控件返回的支付结果
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String str = data.getExtras().getString("pay_result");
        // The plugin reports success, fail or cancel in the pay_result extra. Any other string
        // leaves msg empty, so the toast is blank.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";

        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        showToast(msg);
        // The platform gets one code for success and another for every other outcome, cancel
        // included.
        CwPlatform.getInstance().notifyPayResult(str.equalsIgnoreCase("success") ? 106 : 105);

        // Closes the dialogs that the UnionPay and credit-card paths of submitOrder left open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissAll();
            }
        });
    }

    private void startUnionPay(final String ordernum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the UnionPay plugin with the server's order number. The two nulls and the
                // final mode string are passed as they stand. Posting to the UI thread keeps the
                // launch on the main thread, whatever thread the order callback runs on.
                UPPayAssistEx.startPayByJAR(PayNetActivity.this, PayActivity.class, null, null,
                        ordernum, "00");
            }
        });
    }

    /**
     * Scans the configured pay types in order and returns the rate of the first record whose type
     * id maps to payType. An empty list or no match leaves the 1.00 default, so the currency
     * amount then equals the yuan amount.
     */
    private float findExchangeRate() {
        List<PayRecord> records = GameDataManager.getPayConfig(this).getPayTypes();
        float fRate = 1.00f;
        for (int i = 0; i < records.size(); i++) {
            PayRecord record = records.get(i);
            if (payType == PayType.fromInt(record.getTypeId())) {
                fRate = record.getRate();
                break;
            }
        }

        return fRate;

    }
}
