/*
 * Runs a prepaid-card payment screen: it collects a card number and password, shows the face value
 * and what it buys, asks for confirmation, then creates a pay order on the server. The returned
 * order's partner picks the next step: submitCardPayment, payWithCardRequest, or showing the
 * submitted dialog directly. The two partner flows report their outcome back through
 * AccountLogic.reportPayResult. State is shared through static ChannelFlags fields (productTitle,
 * hasCurrency, presetAmount), which onCreate fills before any view text is computed. Every path
 * that calls showProgress is expected to end in dismissProgress.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.cw.platform.util.ResIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayOrder;
import com.cw.platform.model.PayPartner;
import com.cw.platform.model.PayType;
import com.cw.platform.open.CwPlatform;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 充值卡支付页
 * 
 */
public class PayCardWithoutSelectActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent key for the PayType this screen handles; callers must supply it, because a switch on
	 * a null enum throws NullPointerException.
	 */
	public final static String CARD_TYPE_EXTRA = "intent_card_type";
	/**
	 * Intent key for the product title, which is copied into the static ChannelFlags.productTitle
	 * so later methods can read it.
	 */
	public final static String PRODUCT_TITLE_EXTRA = "product_title";

	/**
	 * Card type that selects the title, keypad type and help text, and is sent with the order in
	 * doPay.
	 */
	private PayType payType;
	private TextView tvHelp;// 充值卡说明

	private EditText etCardNo;// 卡号
	private EditText etCardPwd;// 密码
	private Button btnSubmit;// 确认提交
	private TextView tvPrice;// 底部 面值
	private TextView tvExchange;// 底部 可兑换
	private TextView tvSubject;// 底部描述

	private Button btnCancel;// 取消按钮
	private Button btnHidden;// 占位隐藏
	private TextView tvTitle;// 顶部标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 读取传递过来的参数
		if (getIntent() != null) {
			payType = (PayType) getIntent().getSerializableExtra(
					CARD_TYPE_EXTRA);
			// Stored statically rather than in a field, so every later reader sees the value this
			// intent carried.
			ChannelFlags.productTitle = getIntent()
					.getStringExtra(PRODUCT_TITLE_EXTRA);
		}
		// A currency type above zero switches all amount text from the product title to "rate ×
		// amount + currency name".
		ChannelFlags.hasCurrency = GameDataManager
				.getPayConfig(this).getCurrencyType() > 0;
		setContentView(ResIds.LayoutRes.payCardWithoutSelect);

		// Order matters: updateViewsForPayType and bindListeners dereference the view fields that
		// initViews assigns.
		initViews();
		updateViewsForPayType();
		bindListeners();
	}

	private void bindListeners() {
		btnCancel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
	}

	private void initViews() {
		tvTitle = (TextView) findViewById(ResIds.IdRes.titleTv);
		btnCancel = ((Button) findViewById(ResIds.IdRes.backButton));
		btnHidden = (Button) findViewById(ResIds.IdRes.rightButton);
		// Made INVISIBLE rather than GONE, so the title bar keeps its layout space.
		btnHidden.setVisibility(View.INVISIBLE);
		tvHelp = ((TextView) findViewById(ResIds.IdRes.cardHelp));
		// The underline makes the help text look tappable; bindListeners gives it a click handler.
		tvHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		etCardNo = ((EditText) findViewById(ResIds.IdRes.cardNoInput));
		etCardPwd = ((EditText) findViewById(ResIds.IdRes.cardPwdInput));
		btnSubmit = ((Button) findViewById(ResIds.IdRes.cardSubmit));

		tvPrice = ((TextView) findViewById(ResIds.IdRes.bottomPrice));
		tvExchange = ((TextView) findViewById(ResIds.IdRes.bottomExchange));
		tvSubject = ((TextView) findViewById(ResIds.IdRes.bottomSubject));

	}

	/**
	 * Each known card type sets its own title and a numeric keypad for both fields; any other type
	 * keeps the layout's defaults.
	 */
	private void updateViewsForPayType() {
		switch (payType) {
		case cmcc://中国移动充值卡
		case whcmcc:
			tvTitle.setText("移动充值卡");
			etCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
			etCardPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case ctcc://中国电信充值卡
			tvTitle.setText("电信充值卡");
			etCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
			etCardPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case cucc://中国联通充值卡
		case whcucc:
			tvTitle.setText("联通充值卡");
			etCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
			etCardPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case jcard://骏网一卡通
		case whjcard:
			tvTitle.setText("骏网一卡通");
			etCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
			etCardPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		default:
			break;
		}
		// Face value comes from the shared presetAmount, for example 30 shows "30元".
		tvPrice.setText(ChannelFlags.presetAmount + "元");//面值
		tvExchange.setText("可兑换");
		// With rate 10 and presetAmount 30, the subject reads "300" plus the currency name;
		// intValue drops any fraction of the amount first.
		if (ChannelFlags.hasCurrency)//如果有虚拟货币的话 显示虚拟币比例
			tvSubject.setText(String.valueOf(GameDataManager.getPayConfig(this).getExchangeRate()
					* ChannelFlags.presetAmount.intValue())
					+ GameDataManager.getPayConfig(this).getCurrencyName());
		else
			tvSubject.setText(ChannelFlags.productTitle);

	}

	//输入校验
	private boolean validateInput(String cardNo, String password) {
		// Checks run in order: card number, then password, then whether the pay config has
		// content. The first empty value shows its toast and returns false.
		if (!StringUtils.isEmpty(cardNo)) {
			if (!StringUtils.isEmpty(password)) {
				if (StringUtils.isEmpty(GameDataManager
						.getPayConfig(this)
						.getContent())) {
					showToast("请先初始化游戏再操作.");
					return false;
				}
			} else {
				showToast("请输入密码.");
				return false;
			}
		} else {
			showToast("请输入卡号.");
			return false;
		}
		return true;
	}

	/**
	 * 易宝付款
	 */
	final void submitCardPayment(final PayOrder payOrder) {
		// Handles orders whose partner is yeepay or whyeepay; the callback's result must be a
		// PayResult for anything to happen.
		PayRequestHelper.submit(this, payOrder,
				new PayCallback() {

					@Override
					public void onSuccess(final Object result) {
						// dismissProgress runs first so the indicator goes away on every outcome.
						dismissProgress();

						// A result of any other type dismisses the progress but shows no dialog
						// and sends no report.
						if (result instanceof PayResult) {
							final PayResult oResult = (PayResult) result;
							runOnUiThread(new Runnable() {

								public void run() {
									showSubmitSuccess();
								}
							});

							String encodedResult = "";
							try {
								// The whole PayResult string is URL-encoded before it is reported;
								// the raw string is used only if UTF-8 were unsupported.
								encodedResult = URLEncoder.encode(
										oResult.toString(), "UTF-8");
							} catch (UnsupportedEncodingException e) {
								encodedResult = oResult.toString();
							}
							// The report callbacks are empty, so a failed report is silently
							// ignored and the user still sees the success dialog.
							AccountLogic.reportPayResult(PayCardWithoutSelectActivity.this,
									GameDataManager.getUserData(PayCardWithoutSelectActivity.this)
											.getUserId(),
									GameDataManager.getUserData(PayCardWithoutSelectActivity.this)
											.getSessionId(), GameDataManager.getAppConfig().getAppId(),
									oResult.getOrderId(), encodedResult,
									new ResponseCallback() {

										@Override
										public void onSuccess(BaseResponse result) {
										}

										@Override
										public void onFail(int code, String msg) {

										}
									});

						}
					}

					@Override
					public void onFail(int code, String msg) {
						dismissProgress();
						showToast(msg);
					}
				});
	}

	/**
	 * 神州付款
	 */
	final void payWithCardRequest(final PayOrder payOrder) {
		// Handles orders whose partner is shenzhoufu; only an Integer status code is acted on.
		PayExecutor.pay(this, payOrder,
				new PayCallback() {

					@Override
					public void onSuccess(Object result) {
						if (result instanceof Integer) {
							dismissProgress();
							Integer code = (Integer) result;
							// For example, 200 shows the submitted dialog. Any other code is
							// mapped through PayCodeTips, and a tip of "-1" gets a generic retry
							// message instead of a reason.
							if (200 == code)
								showSubmitSuccess();
							else if ("-1".equals(PayCodeTips.getTip(code)))
								showToast("支付失败,请稍后重试.");
							else {
								showToast("支付失败(原因:"+PayCodeTips.getTip(code)+").");
							}
							// Every Integer code, success or not, is reported against the order's
							// id as its decimal string.
							AccountLogic.reportPayResult(PayCardWithoutSelectActivity.this,
									GameDataManager.getUserData(PayCardWithoutSelectActivity.this)
											.getUserId(),
									GameDataManager.getUserData(PayCardWithoutSelectActivity.this)
											.getSessionId(), GameDataManager.getAppConfig().getAppId(),
									payOrder.getOrderId(), String.valueOf(code),
									new ResponseCallback() {

										@Override
										public void onSuccess(BaseResponse result) {
										}

										@Override
										public void onFail(int code, String msg) {

										}
									});
						}
					}

					@Override
					public void onFail(int code, String msg) {
						dismissProgress();
						showToast(msg);
					}
				});
	}

	// 已提交充值卡提示
	final void showSubmitSuccess() {
		// Posted to the UI thread so callers on callback threads can use it directly.
		runOnUiThread(new Runnable() {
			public void run() {
				showDialog(
						false,
						0,
						"提交成功",
						"预计到账时间1-5分钟\n如果长时间没到账，请致电客服"
								+ GameDataManager.getPayConfig(
										PayCardWithoutSelectActivity.this)
										.getServicePhone(), "确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Clears any other helper dialogs still open before notifying the
								// platform.
								DialogHelper.dismissAll();
								// 已提交，实际到账由游戏向后台查询
								CwPlatform.getInstance().notifyPayResult(106);
							}
						}, "", null);
			}
		});
	}

	/**
	 * Hiding the keyboard first keeps it from covering the dialogs opened below.
	 */
	public void onClick(View v) {
		hideSoftInput();
		// Fast repeated taps are dropped, so one press cannot open two confirmation dialogs or
		// create two orders.
		if (ClickUtils.isFastDoubleClick()) {
			return;
		}
		// 返回上一页
		if (v.equals(btnCancel)) {
			finish();
		} else if (v.equals(btnSubmit)) {
			if (validateInput(etCardNo.getText().toString(), etCardPwd
					.getText().toString())) {
				// Uses the same formula as the bottom subject line, so the confirmation matches
				// what the screen shows.
				String message = ChannelFlags.hasCurrency ? (String.valueOf(GameDataManager
						.getPayConfig(this).getExchangeRate()
						* ChannelFlags.presetAmount.intValue()) + GameDataManager
						.getPayConfig(this).getCurrencyName()) : ChannelFlags.productTitle;
				// The payConfirmTip resource is formatted with the face value and this message;
				// only the confirm button proceeds to doPay.
				showDialog(
						0,
						"确认您的购买",
						getResources()
								.getString(ResIds.StringRes.payConfirmTip,
										"" + ChannelFlags.presetAmount, message),
						"确定", new DialogInterface.OnClickListener() {// 点确定 支付
							public void onClick(DialogInterface dialog,
									int which) {
								doPay();
							}
						}, "取消", new DialogInterface.OnClickListener() {//点取消 关闭对话框
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

			}
		} else if (v.equals(tvHelp)) {
			// Both stay empty for a type with no case, and the help dialog then opens blank.
			String title = "";
			String content = "";
			switch (payType) {
			case cmcc:
			case whcmcc:
				title = ("中国移动充值卡");
				content = ("（1）支持使用序列号为17位、密码18位阿拉伯数字的“中国移动”充值卡充值\n"
						+ "（2）目前只支持10元、30元、50元、100元、300元以及500元面额的移动充值卡\n"
						+ "（3）同时支持【浙江：卡号10位密码8位】【福建：卡号16位密码17位】【广东：卡号17位密码18位】【辽宁：卡号16位密码21位】四省地方中国移动充值卡充值，其他暂不支持\n"
						+ "（4）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n"
						+ "（5）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n"
						+ "（6）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n"
						+ "（7）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。");
				break;
			case ctcc:
				title = ("中国电信充值卡");
				content = ("（1）支持使用序列号为19位、密码18位阿拉伯数字，卡号第四位为1（全国卡）或2（广东卡）的中国电信11888充值卡\n"
						+ "（2）目前只支持50元和100元面额的电信充值卡\n"
						+ "（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的移动充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n"
						+ "（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n"
						+ "（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n"
						+ "（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。");
				break;
			case cucc:
			case whcucc:
				title = ("中国联通一卡付");
				content = ("（1）支持使用序列号为15位、密码19位阿拉伯数字的“中国联通”全国充值卡\n"
						+ "（2）目前只支持20元、30元、50元、100元、300元以及500元面额的联通一卡付\n"
						+ "（3）卡内金额将一次全额扣除，请务必使用与您持有面额相同的联通充值卡，否则可能会导致支付不成功或支付金额丢失，我们无法帮您找回\n"
						+ "（4）请仔细核对您的充值卡序列号和密码，如因为错误输入而导致您充值卡失效，我们会尽力帮您找回，但仍存在无法找回的可能\n"
						+ "（5）请您注意，系统目前不支持任何面额的彩铃充值卡和短信充值卡，请您切勿使用相关卡片充值，以免给您带来损失\n"
						+ "（6）由于网络情况，您的充值可能有些许延迟，一般将于1-30分钟内兑换成功，如超过30分钟仍然未兑换成功，请您联系在线客服。感谢您对我们的支持和理解。");
				break;
			case jcard:
			case whjcard:
				title = ("骏网一卡通");
				content = "（1）本充值仅支持官方正式的骏网卡。\n"
						+ "（2）卡号、密码都是16位的阿拉伯数字。\n"
						+ "（3）充值金额必须与卡面金额保持一致，否则可能导致支付失败及财产损失。\n"
						+ "（4）不能使用特定游戏专属充值卡支付。 特定游戏包括大唐风云、传说、蜗牛、猫扑一卡通、九鼎、雅典娜、山河等游戏。";
				break;
			default:
				break;
			}
			showDialog(0, title, content, "确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "", null);

		}
	}

	/**
	 * Reads the inputs at confirm time, so edits made while the dialog is open are what gets paid.
	 */
	private void doPay() {
		final String cardNo = etCardNo.getText().toString();
		final String cardPwd = etCardPwd.getText().toString();
		// This progress indicator stays until a branch below, or a partner callback, dismisses it.
		showProgress("支付请求中...");
		// Builds the product body with the same rule as the on-screen subject: currency amount
		// when currency is enabled, otherwise the product title.
		String productBody = null;
		if (ChannelFlags.hasCurrency) {
			productBody = String.valueOf(GameDataManager
					.getPayConfig(PayCardWithoutSelectActivity.this).getExchangeRate()
					* ChannelFlags.presetAmount.intValue())
					+ GameDataManager.getPayConfig(
							PayCardWithoutSelectActivity.this).getCurrencyName();
		} else {
			productBody = ChannelFlags.productTitle;
		}
		// Sends the card number and password with the order, along with the face value as a string
		// and custom info from PayCenterActivity.
		AccountLogic.createPayOrder(this, GameDataManager.getUserData(this).getUserId(), GameDataManager.getUserData(this).getSessionId(), payType, productBody, GameDataManager.getAppConfig().getAppId(),""+ChannelFlags.presetAmount, cardNo, cardPwd, PayCenterActivity.getCustomInfo(), new ResponseCallback() {

			@Override
			public void onSuccess(BaseResponse result) {
				if (result instanceof PayOrder) {
					PayOrder order = (PayOrder) result;
					// The partner string from the server decides which client flow finishes the
					// payment.
					switch (PayPartner.fromString(order.getPartner())) {
					case yeepay:
					case whyeepay:
						submitCardPayment(order);
						break;
					case shenzhoufu:
						payWithCardRequest(order);
						break;
					// For any other partner, the order is treated as already submitted: the
					// progress is dismissed and the submitted dialog is shown.
					default:
						dismissProgress();
						runOnUiThread(new Runnable() {

							@Override
							  public void run()
							  {
							    showSubmitSuccess();
							  }
						});
					}

				}

			}

			@Override
			public void onFail(int code, String msg) {
				// Order creation failed, so the progress is dismissed and the server's message is
				// shown as a toast.
				dismissProgress();
				showToast(msg);

			}

		});
	}
}
