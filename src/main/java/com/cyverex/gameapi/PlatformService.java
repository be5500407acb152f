/*
 * Base class for platform adapters that game code calls through. Subclasses must supply setup,
 * destroy and purchase; most other hooks return "" (a few return null or nothing) until a subclass
 * overrides them. The concrete methods do shared work: opening a URL in an in-app web view or an
 * external browser, wrapping a result code and payload as JSON, building login and market-event
 * JSON, and composing the payment custom-info string. Activity access goes through
 * getCurrentActivity, which prefers the activity given to setCurrentActivity and otherwise uses
 * parent, a protected field this class never assigns.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.cyverex.gameapi.module.RWebView;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlatformService {
	/**
	 * Public callback slots, null by default; nothing in this class reads or writes them.
	 */
	public ActionListener loginListener = null;
	public ActionListener initListener = null;
	public ActionListener checkPayListener = null;
	public ActionListener exitListener = null;
	public ActionListener purchaseListener = null;
	/**
	 * parent is the fallback activity and currentAct the override. getCurrentActivity decides
	 * between them, but openURLWithBrowser uses parent directly.
	 */
	protected Activity parent = null;
	protected Activity currentAct = null;
	/**
	 * Keep the values from the latest openUrlInApp call; each call overwrites both.
	 */
	private String global_openWebviewUrl;
	private boolean global_openWebviewIfShowClose;

	public void attachBaseContext(Activity cur) {}
	
	public abstract void setup(Activity cur, ActionListener listener);

	public abstract void destroy();

	public abstract String purchase(StoreItem info, ActionListener listener);

	public String purchaseCallback(int pCode, JSONObject data) {
		return "";
	}

	public String customAction(JSONObject data, ActionListener listener) {
		return "";
	}

	/**
	 * Forwards to the static GameAPI entry point, so the result is whatever that call returns.
	 */
	public String callApiWithRetToGame(int funcId, JSONObject data) {
		return GameAPI.callApiWithRetToGame(funcId, data);
	}

	public String checkPay(JSONObject data, ActionListener listener) {
		return "";
	}
	
	public String checkPay(String orderId) {
            return "";
    }

        public String consumePurchase(JSONObject data) {
                return "";
        }

	public String login(JSONObject data, ActionListener listener) {
		return "";
	}

	public String bindAccount(JSONObject data, ActionListener listener) {
		return "";
	}

	public void getFriend(JSONObject data) {
		
	}

	public void getMyInfo(JSONObject data) {
		
	}

	public String inviteFriend(JSONObject data, ActionListener listener) {
		return "";
	}

	public void inviteFriend(String targetUrl, String message, String title,
			String img_url, JSONObject data) {
	}

	public String showFloatBall(JSONObject data) {
		return "";
	}

	public String quickLogin(JSONObject data, ActionListener listener) {
		return "";
	}

	public String loginWithMultiChannel(JSONObject data,
			ActionListener listener) {
		return "";
	}
	
	public String facebookLoginCallback(JSONObject data) {
		return "";
	}

	public String showLoginCallback(JSONObject data) {
		return "";
	}

	public String quickLoginCallback(JSONObject data) {
		return "";
	}

	public String gameLoginCallback(JSONObject data) {
		return "";
	}

	public String onServerLoginReturn(JSONObject data) {
		return "";
	}

	public String enterPlatform(JSONObject data) {
		return "";
	}

	public String showCustomPanel(JSONObject data, ActionListener listener) {
		return "";
	}

	public String logout(JSONObject data, ActionListener listener) {
		return "";
	}

	public String forceUpdateApp(JSONObject data, ActionListener listener) {
		return "";
	}

	/**
	 * Returns null by default, unlike most hooks here, which return "".
	 */
	public String onExitDown(JSONObject data, ActionListener listener) {
		return null;
	}

	public void updateUserInfo(JSONObject data) {
	}

	public void onSettingWindowOpen() {

	}

	public void onWindowFocusChanged(boolean isFocus) {

	}

	public void onSettingWindowClose() {

	}

	public void removeWebView() {

	}
	
	public String openUrlInApp(JSONObject data, ActionListener listener) {
		// optString yields "" for a missing url. The close button shows only when showclose is
		// exactly 1. The UI-thread task runs later, so it reads this call's own copies of both.
		global_openWebviewUrl = data.optString("url");
		global_openWebviewIfShowClose = data.optInt("showclose") == 1;
		final String url = global_openWebviewUrl;
		final boolean showClose = global_openWebviewIfShowClose;
		// A WebView has to be created on the UI thread. getCurrentActivity is called again inside
		// run, so a setCurrentActivity call in between changes which activity hosts the view.
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RWebView webView = new RWebView(getCurrentActivity(), null);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.setCloseBtnVisible(showClose);
				webView.loadUrl(url);
			}
		});
		return "";
	}
	
	public String openURLWithBrowser(JSONObject data, ActionListener listener) {
		String url = data.optString("url");
		// A missing or empty url launches nothing; any other string is parsed and handed to the
		// system as a view intent.
		if (!url.isEmpty()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			parent.startActivity(intent);
		}
		return null;
	}

	public String onGameStart() {
		return "";
	}

	public String onGameResume() {
		return "";
	}

	public String onGameNewIntent(Intent intent) {
		return "";
	}

	public String onGamePause() {
		return "";
	}

	public String onGameStop() {
		return "";
	}

	public String onGameRestart() {
		return "";
	}

	public String onExit(JSONObject data, ActionListener listener) {
		// Reports result code 9998 with no payload to the game before returning null.
		GameAPI.outputResponse(9998, null, null);
		return null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onSaveInstanceState(Bundle savedInstanceState) {

	}

	public String getCVersion() {
		String cversion = GameAPI.getConfigData("raycversion");
		// A missing or empty config value falls back to "1", so callers always get a non-empty
		// version.
		if (cversion == null || cversion.equals("")) {
			System.out.println("=============cversion is " + cversion
					+ " ==============");
			cversion = "1";
		}
		return cversion;
	}

	public JSONObject formatCppData(int pCode, Object pData) {
		JSONObject ret = new JSONObject();
		try {
			// "code" is always set. "data" is added only for a non-null payload that is not an
			// empty string: (0, "") gives {"code":0}, while (1, "ok") gives
			// {"code":1,"data":"ok"}.
			ret.putOpt("code", pCode);

			if (pData != null
					&& !(pData instanceof String && ((String) pData).isEmpty()))
				ret.putOpt("data", pData);
		} catch (JSONException e) {
			// On a JSON failure, error 5 is reported and the object is still returned with
			// whatever keys were set before the failure.
			GameAPI.errorHandler(5,
					"Format json data error!");
		}
		return ret;
	}

	public String getPackageName() {
		String pkgname = "";
		try {
			// Looks up this app's own package through the package manager and returns its name. If
			// the lookup throws, the result stays "".
			pkgname = this.getCurrentActivity().getPackageManager()
					.getPackageInfo(this.getCurrentActivity().getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return pkgname;
	}

	public String getAndroidOSVersion(JSONObject data, ActionListener listener) {
		int versionInt = Build.VERSION.SDK_INT;
		System.out.println("versionInt--->" + versionInt);
		// SDK_INT is returned as a decimal string, for example 30 becomes "30".
		return versionInt + "";
	}

	public String getLanguage() {
	    // Default locale text has the form language_country, for example "zh_TW". Only exactly
	    // zh_TW or zh_HK map to zh-Hant; any other zh_ value gives zh-Hans. Indonesian matches
	    // only the exact "in_ID". The other checks need the underscore, so a locale with no
	    // country, such as "de", falls to the final "en".
	    String allLocale = Locale.getDefault().toString();
	    if (allLocale.startsWith("zh_"))
	    {
	    	if(allLocale.equals("zh_TW")||allLocale.equals("zh_HK"))
	    	{
	    		return "zh-Hant";
	    	}
	    	else
	    	{
	    		return "zh-Hans";
	    	}
	    }
	        
	    //Indonesian
	    else if (allLocale.equals("in_ID"))
	    {
	        return "id";
	    }
	    else if (allLocale.startsWith("th_"))
	    {
	        return "th";
	    }
	    else if (allLocale.startsWith("en_"))
	    {
	    	return "en";
	    }
	    else if (allLocale.startsWith("de_"))
	    {
	    	return "de";
	    }
	    else if (allLocale.startsWith("ru_"))
	    {
	    	return "ru";
	    }
	    else if (allLocale.startsWith("ko_"))
	    {
	        return "ko";
	    }
	   	else if (allLocale.startsWith("es_"))
	   	{
	        return "es";
	   	}
	   	else if (allLocale.startsWith("tr_"))
	   	{
	        return "tr";
	   	}
	   	else if (allLocale.startsWith("pt_"))
	   	{
	        return "pt";
	   	}
	    else
	    {
	        return "en";
	    }
	}

	public void setLanguage(JSONObject data, ActionListener listener) {

	}
	public String getPlatformPrefix(){
		return "";
	}
	
	public JSONObject formatDataLoginData(String token,
			String platformUID, String nickName, String loginTime, String sign,
			String gameUserID, int ifsendtoserver,String pid,String ext1,String ext2,String ext3,String ext4) {
		// Several keys differ from the parameter names: platformUID goes under "pid", pid under
		// "pidPre" and gameUserID under "userType". putOpt leaves out null arguments. Any
		// JSONException makes the method return null.
		JSONObject info = new JSONObject();
		try {
			info.putOpt("token", token);
			info.putOpt("pid", platformUID);
			info.putOpt("nickname", nickName);
			info.putOpt("loginTime", loginTime);
			info.putOpt("sign", sign);
			info.putOpt("userType", gameUserID);
			info.putOpt("ifsendtoserver", ifsendtoserver);
			info.putOpt("pidPre", pid);
			info.putOpt("ext1", ext1);
			info.putOpt("ext2", ext2);
			info.putOpt("ext3", ext3);
			info.putOpt("ext4", ext4);
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public String formatDataCustomInfo(StoreItem info) {
		String payType = "";
		// Requires itemIndex() to be non-null. An empty index becomes the literal "", and the
		// reference comparison below depends on exactly that literal.
		String productID_per = (info.itemIndex().isEmpty()) ? "" : info
				.itemIndex();
		// Only the exact string "1" selects "3th"; anything else, including null, selects "and".
		if ("1".equals(info.getThirdPay())) {
			payType = "3th";
		} else {
			payType = "and";
		}

		if (productID_per == "") {
			// With no item index, the product id is the last underscore-separated part of the item
			// ID. For example, "pack_gold_60" gives "60", and an ID without underscores is used
			// whole.
			String[] afterCut = info.getID().split("_");
			productID_per = afterCut[afterCut.length - 1];
		}
		StringBuilder dataBuilder = new StringBuilder();

		// Joins eleven fields with underscores. For example, game 10, zone 2, type and, level 35,
		// VIP 3, timestamp 123456, uid u9, product 60, tuType false, price 6.0 and an empty
		// channel give "10_2_and_35_3_123456_u9_60_0_6.0_".
		dataBuilder.append(info.getGameID())
				.append("_")
				.append(info.getZoneID())
				.append("_")
				.append(payType)
				.append("_")
				.append(info.getUserLv())
				.append("_")
				.append(info.getUserVIPLv())
				.append("_")
				.append(info.getServerTimestamp())
				.append("_")
				.append(info.getPlatformUID())
				.append("_")
				.append(productID_per)
				.append("_")
				.append((!GameAPI.tuType) ? 0 : 1)
				.append("_")
				.append(info.getTotalPrice()).append("_")
				.append(getPlatformCustomChannelId());
		return dataBuilder.toString();
	}

	public double getTotalPrice(StoreItem info) {
		return info.getTotalPrice();
	}
	public JSONObject getMarketActionType(String actiontype, String http_status,
			String ruid, String prid, String roleid, String pid,
			String server_id, String role_type, String level,
			String price, String productid, String productname,
			String currency, String paytype) {
		JSONObject jsonObject=null;
		try {
			// Keys are renamed from the parameters: http_status becomes "success", roleid "uname",
			// pid "pname", role_type "ulv", level "viplv", currency "goldnum" and paytype "extra".
			// Null arguments are omitted, and any exception is swallowed, leaving whatever keys
			// were already set.
			jsonObject = new JSONObject();
			jsonObject.putOpt("type", actiontype);
			jsonObject.putOpt("success", http_status);
			jsonObject.putOpt("uid", ruid);
			jsonObject.putOpt("pid", prid);
			jsonObject.putOpt("uname", roleid);
			jsonObject.putOpt("pname", pid);
			jsonObject.putOpt("zoneid", server_id);
			jsonObject.putOpt("ulv", role_type);
			jsonObject.putOpt("viplv", level);
			jsonObject.putOpt("price", price);
			jsonObject.putOpt("productid", productid);
			jsonObject.putOpt("productname", productname);
			jsonObject.putOpt("goldnum", currency);
			jsonObject.putOpt("extra", paytype);
			} catch (Exception e) {
			}
		return jsonObject;
	}

	public String getLoadEnd(JSONObject data) {
		return "";
	}

	public String getRayNoviceGuideStart() {
		return "";
	}

	public String getRayNoviceGuideEnd() {
		return "";
	}

	public String getRayUserLvUp(JSONObject data) {
		return "";
	}

	public String getPlatformCustomChannelId() {
		return "";
	}

	/**
	 * Returns the activity from setCurrentActivity when one is set, otherwise parent, which may
	 * also be null.
	 */
	public Activity getCurrentActivity() {
		if (currentAct != null)
			return currentAct;
		return this.parent;
	}

	public void setCurrentActivity(Activity cur) {
		this.currentAct = cur;
	}

	public String postFeed(final JSONObject data, final ActionListener listener) {
		return "";
	}

	public void postFeed(String url, String description, String imageurl,
			String title, String caption, int shareType) {

	}
	
	public String antiAddict(JSONObject data, final ActionListener listener){
		return "";
	}
	public String contactGM(JSONObject data, final ActionListener listener){
		return "";
	}
	public String showLine(JSONObject data, final ActionListener listener){
		return "";
	}
	public String showOfferWall(JSONObject data, final ActionListener listener){
		return "";
	}

	public String onOperateToolbar(JSONObject data) {
		return "";
	}
	public String getUID(){
		return "";
		
	}
	
	public String getPaymentURL(){
		return "";
	}
	public static String stat_func(){
		return "";
	}
	/**
	 * Unlike getLanguage, the locale is not mapped. It is joined as language_country, for example
	 * "en_US", or "en_" when no country is set.
	 */
	public String getLocaleName() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		return language+"_"+country;
	}
}
