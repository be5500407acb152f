/*
 * Runs an in-app purchase through a third-party pay SDK in three stages. First, payForProduct
 * checks init, network and login state on the main thread. Next, getPayOrderId normalizes the
 * product table and asks the order server for an order id. Finally, payInSDK hands the total price
 * and that order id to SuperPlatform. Every outcome ends in payResult, which forwards a numeric
 * code and message to IAPWrapper with this object as the reporting plugin. The server's order id
 * is kept in mOrderId between the last two stages, so getOrderId reflects the most recent
 * successful order request.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;

import java.util.Hashtable;

public class IAPOnlineEwan implements InterfaceIAP {
	/**
	 * Set only when the order server reply parses to a non-null result; payInSDK reads it to build
	 * the custom info string.
	 */
	private String mOrderId;
	/**
	 * Always this instance; it is passed to IAPWrapper.onPayResult so results are attributed to
	 * this plugin.
	 */
	private InterfaceIAP mAdapter;
	/**
	 * Must be an Activity, because payInSDK casts it when calling the pay SDK.
	 */
	private Context mContext;
	private static final String LOG_TAG = "IAPOnlineEwan";

	public IAPOnlineEwan(Context context) {

		this.mContext = context;

		// get adapter object
		this.mAdapter = this;

		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	@Override
	public String getOrderId() {
		return this.mOrderId;
	}

	// functions for system start
	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return EwanWrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return EwanWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return EwanWrapper.getInstance().getSDKVersion();
	}

	// functions for system end

	@Override
	public void payForProduct(final Hashtable<String, String> curProductInfo) {
		LogD("payForProduct(" + curProductInfo.toString() + ")invoked!");

		// The pay state is reset before anything is queued, so a result left from an earlier
		// purchase does not carry into this one.
		RSDKIAP.getInstance().resetPayState();

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Checks run in order. Not initialized gives code 1, no network gives code 3, and
				// only after both pass is the login state consulted.
				if (!EwanWrapper.getInstance().isInited()) {
					IAPOnlineEwan.this.payResult(1, "init fail");
				} else if (!EwanWrapper.getInstance().networkReachable(
						mContext)) {
					IAPOnlineEwan.this.payResult(3,
							"Network not available!");
				} else if (EwanWrapper.getInstance().isLogined()) {// 直接调用支付
					getPayOrderId(curProductInfo);
				} else {
					// 先调用登陆再支付
					EwanWrapper.getInstance().userLogin(
							new ILoginCallback() {
								@Override
								public void onSuccessed(int ret, final String info) {
									getPayOrderId(curProductInfo);
								}
								
								@Override
								public void onFailed(int ret, final String info) {
									IAPOnlineEwan.this.payResult(1, "login fail,msg:"+info);
								}
							});
				}
			}
		});
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode(" + bDebug
				+ ") invoked! it is not used.");
	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");

		ILoginCallback loginCallback = new ILoginCallback() {
			@Override
			public void onSuccessed(int ret, final String info) {
				IAPOnlineEwan.this.payResult(5, info);
			}
			
			@Override
			public void onFailed(int ret, final String info) {
				IAPOnlineEwan.this.payResult(6, info);
			}
		};
	}

	private void getPayOrderId(Hashtable<String, String> productInfo){
		String productId =  productInfo.get("Product_Id");
		String productName =  productInfo.get("Product_Name");
		String productPrice =  productInfo.get("Product_Price");
		String productCount =  productInfo.get("Product_Count");
		String game_user_id =  productInfo.get("Role_Id");
		String game_user_name =  productInfo.get("Role_Name");
		String game_partition_id = productInfo.get("Server_Id");
		String productCategory = productInfo.get("Product_Type");
		String productUnit = productInfo.get("Coin_Num");
		String extraParameter = productInfo.get("EXT");
		// Coin_Num, Product_Type and EXT may be absent. If any of the seven keys checked here is
		// missing, code 4 is reported and no network request is made.
		if(productId == null
				|| productName == null
				|| productPrice == null
				|| productCount == null
				|| game_user_id == null
				|| game_user_name == null
				|| game_partition_id == null)
		{
			LogD("something is null");
			payResult(4, "something is null");
			return;
		}
		
		if(extraParameter == null){
			extraParameter = "";
		}
		
		// Count is clamped to at least 1 and unit price to at least 1.0, then the two are
		// multiplied and truncated to a whole number. For example, price "6.5" with count "2"
		// gives "13", and price "0.5" with count "0" gives "1".
		int productCountInt = Integer.parseInt(productCount);
		if(productCountInt < 1)
		{
			productCountInt = 1;
		}
		float productPriceFloat = Float.parseFloat(productPrice);
		if(productPriceFloat < 1.0f)
		{
			productPriceFloat = 1.0f;
		}
		
		productPriceFloat = productPriceFloat * productCountInt;
		
		productPrice = "" + (int)productPriceFloat;
		productCount = "" + productCountInt;
		
		// The normalized values are written back into the caller's table, so payInSDK later reads
		// the total price rather than the unit price.
		productInfo.put("Product_Price", productPrice);
		productInfo.put("Product_Count", productCount);
		productInfo.put("EXT", extraParameter);
		
		// The channel id goes into the order request here, and payInSDK appends it again to the
		// custom info.
		String r_sn = EwanWrapper.getInstance().getChannelId();
		Hashtable<String, String> curPayRequestData = IAPWrapper
				.formatPayRequestData(productPrice, game_user_id,
						game_partition_id,
						EwanWrapper.getInstance().getUserID(),
						productId, productName, productUnit,
						productCategory,
						productCount, r_sn);
		curPayRequestData.put("r_order_url", Wrapper.getSDKParm_r_order_url(EwanWrapper.getInstance().getSDKServerName()));
		IAPWrapper.getPayOrderId(mContext, curPayRequestData,
				new SdkHttpListener() {

					@Override
					public void onResponse(String response) {
						LogD("getPayOrderId onResponse:" + response);
						GetOrderIdCallbackDataInfo info = IAPWrapper
								.handlerGetOrderIdDataFromServer(
										response);
						// A null parse result means the server reply was not accepted. Only a
						// non-null result stores the order id and moves on to the SDK payment.
						if (null != info) {
							IAPOnlineEwan.this.mOrderId = info.orderId;
							payInSDK(productInfo);
						} else {
							payResult(1, "status error");
						}
					
					}

					@Override
					public void onError() {
						payResult(1, "getPayOrderId onError");
					}
				});
	
	}
	private void payInSDK(final Hashtable<String, String> productInfo){
			try
			{
				LogD("pay params:");
				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						PayInfo info = new PayInfo();
						// Product_Price is by now the integer total computed in getPayOrderId, so
						// the SDK receives the whole amount for all units.
						info.setPrice( Float.parseFloat(productInfo.get("Product_Price")));
						info.setServerId(productInfo.get("Server_Id"));
						info.setProductName(productInfo.get("Product_Name"));
						info.setProductNumber(Integer.parseInt(productInfo.get("Product_Count")));
						// Custom info joins the server order id and the channel id with an
						// underscore, e.g. "A123_7" for order "A123" and channel "7".
						info.setCutsomInfo(IAPOnlineEwan.this.mOrderId + "_" + EwanWrapper.getInstance().getChannelId());
						SuperPlatform.getInstance().pay((Activity) mContext , info, new SuperPayListener(){

							// SDK outcomes map to code 0 for completion, code 1 with the SDK
							// message for failure, and code 2 for cancel.
							@Override
							public void onComplete() {
								IAPOnlineEwan.this.payResult(0 , "");
							}

							@Override
							public void onFail(String msg) {
								LogE("pay onFail(" + msg
										+ ") invoked!", null);
								IAPOnlineEwan.this.payResult(1,msg);
							}

							@Override
							public void onCancel() {
								IAPOnlineEwan.this.payResult(2 , "");
							}
							
						});
					}
				});
			}
			catch(Exception e)
			{
				LogE("payInSDK error" , e);
				payResult(1 , "payInSDK error");
			}
			
		}

	protected void LogE(String msg, Exception e) {
		if(e == null)
		{
			Log.e(IAPOnlineEwan.LOG_TAG, msg);
		}
		else
		{
			Log.e(IAPOnlineEwan.LOG_TAG, msg, e);
		}
	}

	/**
	 * Failures while logging are routed to LogE instead of propagating to the caller.
	 */
	protected void LogD(String msg) {
		try
		{
			Log.d(IAPOnlineEwan.LOG_TAG, msg);
		}
		catch(Exception e)
		{
			LogE("LogD error" , e);
		}
	}

	/**
	 * Single exit point for results; every stage above reports through here.
	 */
	public void payResult(int ret, String msg) {
		LogD("payResult( " + ret + ", " + msg
				+ ") invoked!");
		IAPWrapper.onPayResult(this.mAdapter, ret, msg);
	}
}
