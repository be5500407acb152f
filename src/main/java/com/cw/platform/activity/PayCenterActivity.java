/*
 * Runs the top-up center. It first checks for a login session and configured pay types. It then
 * copies the charge amount, server id, product title and custom order values from the launching
 * Intent into static ChannelFlags fields, and builds a grid of pay types filtered by mode. A tap
 * opens a card, net or manual pay screen, or queues a confirm dialog through mHandler. Confirming
 * creates an order through AccountLogic and opens the Alipay or Tenpay screen or the UnionPay
 * plugin, whose result returns in onActivityResult. Leaving by the back button or key reports 105
 * to the pay result listener.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cw.platform.adapter.PayItemAdapter;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.base.DialogHelper;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.util.ChannelFlags;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.PayItem;
import com.cw.platform.model.PayOrder;
import com.cw.platform.model.PayRecord;
import com.cw.platform.model.PayType;
import com.cw.platform.open.CwPlatform;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心界面类
 */
public class PayCenterActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	/** 标题的关键字 */
	public static final String PRODUCT_TITLE_KEY = "product_title";
	/** 自定义信息的关键字 */
	public static final String CUSTOM_INFO_KEY = "custom_info";
	/** 服务器标识的关键字 */
	public static final String SERVER_ID_KEY = "server_id";
	/** 充值金额的关键字 */
	public static final String CHARGE_KEY = "charge";

	/** 无效值 */
	private static final int INVALID_VALUE = -1;
	private static final int PAY_FLAG = 2;

	protected static final String TAG = PayCenterActivity.class
			.getSimpleName();
	/** 充值金额列表 */
	public static final Integer[] AMOUNTS_ALL = { 10, 30, 50, 100, 500 };
	/** 充值金额列表 */
	public static final Integer[] AMOUNTS_SMALL = { 30, 50, 100, 500 };
	/** 充值金额列表 */
	public static final Integer[] AMOUNTS_TINY = { 50, 100 };

	/** 充值类型标签 */
	public static String[] payTypeLabels = { "移动充值卡", "联通充值卡", "骏网一卡通",
			"支付宝", "财付通", "银联卡" };

	/** 返回按钮 */
	private Button btnCancel;
	/** 充值列表 */
	private GridView payGrid;
	/** 充值类型列表 */
	private List<PayItem> payItems;
	/** 充值类型适配器 */
	private PayItemAdapter payAdapter;
	
	/**
	 * Filled only in fixed-price mode (exchange flag not above zero), where they show the preset
	 * charge, the exchange text and the product title.
	 */
	private TextView tvPrice, tvExchange, tvSubject;
	private Button recordButton;

	/** 移动充值卡可选面额 */
	private int[] cmccAmounts = { 10, 30, 50, 100, 300, 500 };
	/** 联通充值卡可选面额 */
	private int[] cuccAmounts = { 20, 30, 50, 100, 300, 500 };
	/** 骏网一卡通可选面额 */
	private int[] jcardAmounts = { 10, 20, 30, 50, 100, 500, 1000 };

	/** 充值类型图标列表 */
	public int[] iconIds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 判断账号是否已登录
		if (StringUtils.isEmpty(GameDataManager.getUserData(this).getSessionId())) {
			showDialog(false, 0,
					"提示", "请先登录账号再操作.",
					"确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, "", null);
		}

		// 判断是否配置充值类型
		List<PayRecord> records = GameDataManager.getPayConfig(this).getPayTypes();
		// Only the else branch sets the layout and calls initViews and setupPayList. With no pay
		// types, the view fields and payAdapter stay unset.
		if (records.size() == 0) {
			showDialog(false, 0,
					"提示", "请先配置支付类型!",
					"确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, "", null);
		} else {
			// The layout must be set before initViews, because findViewById searches the current
			// content view.
			setContentView(ResIds.LayoutRes.payCenter);

			// 初始化控件
			initViews();
			// 绑定充值列表
			setupPayList();
		}
	}

	/**
	 * 初始化控件。
	 */
	private void initViews() {

		TextView tvTitle = (TextView) findViewById(ResIds.IdRes.titleTv);
		tvTitle.setText("充值中心");
		
		btnCancel = (Button) findViewById(ResIds.IdRes.backButton);
		recordButton = (Button) findViewById(ResIds.IdRes.recordBtn);
		payGrid = (GridView) findViewById(ResIds.IdRes.payGrid);

		btnCancel.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		
		tvPrice = (TextView) findViewById(ResIds.IdRes.priceTv);
		tvExchange = (TextView) findViewById(ResIds.IdRes.exchangeTv);
		tvSubject = (TextView) findViewById(ResIds.IdRes.subjectTv);
	}

	/**
	 * 绑定充值列表。
	 */
	private void setupPayList() {

		// 接收充值额度
		if (getIntent() != null) {
			// getIntExtra gives 0 when no charge was passed. These values are stored in static
			// ChannelFlags fields, so showPayConfirm, startPay and the target activities read them
			// after this method returns.
			ChannelFlags.presetAmount = getIntent().getIntExtra(CHARGE_KEY, 0);
			ChannelFlags.serverId = getIntent().getStringExtra(
					SERVER_ID_KEY);
			ChannelFlags.productTitle = getIntent().getStringExtra(
					PRODUCT_TITLE_KEY);
			String serverId = ChannelFlags.serverId;
			// An empty server id only raises a closing dialog. The value is still handed to
			// GameDataManager below.
			if (StringUtils.isEmpty(serverId)) {
				// 服务器标识为空时提示并关闭
				showDialog(false, 0,
						"提示", "服务器标识不能为空.",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}, "", null);
			}

			// 判断充值金额
			if (ChannelFlags.presetAmount.intValue() <= 0) {
				// Non-positive amounts become 0, which is not a face value in cmccAmounts, cuccAmounts
				// or jcardAmounts. In fixed-price mode that hides those card types.
				ChannelFlags.presetAmount = 0;
			}

			// 设置区服标识
			GameDataManager.getInstance().setServerId(serverId);
			// 设置自定义信息
			String customStr = getIntent().getStringExtra(
					CUSTOM_INFO_KEY);
			// This must run before any payment starts, because startPay takes each order's custom
			// value from the list filled here.
			setCustomInfo(customStr);
			
			// A configured exchange flag above zero turns on exchange mode. Otherwise the screen
			// sells a fixed product: with charge 30, tvPrice shows "30元" and tvSubject shows the
			// product title.
			ChannelFlags.exchangeMode = GameDataManager
					.getPayConfig(this)
					.getExchangeFlag() > 0;
			if (!ChannelFlags.exchangeMode) {
				tvPrice.setText(ChannelFlags.presetAmount + "元");
				tvExchange.setText("可兑换");
				tvSubject.setText(ChannelFlags.productTitle);
			}
		}

		// 初始化前面所需数据
		List<PayRecord> payTypeRecords = GameDataManager
				.getPayConfig(this).getPayTypes();

		// The three parallel arrays are sized one above the record count. j counts the entries
		// kept, and each record adds at most one, so only slots 0 to j-1 are filled and read.
		iconIds = new int[payTypeRecords.size() + 1];

		int j = 0;
		String[] payTypeNames = new String[payTypeRecords.size() + 1];
		PayType[] payType = new PayType[payTypeRecords.size() + 1];

		for (int i = 0; i < payTypeRecords.size(); i++) {

			// Each branch treats a type and its "wh" counterpart alike. A record whose type
			// matches no branch is dropped from the grid.
			if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.alipay
					|| PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.whalipay) {

				iconIds[j] = ResIds.DrawableRes.alipayIcon;

				payTypeNames[j] = payTypeRecords.get(i).getName();

				payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

				j++;

			} else if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.cmcc
					|| PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.whcmcc) {
				if (ChannelFlags.exchangeMode) {
					iconIds[j] = ResIds.DrawableRes.cmccIcon;

					payTypeNames[j] = payTypeRecords.get(i).getName();

					payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

					j++;
				} else {
					// In fixed-price mode a card type is listed only if the preset charge is one
					// of its face values. With charge 20, the mobile card is hidden (no 20 in
					// cmccAmounts), while the Unicom card and the Junnet card are shown.
					for (int b : cmccAmounts) {
						if (b == ChannelFlags.presetAmount) {
							iconIds[j] = ResIds.DrawableRes.cmccIcon;

							payTypeNames[j] = payTypeRecords.get(i).getName();

							payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

							j++;

							break;
						}
					}
				}

			} else if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.cucc
					|| PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.whcucc) {
				if (ChannelFlags.exchangeMode) {
					iconIds[j] = ResIds.DrawableRes.cuccIcon;

					payTypeNames[j] = payTypeRecords.get(i).getName();

					payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

					j++;
				} else {
					for (int b : cuccAmounts) {
						if (b == ChannelFlags.presetAmount) {
							iconIds[j] = ResIds.DrawableRes.cuccIcon;

							payTypeNames[j] = payTypeRecords.get(i).getName();

							payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

							j++;

							break;
						}
					}
				}

			} else if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.ctcc) {
				// This card type is added in both modes, with no face-value check.
				iconIds[j] = ResIds.DrawableRes.ctccIcon;

				payTypeNames[j] = payTypeRecords.get(i).getName();

				payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

				j++;

			} else if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.jcard
					|| PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.whjcard) {
				if (ChannelFlags.exchangeMode) {
					iconIds[j] = ResIds.DrawableRes.jcardIcon;

					payTypeNames[j] = payTypeRecords.get(i).getName();

					payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

					j++;
				} else {
					// jcardAmounts has no repeated values, so this loop adds at most one entry even
					// without a break.
					for (int b : jcardAmounts) {
						if (b == ChannelFlags.presetAmount) {
							iconIds[j] = ResIds.DrawableRes.jcardIcon;

							payTypeNames[j] = payTypeRecords.get(i).getName();

							payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

							j++;
						}
					}
				}

			} else if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.tenpay
					|| PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.whtenpay) {
				iconIds[j] = ResIds.DrawableRes.tenpayIcon;

				payTypeNames[j] = payTypeRecords.get(i).getName();

				payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

				j++;

			} else if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.unionpay
					|| PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.whunionpay) {
				iconIds[j] = ResIds.DrawableRes.unionpayIcon;

				payTypeNames[j] = payTypeRecords.get(i).getName();

				payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

				j++;

			} else if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.creditcard
					|| PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.whcreditcard) {
				iconIds[j] = ResIds.DrawableRes.creditcardIcon;

				payTypeNames[j] = payTypeRecords.get(i).getName();

				payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

				j++;

			} else if (PayType.fromInt(payTypeRecords.get(i).getTypeId()) == PayType.manualcharge) {
				// Manual charge is listed in both modes. onItemClick sends it to
				// PayManualActivity.
				iconIds[j] = ResIds.DrawableRes.manualIcon;

				payTypeNames[j] = payTypeRecords.get(i).getName();

				payType[j] = PayType.fromInt(payTypeRecords.get(i).getTypeId());

				j++;
			}
		}

		// 实例充值类型列表
		payItems = new ArrayList<PayItem>();

		// Copies the kept entries into PayItems in config order. Grid position i therefore maps to
		// payItems.get(i).
		for (int i = 0; i < j; i++) {

			PayItem pt = new PayItem();

			pt.setIconId(iconIds[i]);

			pt.setName(payTypeNames[i]);

			pt.setPayType(payType[i]);

			payItems.add(pt);
		}

		// 绑定充值列表
		payAdapter = new PayItemAdapter(this, payItems);
		// onItemClick resolves the tapped type through payAdapter.getPayItem(position), so the
		// adapter's order must match payItems.
		payGrid.setAdapter(payAdapter);
		payGrid.setOnItemClickListener(this);
	}

	/**
	 * 充值类型的列表点击事件。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent payIntent = new Intent();

		// 移动充值
		if (payAdapter.getPayItem(position).getPayType() == PayType.cmcc
				|| payAdapter.getPayItem(position).getPayType() == PayType.whcmcc) {
			// 判断是否忽略面额选择
			if (ChannelFlags.exchangeMode) {
				// Card types in exchange mode go to PayCardActivity with the type under
				// EXTRA_CARD_TYPE. In fixed-price mode they go to PayCardWithoutSelectActivity
				// with the type under CARD_TYPE_EXTRA plus the product title.
				payIntent.putExtra(
						PayCardActivity.EXTRA_CARD_TYPE,
						payAdapter.getPayItem(position).getPayType());
				payIntent.setClass(this, PayCardActivity.class);
			} else {
				payIntent.putExtra(
						PayCardWithoutSelectActivity.CARD_TYPE_EXTRA,
						payAdapter.getPayItem(position).getPayType());
				payIntent.putExtra(PRODUCT_TITLE_KEY, ChannelFlags.productTitle);
				payIntent.setClass(this,
						PayCardWithoutSelectActivity.class);
			}
		} else if (payAdapter.getPayItem(position).getPayType() == PayType.cucc
				|| payAdapter.getPayItem(position).getPayType() == PayType.whcucc) {
			// 判断是否忽略面额选择
			if (ChannelFlags.exchangeMode) {
				payIntent.putExtra(
						PayCardActivity.EXTRA_CARD_TYPE,
						payAdapter.getPayItem(position).getPayType());
				payIntent.setClass(this, PayCardActivity.class);
			} else {
				payIntent.putExtra(
						PayCardWithoutSelectActivity.CARD_TYPE_EXTRA,
						payAdapter.getPayItem(position).getPayType());
				payIntent.putExtra(PRODUCT_TITLE_KEY, ChannelFlags.productTitle);
				payIntent.setClass(this,
						PayCardWithoutSelectActivity.class);
			}
		} else if (payAdapter.getPayItem(position).getPayType() == PayType.ctcc) {
			// 判断是否忽略面额选择
			if (ChannelFlags.exchangeMode) {
				payIntent.putExtra(
						PayCardActivity.EXTRA_CARD_TYPE,
						payAdapter.getPayItem(position).getPayType());
				payIntent.setClass(this, PayCardActivity.class);
			} else {
				payIntent.putExtra(
						PayCardWithoutSelectActivity.CARD_TYPE_EXTRA,
						payAdapter.getPayItem(position).getPayType());
				payIntent.putExtra(PRODUCT_TITLE_KEY, ChannelFlags.productTitle);
				payIntent.setClass(this,
						PayCardWithoutSelectActivity.class);
			}
		} else if (payAdapter.getPayItem(position).getPayType() == PayType.jcard
				|| payAdapter.getPayItem(position).getPayType() == PayType.whjcard) {
			// 判断是否忽略面额选择
			if (ChannelFlags.exchangeMode) {
				payIntent.putExtra(
						PayCardActivity.EXTRA_CARD_TYPE,
						payAdapter.getPayItem(position).getPayType());
				payIntent.setClass(this, PayCardActivity.class);
			} else {
				payIntent.putExtra(
						PayCardWithoutSelectActivity.CARD_TYPE_EXTRA,
						payAdapter.getPayItem(position).getPayType());
				payIntent.putExtra(PRODUCT_TITLE_KEY, ChannelFlags.productTitle);
				payIntent.setClass(this,
						PayCardWithoutSelectActivity.class);
			}
		} // 支付宝
		else if (payAdapter.getPayItem(position).getPayType() == PayType.alipay
				|| payAdapter.getPayItem(position).getPayType() == PayType.whalipay) {
			// 判断是否忽略面额选择
			if (ChannelFlags.exchangeMode) {
				// Online types in exchange mode open PayNetActivity with the type under
				// NET_TYPE_EXTRA. In fixed-price mode they go to the confirm dialog instead.
				payIntent.putExtra(
						PayNetActivity.NET_TYPE_EXTRA,
						payAdapter.getPayItem(position).getPayType());
				payIntent.setClass(this, PayNetActivity.class);
			} else {

				// The message carries the pay type in obj. mHandler was built with the no-argument
				// constructor while the activity was being created, so it is bound to the UI
				// thread and shows the confirm dialog after this click handler returns.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = payAdapter.getPayItem(position).getPayType();
				mHandler.sendMessage(msg);

				// This return skips startActivity, because payIntent has no target class on this
				// path.
				return;
			}

		} // 财付通
		else if (payAdapter.getPayItem(position).getPayType() == PayType.tenpay
				|| payAdapter.getPayItem(position).getPayType() == PayType.whtenpay) {
			// 判断是否忽略面额选择
			if (ChannelFlags.exchangeMode) {
				payIntent.putExtra(
						PayNetActivity.NET_TYPE_EXTRA,
						payAdapter.getPayItem(position).getPayType());
				payIntent.setClass(this, PayNetActivity.class);
			} else {

				Message msg = new Message();
				msg.what = 0;
				msg.obj = payAdapter.getPayItem(position).getPayType();
				mHandler.sendMessage(msg);

				return;
			}
		}

		// 银联卡
		else if (payAdapter.getPayItem(position).getPayType() == PayType.unionpay
				|| payAdapter.getPayItem(position).getPayType() == PayType.whunionpay) {
			// 判断是否忽略面额选择
			if (ChannelFlags.exchangeMode) {
				payIntent.putExtra(
						PayNetActivity.NET_TYPE_EXTRA,
						payAdapter.getPayItem(position).getPayType());
				payIntent.setClass(this, PayNetActivity.class);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = payAdapter.getPayItem(position).getPayType();
				mHandler.sendMessage(msg);

				return;
			}
		}

		// 信用卡
		else if (payAdapter.getPayItem(position).getPayType() == PayType.creditcard
				|| payAdapter.getPayItem(position).getPayType() == PayType.whcreditcard) {
			// 判断是否忽略面额选择
			if (ChannelFlags.exchangeMode) {
				payIntent.putExtra(
						PayNetActivity.NET_TYPE_EXTRA,
						payAdapter.getPayItem(position).getPayType());
				payIntent.setClass(this, PayNetActivity.class);
			} else {

				Message msg = new Message();
				msg.what = 0;
				msg.obj = payAdapter.getPayItem(position).getPayType();
				mHandler.sendMessage(msg);

				return;
			}
		}

		// 人工充值
		else if (payAdapter.getPayItem(position).getPayType() == PayType.manualcharge) {
			// Passes the type under a literal key and the configured manual charge URL under
			// URL_KEY. PayManualActivity.initWebView loads that URL.
			payIntent.putExtra(
					"intent_net_type",
					PayType.manualcharge);

			payIntent.putExtra(
					PayManualActivity.URL_KEY,
					GameDataManager.getPayConfig(this).getManualChargeUrl());

			payIntent.setClass(this, PayManualActivity.class);
		}

		// Starts whichever activity the matching branch set with setClass.
		startActivity(payIntent);
	}
	
	/**
	 * 点击事件处理。
	 */
	@Override
	public void onClick(View v) {

		// If a pay result listener is registered, it gets 105 before the activity finishes.
		// onKeyDown does the same for the back key.
		if (v.equals(btnCancel)) {
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform
						.getInstance()
						.getPayResultListener()
						.callback(105);
			}
			finish();
		} else if (v.equals(recordButton)) {
			startActivity(new Intent(this, PayRecordActivity.class));
		}
		
	}

	/**
	 * 获取自定义信息，有多个定单时依次取出。
	 * 
	 * @return 自定义信息
	 */
	public static String getCustomInfo() {
		// Takes the front value off the queue on each call. When the queue is null or empty, the
		// last value is kept and returned again. With queue [a, b], calls return a, then b, then
		// b.
		if (ChannelFlags.customInfoList != null && !ChannelFlags.customInfoList.isEmpty()) {
			ChannelFlags.customInfo = ChannelFlags.customInfoList.remove(0);
			Logger.i(TAG, "获得游戏定单="
					+ ChannelFlags.customInfo);
		}

		// The pay listener gets the chosen value on every call, including when no new value was
		// dequeued.
		if (CwPlatform.getInstance().getPayListener() != null) {
			CwPlatform
					.getInstance()
					.getPayListener()
					.callback(ChannelFlags.customInfo);
		}
		return ChannelFlags.customInfo;
	}

	/**
	 * 设置自定义信息（合作商家传入的自定义信息）。
	 */
	private void setCustomInfo(String customStr) {
		// Expects JSON whose "custominfo" string holds comma-separated order values. An empty or
		// null argument leaves the queue and the current value unchanged.
		if (!StringUtils.isEmpty(customStr)) {
			try {
				JSONObject json = new JSONObject(customStr);
				String str = json.getString("custominfo");
				// String.split drops trailing empty parts but keeps inner ones: "a,b," gives [a,
				// b], and "a,,b" gives [a, "", b].
				String[] strArr = str.split(",");
				List<String> customs = Arrays.asList(strArr);
				// A new list replaces any values left unused from an earlier visit.
				ChannelFlags.customInfoList = new ArrayList<String>();
				ChannelFlags.customInfoList.addAll(customs);
				Logger.i(
						TAG,
						"定单个数="
								+ ChannelFlags.customInfoList.size());
			} catch (JSONException e) {
				Logger.i(TAG,
						"充值自定义字段=" + customStr);
				// Text that is not JSON is used as a single order value, in place of any unused
				// order values left by an earlier visit.
				ChannelFlags.customInfoList.clear();
				ChannelFlags.customInfo = customStr;
			}
		}
	}

	/** 显示支付确认的Handler */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The sender put a PayType in obj, and this cast depends on it.
			showPayConfirm((PayType)msg.obj);
		}
	};

	/**
	 * Within this class, mHandler is messaged only in fixed-price mode, so subjectTip there is the
	 * product title. In exchange mode it would be the exchange rate times the preset charge,
	 * followed by the currency name.
	 */
	public void showPayConfirm(final PayType payType) {
		String subjectTip;
		if (ChannelFlags.exchangeMode) {
			subjectTip = GameDataManager.getPayConfig(this).getExchangeRate()
					* ChannelFlags.presetAmount + GameDataManager.getPayConfig(this).getCurrencyName();
		} else {
			subjectTip = ChannelFlags.productTitle;
		}
		// The confirm text fills the payConfirmTip string resource with the charge as text and the
		// subject. Only the confirm button goes on to startPay.
		showDialog(0, "确认您的购买",
				getResources().getString(ResIds.StringRes.payConfirmTip,
						ChannelFlags.presetAmount + "", subjectTip),
				"确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startPay(payType);
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 开始支付
	 */
	private void startPay(final PayType payType) {
		// The progress shown here is dismissed in both onSuccess and onFail. The getCustomInfo()
		// call among the createPayOrder arguments dequeues one order value, so each confirmed
		// payment uses the next one.
		showProgress("支付请求中...");
		// 计算真实充值额度
		String subject;
		// Builds the subject the same way showPayConfirm builds subjectTip. The charge is sent to
		// createPayOrder as its decimal text.
		if (ChannelFlags.exchangeMode) {
			subject = GameDataManager.getPayConfig(this).getExchangeRate()
					* ChannelFlags.presetAmount + GameDataManager.getPayConfig(this).getCurrencyName();
		} else {
			subject = ChannelFlags.productTitle;
		}
		// 请求充值
		AccountLogic.createPayOrder(this,
				GameDataManager.getUserData(this).getUserId(),
				GameDataManager.getUserData(this).getSessionId(), payType, subject,
				GameDataManager.getAppConfig().getAppId(), "" + ChannelFlags.presetAmount, "",
				"", getCustomInfo(), new PayCallback() {

					@Override
					public void onSuccess(BaseResponse result) {
						dismissProgress();
						// For UnionPay and credit card, open dialogs are left in place here.
						// onActivityResult dismisses them once the plugin returns.
						if (!PayType.unionpay.equals(payType)
								&& !PayType.creditcard.equals(payType)
								&& !PayType.whcreditcard.equals(payType)
								&& !PayType.whunionpay.equals(payType)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DialogHelper.dismissAll();
								}
							});

						}
						// Only a PayOrder result launches a payment. Its url, param, callback,
						// order number and method go into the Intent for the Alipay and Tenpay
						// screens.
						if (result instanceof PayOrder) {
							PayOrder pay = (PayOrder) result;
							Intent intent = new Intent();
							intent.putExtra("url", pay.getUrl());
							intent.putExtra("param", pay.getParam());
							intent.putExtra("callback",
									pay.getCallback());
							intent.putExtra("orderno",
									pay.getOrderNo());
							intent.putExtra("method", pay.getMethod());

							if (PayType.alipay.equals(payType)
									|| PayType.whalipay.equals(payType)) {
								// 支付宝
								intent.setClass(PayCenterActivity.this,
										AliPayActivity.class);
								startActivity(intent);
							} else if (PayType.tenpay.equals(payType)
									|| PayType.whtenpay.equals(payType)) {
								// 财付通
								intent.setClass(PayCenterActivity.this,
										TenpayActivity.class);
								startActivity(intent);
							} else if (PayType.unionpay.equals(payType)
									|| PayType.whunionpay.equals(payType)) {
								// 银联
								Logger.i(TAG,
										"unionpay=" + pay.getOrderNo());
								// The UnionPay plugin gets only the order number. Credit card
								// orders take the same path below.
								startUnionPay(pay.getOrderNo());
							} else if (PayType.creditcard.equals(payType)
									|| PayType.whcreditcard.equals(payType)) {
								// 信用卡，同样走银联支付
								Logger.i(TAG,
										"unionpay=" + pay.getOrderNo());
								startUnionPay(pay.getOrderNo());
							}
						}
					}

					@Override
					public void onFail(int error, String msg) {
						dismissProgress();
						// For this error code, the shared tip is formatted with the pay type's
						// text. Any other failure shows the server's message as is.
						if (ErrorCodes.ERROR_REQUEST_ALIPAY == error) {
							showToast(String.format(ErrorCodes
									.getTip(ErrorCodes.ERROR_REQUEST_ALIPAY),
									PayType.getStr(payType)));
						} else {
							showToast(msg);
						}

					}

				});
	}

	/**
	 * runOnUiThread runs the launch at once on the UI thread and posts it otherwise, so the
	 * network callback can call this from any thread.
	 */
	private void startUnionPay(final String ordernum) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UPPayAssistEx.startPayByJAR(PayCenterActivity.this,
						PayActivity.class, null, null, ordernum, "00");
			}

		});
	}

	/**
	 * 返回onActivityResult回调的数据。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// 获取银联回调
		if (data != null) {

			// A pay_result other than success, fail or cancel leaves msg empty, so an empty toast
			// is shown.
			String msg = "";
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}

			showToast(msg);
			// Success reports 106 and every other result reports 105, then all open dialogs,
			// including those kept by onSuccess, are dismissed.
			CwPlatform.getInstance().notifyPayResult(str.equalsIgnoreCase("success") ? 106 : 105);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogHelper.dismissAll();
				}
			});
		}
	}

	/**
	 * 处理按键监听。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reports 105 to any registered listener and finishes. Returning true stops the
		// default back handling, so finish is the only exit path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键，通知监听并退出充值中心
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform
						.getInstance()
						.getPayResultListener()
						.callback(105);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
