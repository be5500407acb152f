/*
 * Connects the game's platform service calls to the RSDK plugin system and turns plugin callbacks
 * back into GameAPI responses. setup initializes the plugin system and then registers one listener
 * each for the user, IAP, push, share and social modules. Game-facing methods such as login,
 * purchase and postFeed pick a plugin id, store it or the current item in fields, and start the
 * plugin call; the results arrive later through those listeners. The listeners and requests share
 * state: _currentLoginPluginId is set by login and used by most user-plugin calls,
 * _currentStoreItem is set by purchase and read on payment success, and userType from login
 * success drives the fb-specific steps. Analytics events are sent once to each registered
 * analytics plugin id.
 */
package com.cyverex.androidrsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;
import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;
import com.peltetra.framework.java.ToolBarPlaceEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class AndroidRSDKService extends PlatformService{
	
	private static final String LOG_TAG = "AndroidRSDKService";	
	
	//初始化成功标识
	private boolean initSuccess = false;
	
	/**
	 * Set by login once a plugin is chosen, and read by the user listener, logout, the exit
	 * methods, contactGM, customAction and the other user-plugin calls, so all of them target the
	 * plugin last chosen for login.
	 */
	private String _currentLoginPluginId;		//当前使用的登录插件
	private String _currentPaymentPluginId;		//当前使用的支付插件
	private String _currentSharePluginId;		//当前使用的分享插件	
	/**
	 * Set by purchase and read by the payment-success callback, which writes the game order id
	 * into it; a second purchase before that callback replaces the item.
	 */
	private StoreItem _currentStoreItem;		//当前使用的商品
	private LinearLayout myLayout;
	/**
	 * Login type reported by the login plugin. "2" enables the fb steps in account switch, logout
	 * and setUserId, an empty value becomes "4" on login success, and it is cleared to "" on
	 * logout and account switch.
	 */
	private static String userType="";
	private String productid,apporderid,goldnum,rsdkcustom,rsdkchannelid;
	/**
	 * Set only by social callback 9 with message "true"; onExit consumes it once.
	 */
	private boolean onbackpressed=false;
	/**
	 * Token taken from the login-success message; setUserId sends it when userType is "2".
	 */
	private static String fbToken="";
	/**
	 * Written by user callback 31 and returned by getFbUserEmail.
	 */
	private static String _fbUserEmail="";
	/**
	 * Written by social callback 30 and returned by getInviterUserId.
	 */
	private String _inviteUserId = "";
	/**
	 * Becomes true in getLoadEnd and is never reset; until then, login failure and cancel are not
	 * reported to the game.
	 */
	private boolean isloadend = false;
	/**
	 * Set by push callback 1; gameLoginCallback sets a push alias only when this is true.
	 */
	private static boolean getPushTokenSuccess = false;
	/**
	 * parent and initListener are stored first because initRSDK reads manifest meta-data through
	 * parent. The listeners are registered after the plugin system starts, so setup must run
	 * before any other method here.
	 */
	@Override
	public void setup(Activity parent, ActionListener initListener) {

		this.parent = parent;
		this.initListener = initListener;
		
		//RSDK系统初始化
		initRSDK();
		
		//设置RSDK监听
		setRSDKListener();		

	}
	
	//发送进入APP事件
	private void appBootEvent(){
		// Logs "activated_app" with an empty argument map to every analytics plugin; only
		// setInitsuccess calls this, and only once.
		for(String pluginId: RSDKAnalytics.getInstance().getPluginId()){		
			HashMap<String,String> arg = new HashMap<String, String>();
			RSDKAnalytics.getInstance().logEvent(pluginId, "activated_app", arg);
		}
	}
	
	//RSDK系统初始化
	private void initRSDK(){
		//meta-data
		String appPrivatekey = RayMetaUtil.getMetaValue(parent, "privateKey","string");
		//sdk初始化
		String rsdklogin = "https://sdk-login.example/rsdk/rayapi/index.php/rsdklogin";
		// Passes the activity, the app credentials, the privateKey meta-data value read above and
		// the login endpoint to the plugin system.
		RSDK.getInstance().initPluginSystem(parent, "YOUR_APP_KEY", "YOUR_APP_SECRET", appPrivatekey, rsdklogin);
		
		
		//关闭调试模式
		RSDKUser.getInstance().setDebugMode(false);
		// Debug mode is turned off for the user and IAP modules only.
		RSDKIAP.getInstance().setDebugMode(false);
	}
	
	//发送登录事件
	private void loginEvent(GameUserInfo info){
		//埋点
		for(String pluginId : RSDKAnalytics.getInstance().getPluginId()){
			// A fresh map is built for each plugin; vip_level is always sent as "0" because
			// GameUserInfo supplies no VIP level here.
			Map<String,String> arg = new HashMap<String, String>();
			arg.put("game_user_id", info.gameUserID);
			arg.put("platform_user_id", info.platformUserID);
			arg.put("game_user_name", info.gameUserName);
			arg.put("level", info.level);
			arg.put("server_id", info.zoneID);
			arg.put("server_name", info.zoneName);
			arg.put("vip_level","0");
			RSDKAnalytics.getInstance().logEvent(pluginId, "completed_login", arg);
		}
	}
	
	//设置初始化成功标识
	private void setInitsuccess(){
		Log.d(LOG_TAG, "setInitsuccess");
		// Init success can be reported by user code 0, IAP code 5, share code 0 and social code 0.
		// The flag makes the game receive response 19 and the boot event just once. Example: user
		// sends 0, then share sends 0, and the second call only logs.
		if(!initSuccess){
			Log.d(LOG_TAG, "Initsuccess");
			GameAPI.outputResponse(19, null,null);
			initSuccess = true;
			appBootEvent();
		}
	}	
	
	//设置RSDK监听
	private void setRSDKListener(){
		
		// User-plugin callback codes handled here: 0 init, 2 login success, 3–6 login outcomes, 15
		// account switch, 22 fb bind info, 31 fb email.
		RSDKUser.getInstance().setListener(new RSDKListener() {			
			
			@Override
			public void onCallBack(int code, String msg) {
				
				switch(code){
				//初始化成功
				case 0:
					setInitsuccess();				
					break;
				//登录成功
				case 2:
					System.out.println("-------------login success--------------");
					
					// These lookups use the plugin id that login stored before it called the
					// plugin.
					String userID=RSDKUser.getInstance().getUserID(_currentLoginPluginId);
					String userIDPrefix=RSDKUser.getInstance().getUserIDPrefix(_currentLoginPluginId);
					userType =RSDKUser.getInstance().getLoginUserType(_currentLoginPluginId);
					String fbUserId= "";
					// Example: the plugin reports "" so userType becomes "4" and fbUserId stays
					// ""; only type "2" asks the plugin for the fb user id.
					if("2".equals(userType)){
						fbUserId=RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "getFacebookUserID");
						
					}else if("".equals(userType)){
						userType = "4";
					}
					System.out.println("send to game fbuid-->"+fbUserId);
					
					String luaUrl="";
					if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "getLuaUrl")){
						luaUrl=RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "getLuaUrl");
					}
					
					// getFbUserEmail asks the plugin, whose callback 31 stores this login's email
					// before it returns. getInviterUserId gives "" without the
					// getsocial_fbinviter_flag meta-data, else the ID that callback 30 last stored.
					JSONObject data = formatDataLoginData("", userID, "","","", userType, 0, userIDPrefix,fbUserId,getFbUserEmail(),getInviterUserId(),luaUrl);
					// Reports status 0 with the login data under response 13 through the listener
					// saved by login.
					GameAPI.outputResponse(13, formatCppData(0, data),loginListener);
					if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "showToolBar")){
						RSDKParam toolBarPlace=new RSDKParam(ToolBarPlaceEnum.kToolBarTopBottomLeft.getPlace());
						RSDKUser.getInstance().callFunction(_currentLoginPluginId, "showToolBar",toolBarPlace);
					}
					// The token is parsed after the game has been notified; it is needed later by
					// setUserId in gameLoginCallback. If msg is not JSON, the previous fbToken is
					// kept.
					try {
						JSONObject json=new JSONObject(msg);
						fbToken=json.optString("token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
					break;
				//登录超时
				case 3:
					System.out.println("-------------login time out----------------");
					break;
				//无需登录
				case 4:
					System.out.println("-------------login no need----------------");
					break;
				//登录失败
				case 5:
					System.out.println("-------------login failed----------------");
				// Before getLoadEnd has run, a failure is only printed and the game gets no
				// response.
				if(isloadend){
					GameAPI.outputResponse(13, formatCppData(1,null),loginListener);
				}
					break;
				//登录取消
				case 6:
					System.out.println("-------------login  cancel----------------");
					if(isloadend){
						GameAPI.outputResponse(13, formatCppData(1,null),loginListener);
					}
					break;
				//切换账号
				case 15:
					
					// Tells the game with 9013. For a fb-type login it also asks share plugin
					// "100105", if that plugin is registered, to switch account, the same as
					// logout does. It then clears userType.
					GameAPI.outputResponse(9013, null);
					if("2".equals(userType)){
						ArrayList<String> shareIds = RSDKShare.getInstance().getPluginId();
						System.out.println("shareIds-->"+shareIds);
						for(String id : shareIds){
							// Only the id "100105" matches; every other share plugin id is passed
							// over.
							switch(id){
							case "100105":
								RSDKShare.getInstance().callFunction(id, "accountSwitch");
							}
						}
					}
					userType="";
					break;
				//绑定fb用户信息
				case 22:
					System.out.println("bindfbuserinfo--->"+msg.toString());
					// The raw callback message is forwarded unchanged as response 22.
					GameAPI.apiResponse(22, msg);
					break;
				//fb用户邮箱
				case 31:
					_fbUserEmail=msg;
					break;
					default:
					break;
				}
			}
		});
		
		// IAP callback: 0 is payment success and 5 counts as init success; every code ends with
		// resetPayState.
		RSDKIAP.getInstance().setListener(new RSDKListener() {
			
			@Override
			public void onCallBack(int code, String msg) {
				
				switch(code){
				//支付成功
				case 0:
					System.out.println("------------------payment success------------------");
					String orderId="";
					String platform_order_id="";
					try{
						// optString gives "" for a missing key. So a message without
						// platform_order_id reports the game order id in both order fields.
						JSONObject json=new JSONObject(msg);
						orderId=json.optString("game_order_id");
						platform_order_id=json.optString("platform_order_id");
						if("".equals(platform_order_id)||platform_order_id==null){
							platform_order_id=orderId;
						}
						// purchaseEvent reads this order back from the item. If parsing fails, the
						// event is still sent, with an empty platform order id.
						_currentStoreItem.setOrder(orderId);
						System.out.println("---game-order-id--->"+orderId);
					}catch(JSONException e){
						e.printStackTrace();
					}
					
					purchaseEvent(_currentStoreItem,platform_order_id);
					break;
					
				case 5:
					setInitsuccess();
					break;
				}
				
				// Runs after every IAP callback, including codes the switch does not handle.
				RSDKIAP.getInstance().resetPayState();
			}
		});
		
		// Push callback 0 forwards the message to the game as 9502; callback 1 records that the
		// token was obtained.
		RSDKPush.getInstance().setListener(new RSDKListener() {
			
			@Override
			public void onCallBack(int code, String msg) {
				Log.d("RSDKPush", msg);
				switch(code){
				//推送消息转发给游戏
				case 0:
					GameAPI.apiResponseToGame(9502, msg);
					break;
				//推送注册成功
				case 1:
					getPushTokenSuccess = true;
					break;
				}
			}
		});
		
		// Share callback 0 counts as init success; callback 23 is forwarded to the game unchanged.
		RSDKShare.getInstance().setListener(new RSDKListener() {
			
			@Override
			public void onCallBack(int code, String msg) {
				Log.d(String.valueOf(code), msg);
				switch(code){
				case 0:
					setInitsuccess();
					break;
					
				case 23:
					Log.d("share", msg);
					GameAPI.apiResponse(23, msg);
					break;
				}
				
			}
		});
		
		// Social callbacks 24, 26 and 29 are passed to the game (24 becomes 9017), 9 records that
		// the back key was handled, and 30 stores the inviter id.
		RSDKSocial.getInstance().setListener(new RSDKListener() {
			
			@Override
			public void onCallBack(int code, String msg) {
				Log.d(String.valueOf(code), msg);
				
				switch(code){
				case 0:
					setInitsuccess();
					break;
				//返回键已被处理
				case 9:
					// Only the exact string "true" sets the flag.
					if("true".equals(msg))
						onbackpressed=true;
					break;
				case 24:
					GameAPI.outputResponse(9017,msg);
					break;
				case 26:
					GameAPI.outputResponse(26, msg);
					break;
				case 29:
					GameAPI.outputResponse(29, msg);
					break;
				//邀请人用户ID
				case 30:
					_inviteUserId = msg;
					break;
				}
				
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Every lifecycle hook here forwards the event to PluginWrapper in addition to the base
		// class handling.
		PluginWrapper.onActivityResult(requestCode, resultCode, data);		
	}
	
	@Override
	public String onGameResume() {
		PluginWrapper.onResume();
		
		return super.onGameResume();
	}
	
	@Override
	public String onGamePause() {
	    PluginWrapper.onPause();
		
		return super.onGamePause();
	}
	
	@Override
	public String onGameStart() {
		PluginWrapper.onStart();
		return super.onGameStart();
	}
	
	@Override
	public String onGameStop() {
		PluginWrapper.onStop();
		return super.onGameStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		 super.onWindowFocusChanged(hasFocus);
			PluginWrapper.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void destroy() {
		System.out.print("destroy start");
		// Asks the login plugin to destroy itself before the whole plugin system is released.
		RSDKUser.getInstance().callFunction(_currentLoginPluginId, "destroy");
		RSDK.getInstance().release();
		System.out.print("destroy end");
	}
	
	/******************************************Native Interface List ***************************************************/
	
	/**
	 * 登录
	 * 
	 * @param data 登录参数,可包含"zoneid"和"login_pluginid"（为空则使用唯一的登录插件）
	 * @param loginListener 接口异步回调函数
	 */
	@Override
	public String login(JSONObject data, ActionListener loginListener) {
		// The listener is stored before any checks, so it replaces the previous one even when the
		// method returns early.
		this.loginListener = loginListener;
		String zoneid = "";
		// data may be null; then both zone and plugin id stay "".
		if(null!=data&&data.has("zoneid")){
			zoneid=data.optString("zoneid");
		}
		
		String loginPluginId = "";
		if(null!=data&&data.has("login_pluginid")){
			loginPluginId = data.optString("login_pluginid");
			
		}
		//如果data中没有传入login_pluginid,则默认
		if(loginPluginId.equals("")){
			ArrayList<String> pluginIds = RSDKUser.getInstance().getPluginId();
			if(pluginIds.size()!=1){
				showTip("multi login id,but no effective login plugin id");
				Log.d("RSDK", "multi login id,but no effective login plugin id");				
				return "";
			}
			loginPluginId = pluginIds.get(0);
		}
		// Stored before login starts, so the success callback queries the same plugin.
		_currentLoginPluginId = loginPluginId;		
		RSDKUser.getInstance().login(loginPluginId, zoneid,"");
		return "";
	}

	/**
	 * 登出接口
	 * 
	 * @param jsonData 预留参数
	 * @param listener 接口异步回调函数
	 */
	@Override
	public String logout(JSONObject jsonData, ActionListener listener) {
		
		// Hides the toolbar if possible, then prefers the plugin's accountSwitch over plain
		// logout.
		if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "hideToolBar")){
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "hideToolBar");
		}
		if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "accountSwitch")){
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "accountSwitch");
		}else{
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "logout");
		}
		// For a fb-type login, also switches account on share plugin "100105" if that plugin is
		// registered.
		if("2".equals(userType)){
			ArrayList<String> shareIds = RSDKShare.getInstance().getPluginId();
			System.out.println("shareIds-->"+shareIds);
			for(String id : shareIds){
				switch(id){
				case "100105":
					RSDKShare.getInstance().callFunction(id, "accountSwitch");
				}
			}
		}
		// Cleared so the next login success reads the type again.
		userType="";
		return "";
	}
	/**
	 * SDK退出游戏接口 游戏需要调用该方法来退出游戏
	 * 
	 * @param data 预留参数
	 * @param listener 接口异步回调函数
	 */	
	@Override
	public String onExit(JSONObject data, ActionListener listener) {
		// If the login plugin provides exit, that plugin handles it. Otherwise, when the social
		// plugin has not claimed the back key, the default exit runs; when it has, the flag is
		// consumed and nothing else happens.
		if (RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "exit"))
		{
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "exit");
		}
		else
		{
			if(!onbackpressed){
				return super.onExit(data, listener);
			}
			onbackpressed =false;
		}
		
		
		return "";
	}
	
	/**
	 * SDK退出接口
	 * 
	 * @param data 预留参数
	 * @param listener 接口异步回调函数
	 * 
	 */	
	@Override
	public String onExitDown(JSONObject data, ActionListener listener) {
		// The plugin's sinaExit is used if supported; otherwise the back press goes to
		// PluginWrapper before the default handling.
		if (RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "sinaExit"))
		{
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "sinaExit");
		}
		else
		{
			PluginWrapper.onBackPressed();
			return super.onExitDown(data, listener);
		}
		
		
		return "";
	}
	
	
	
	/**
	 * 购买接口
	 * 
	 * @param item 购买对象
	 * @param purchaseListener 接口异步回调函数
	 */
	@Override
	public String purchase(StoreItem item, ActionListener purchaseListener) {
		// Stored before payment starts so the success callback can record the order on this item.
		_currentStoreItem = item;
	    
		HashMap<String, String> cpInfo = new HashMap<String, String>();
	    // Product_Count is always "1" and Product_Type always "gold".
	    cpInfo.put("Product_Price", item.getTotalPrice()+"");
		cpInfo.put("Product_Name", item.getName());
		cpInfo.put("Server_Id", item.getZoneID());
		cpInfo.put("Product_Count","1");
		cpInfo.put("Role_Id",item.getGameID());
		cpInfo.put("Role_Name",item.getUserName());
		cpInfo.put("Product_Id",item.getID());
		cpInfo.put("Product_Type","gold");
		cpInfo.put("Coin_Num",item.getGoldNum());
		cpInfo.put("Pid", item.getPlatformUID());
		cpInfo.put("Third_Pay", item.getThirdPay());
		cpInfo.put("Currency_Type", item.getCurrency());
		
		JSONObject ext = new JSONObject();
		// putOpt skips a null value, so EXT becomes "{}" when the item has no id.
		try {
			ext.putOpt("Platform_Product_Id", item.getID());
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		cpInfo.put("EXT", ext.toString());
	    
	    //如果购买的时候没有选择支付插件,则按默认处理
	    String payPluginId = item.getPayPluginId();
	    // As in login, an empty id falls back to the single registered IAP plugin; with zero or
	    // several plugins a tip is shown and no payment starts.
	    if(payPluginId.equals("")){
	    	ArrayList<String> pluginIds = RSDKIAP.getInstance().getPluginId();
	    	if(pluginIds.size()!=1){
				showTip("multi payment id,but no effective payment plugin id");
				Log.d("RSDK", "multi payment id,but no effective payment plugin id");				
				return "";
			}
	    	payPluginId = pluginIds.get(0);
	    }		
		_currentPaymentPluginId = payPluginId;		
		RSDKIAP.getInstance().payForProduct(payPluginId, cpInfo);
		
		return "";
	}

	/**
	 * 邀请好友接口
	 * 
	 * @param jsonData 邀请参数
	 * @param inviteFriendListner 接口异步回调函数
	 */
	@Override
	public String inviteFriend(JSONObject jsonData,
			ActionListener inviteFriendListner) {
		System.out.println("showSocialView Supported");

	    // The whole request JSON goes to the social plugin as one string under "data"; jsonData
	    // must be non-null.
	    HashMap<String, String> requestInfo = new HashMap<String, String>(); // cp自定义字段 格式不作要求
	    requestInfo.put("data", jsonData.toString());
	    RSDKSocial.getInstance().inviteFriend(requestInfo);
	    
		return "";
	}

	@Override
	public String postFeed(JSONObject jsonData, ActionListener shareListener) {
		    
		String sharePluginId = "";
	    if(null!=jsonData&&jsonData.has("share_pluginid")){
	    	sharePluginId=jsonData.optString("share_pluginid");
	    }
	    
	    //如果data中没有传入share_pluginid,则默认
	    if(sharePluginId.equals("")){
	    	ArrayList<String> pluginIds = RSDKShare.getInstance().getPluginId();
	    	if(pluginIds.size()!=1){
				showTip("multi share id,but no effective login plugin id");
				Log.d("RSDK", "multi share id,but no effective share plugin id");				
				return "";
			}
	    	sharePluginId = pluginIds.get(0);
	    
	    }else{
	    	
	    	// An explicit id of "300008" opens the social plugin's activity view instead of
	    	// sharing.
	    	if("300008".equals(sharePluginId)){
	    		RSDKSocial.getInstance().callFunction("showGetSocialActivity");
	    		return "";
	    	}
	    }
	    		    
	    _currentSharePluginId = sharePluginId;	
	    System.out.println("postFeed Supported-->"+_currentSharePluginId);
	    HashMap<String, String> shareInfo = new HashMap<String, String>();
	    // Null data shares with no preset fields.
	    shareInfo.put("data", jsonData == null ? "{}" : jsonData.toString());
		RSDKShare.getInstance().share(_currentSharePluginId, shareInfo);
	
		return "";
	}
	
	/**
	 * 客服中心接口，带有参数
	 * 
	 * @param jsonData 客服参数,可为空
	 */
	@Override
	public String contactGM(JSONObject jsonData, ActionListener listner) {
		// Does nothing when the login plugin lacks serviceCenter; with data, the JSON is passed as
		// a string parameter.
		if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "serviceCenter")){
			if(jsonData!=null){
				RSDKParam info = new RSDKParam(jsonData.toString());
				RSDKUser.getInstance().callFunction(_currentLoginPluginId, "serviceCenter", info);
			}else{
				RSDKUser.getInstance().callFunction(_currentLoginPluginId, "serviceCenter");
			}	
		}		
		return "";
	}
	
	@Override
	public String bindAccount(JSONObject jsonData, ActionListener listener) {
		
		if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "bindAccount")){
			// Needs non-null jsonData whenever the plugin supports bindAccount.
			RSDKParam info = new RSDKParam(jsonData.toString());
			RSDKUser.getInstance().callFunction(_currentLoginPluginId, "bindAccount",info);
		}
		return "";
	}
	
	/**
	 * 自定义接口
	 * 
	 * @param jsonData 预留参数
	 * @return String 登录插件返回的字符串,不支持时为空字符串
	 */
	@Override
	public String customAction(JSONObject jsonData, ActionListener listener) {
		// jsonData is only logged, not passed to the plugin; it must be non-null. A null plugin
		// result is returned as "".
		Log.d("CustomActionData", jsonData.toString());
		String callbackStr="";
		if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "customAction")){
			callbackStr=RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "customAction");
			if(callbackStr==null){
				callbackStr="";
			}
		}
		return callbackStr;
	}
	
	//发送注册事件
	public void registEvent(GameUserInfo info){
		
		Log.d(LOG_TAG, info.toString());
		
		// Sends "completed_registration" to each analytics plugin with registration_method fixed
		// to "client".
		for(String pluginId : RSDKAnalytics.getInstance().getPluginId()){
			Map<String,String> arg = new HashMap<String, String>();
			arg.put("game_user_id", info.gameUserID);
			arg.put("platform_user_id", info.platformUserID);
			arg.put("game_user_name", info.gameUserName);
			arg.put("server_id", info.zoneID);
			arg.put("server_name", info.zoneName);
			arg.put("level",info.level);
			arg.put("registration_method", "client");
			RSDKAnalytics.getInstance().logEvent(pluginId, "completed_registration", arg);
		}
	}
	
	/**
	 * 游戏登录回调
	 * 
	 * @param jsonData 用户信息
	 * 
　	 *  包含以下字段： 
	 *  pid, gameid, username, userlv, zoneid, zonename,
	 *  isnew, backday, inguide, ispayuser, ext
	 */
	
		@Override
		public String gameLoginCallback(JSONObject data) {
			Log.d("RSDK", "gameLoginCallback start");
			// Null data returns "" without calling the base class.
			if(null==data){
				return "";
			}
			// Missing fields become "" through optString, so isNew is never null below.
			String pid = data.optString("pid");
			String gameid = data.optString("gameid");
			String username = data.optString("username");
			String userlv = data.optString("userlv");
			String zoneid = data.optString("zoneid");
			String zonename = data.optString("zonename");
			String isnew = data.optString("isnew");
			String backday = data.optString("backday");
			String inguide = data.optString("inguide");
			String isPayUser = data.optString("ispayuser");
			String ext = data.optString("ext");
			
			GameUserInfo userInfo=new GameUserInfo();
			userInfo.platformUserID=pid;
			userInfo.isPayUser=isPayUser;
			userInfo.gameUserID=gameid;
			userInfo.zoneID=zoneid;
			userInfo.gameUserName=username;
			userInfo.zoneName=zonename;
			userInfo.backday=backday;
			userInfo.inGuide=inguide;
			userInfo.isNew=isnew;
			userInfo.level=userlv;
			userInfo.logType="0";
			userInfo.extData=ext;
		
			// Only isnew "1" marks this as a registration (logType "1") and logs the registration
			// event before the login event; otherwise logType stays "0".
			if (userInfo.isNew.equals("1"))
			{
				userInfo.logType="1";
				registEvent(userInfo);
			}
			// Order: user info goes to the login plugin, then the login analytics, the social user
			// id, and the push alias when a push token was obtained.
			RSDKUser.setGameUserInfo(_currentLoginPluginId, userInfo);
			loginEvent(userInfo);
			setUserId(username,pid,gameid);
			if(getPushTokenSuccess){
			RSDKPush.getInstance();
			RSDKPush.setAlias(gameid);
			}
			Log.d("RSDK", "gameLoginCallback end");
			return super.gameLoginCallback(data);
		}
		
		/**
		 * Sends "completed_pay" for the item to each analytics plugin; server_name carries the
		 * zone id, as server_id does.
		 */
		public void purchaseEvent(StoreItem item,String platformOrderId)
		{
			for(String pluginId : RSDKAnalytics.getInstance().getPluginId()){	
				Map<String,String> arg = new HashMap<String, String>();
				arg.put("game_user_id", item.getGameID());
				arg.put("platform_user_id",item.getPlatformUID());
				arg.put("level", item.getUserLv());
				// An empty or null VIP level is sent as "0".
				arg.put("vip_level",!"".equals(item.getUserVIPLv())&&item.getUserVIPLv()!=null?item.getUserVIPLv():"0");
				arg.put("server_id", item.getZoneID());
				arg.put("server_name", item.getZoneID());
				arg.put("content_id", item.getID());
				arg.put("currency", item.getCurrency());
				Log.d("currency", item.getCurrency());
				arg.put("price",item.getTotalPrice()+"");			
				arg.put("channel", "iap");
				arg.put("content_type","Diamond");
				arg.put("num_items",item.getGoldNum());
				arg.put("num_transactions","1");
				arg.put("game_orderid", item.getOrder());
				arg.put("platform_orderid",platformOrderId);
				RSDKAnalytics.getInstance().logEvent(pluginId, "completed_pay", arg);		
			}	
		}
		
		@Override
		public String forceUpdateApp(JSONObject data,ActionListener listener){
			// Opens updateUrl with ACTION_VIEW; data must be non-null, and a missing key parses to
			// an empty URI.
			Uri uri = Uri.parse(data.optString("updateUrl"));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			getCurrentActivity().startActivity(it);
			return "";
		}

		/**
		 * Sends "user_update" to each analytics plugin, with vip_level always "0".
		 */
		private void updateEvent(GameUserInfo userInfo){
			
			for(String pluginId : RSDKAnalytics.getInstance().getPluginId()){
				Map<String,String> arg = new HashMap<String, String>();
				arg.put("game_user_id", userInfo.gameUserID);
				arg.put("platform_user_id", userInfo.platformUserID);
				arg.put("game_user_name", userInfo.gameUserName);
				arg.put("level", userInfo.level);
				arg.put("server_id", userInfo.zoneID);
				arg.put("server_name", userInfo.zoneName);
				arg.put("vip_level","0");
				RSDKAnalytics.getInstance().logEvent(pluginId, "user_update", arg);
			}
		}
		
		@Override
		public String getRayNoviceGuideEnd(){
			// Sends "completed_tutorial" with no arguments to each analytics plugin before the
			// base handling.
			for(String pluginId: RSDKAnalytics.getInstance().getPluginId()){		
				HashMap<String,String> arg = new HashMap<String, String>();
				RSDKAnalytics.getInstance().logEvent(pluginId, "completed_tutorial", arg);
			}
			return super.getRayNoviceGuideEnd();
		}
		
		@Override
		public String getRayUserLvUp(JSONObject lvUpPlayerInfo){
			
			Log.d("RSDK", "getRayUserLvUp start");
			// lvUpPlayerInfo must be non-null. Unlike gameLoginCallback, this method marks logType
			// "2", sends only the update event and does not call the base class.
			String pid = lvUpPlayerInfo.optString("pid");
			String gameid = lvUpPlayerInfo.optString("gameid");
			String username = lvUpPlayerInfo.optString("username");
			String userlv = lvUpPlayerInfo.optString("userlv");
			String zoneid = lvUpPlayerInfo.optString("zoneid");
			String zonename = lvUpPlayerInfo.optString("zonename");
			String isnew = lvUpPlayerInfo.optString("isnew");
			String backday = lvUpPlayerInfo.optString("backday");
			String inguide = lvUpPlayerInfo.optString("inguide");
			String isPayUser = lvUpPlayerInfo.optString("ispayuser");
			String ext = lvUpPlayerInfo.optString("ext");
			
			GameUserInfo userInfo=new GameUserInfo();
			userInfo.platformUserID=pid;
			userInfo.isPayUser=isPayUser;
			userInfo.gameUserID=gameid;
			userInfo.zoneID=zoneid;
			userInfo.gameUserName=username;
			userInfo.zoneName=zonename;
			userInfo.backday=backday;
			userInfo.inGuide=inguide;
			userInfo.isNew=isnew;
			userInfo.level = userlv;
			userInfo.logType="2";
			userInfo.extData=ext;
			
			
			RSDKUser.setGameUserInfo(_currentLoginPluginId, userInfo);
			
			updateEvent(userInfo);
			
			Log.d("RSDK", "getRayUserLvUp end");
			return "";
		}
		
		/**
		 * 在meta-data配置了getsocial_setuserid_flag时,向社交插件设置用户信息
		 * @param userName 显示名
		 * @param PID 平台用户ID,为空时使用GID
		 * @param GID 游戏用户ID
		 */
		private void setUserId(String userName,String PID,String GID){
			
			// Without the getsocial_setuserid_flag meta-data entry, the social plugin gets no user
			// info.
			if(RayMetaUtil.getMetaValue(parent, "getsocial_setuserid_flag","string")==null)
			{
				return;
			}
			Map<String, String>map=new HashMap();
			map.put("displayname", userName);
			// Example: PID "" and GID "g1" send userid "g1"; a non-empty PID is always used as is.
			map.put("userid", "".equals(PID)?GID:PID);
			if("2".equals(userType)){
				map.put("isfblogin", "true");
				map.put("token", fbToken);
			}
			
			// The parameter is HashMap.toString output in the {key=value, ...} form, not JSON, and
			// key order follows the hash map.
			RSDKParam setuser=new RSDKParam(map.toString());
			RSDKSocial.getInstance().callFunction("setUserId",setuser );
		}
		
		//获取fb好友信息
		@Override
		public void getFriend(JSONObject data){
			System.out.println("getFriend parms-->"+data.toString());
			// data must be non-null; it is passed as one JSON string to the social plugin's friend
			// query.
			RSDKParam info=new RSDKParam(data.toString());
			RSDKSocial.getInstance().callFunction("fbGetFriendsInfo",info);
		}
		
		@Override
		public void getMyInfo(JSONObject data){
			System.out.println("getmyinfo parms-->"+data.toString());
			RSDKParam info=new RSDKParam(data.toString());
			RSDKSocial.getInstance().callFunction("fbGetMyInfo",info);
		}
		
		@Override
		public String showCustomPanel(JSONObject data,ActionListener listener){
			// "parms" must hold a JSON string; only type "1" opens the friends list, and
			// unparsable input does nothing.
			if(null!=data){
				System.out.println("showCustomPanel data-->"+data);
				try {
					JSONObject json=new JSONObject(data.optString("parms"));
					String type=json.optString("type");
					if("1".equals(type)){
						RSDKSocial.getInstance().callFunction("showFriendsList");
					}
				} catch (JSONException e) {
				}
			}
			return "";
		}
		
		private void showTip(final String msg){
			// runOnUiThread lets the toast be shown from any calling thread; parent is the toast
			// context.
			getCurrentActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(parent, msg, Toast.LENGTH_SHORT).show();					
				}
			});
			
		}	
		
		@Override
		public String getPlatformCustomChannelId(){
			
			System.out.println("getPlatformCustomChannelId"+"init");
			String result="";
			// Returns the plugin's string when supported, otherwise "".
			if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "getPlatformCustomChannelId")){
				System.out.println("RSDKUser"+"getPlatformCustomChannelId");
				result= RSDKUser.getInstance().callStringFunction(_currentLoginPluginId, "getPlatformCustomChannelId");
				System.out.println("getPlatformCustomChannelId-->"+result);
			}else{
				System.out.println("getPlatformCustomChannelId-->"+"return");
				return result;
			}
			
			return result;
		}
		
		public String getFbUserEmail(){
			
			// When supported, returns whatever _fbUserEmail holds after the plugin call; otherwise
			// "" without reading the stored email.
			if(RSDKUser.getInstance().isFunctionSupported(_currentLoginPluginId, "getFbUserEmail")){
			
				RSDKUser.getInstance().callFunction(_currentLoginPluginId, "getFbUserEmail");
				System.out.println("getFbUserEmail.."+_fbUserEmail);
				return _fbUserEmail;
			}else{
				return "";
			}
			
			
			
		}
		
		public String getInviterUserId(){
			// Returns "" when the getsocial_fbinviter_flag meta-data entry is absent; otherwise
			// returns _inviteUserId after asking the social plugin.
			if(RayMetaUtil.getMetaValue(parent, "getsocial_fbinviter_flag","string")==null)
			{
				return "";
			}
			RSDKSocial.getInstance().callFunction("getInviterUserId");
			System.out.println("_inviterfbUserId.."+_inviteUserId);
			return _inviteUserId;
		}
		
		@Override
		public String getLoadEnd(JSONObject data){
			// From now on, login failure and cancel callbacks are reported to the game.
			isloadend=true;
			Log.d("AndroidRsdkService", "isloadend:"+isloadend);
			return "";
		}
		
		@Override
		public String getPlatformPrefix(){
			// Reads "platformprefix" from the game configuration and returns it unchanged.
			String platformprefix = GameAPI.getConfigData("platformprefix");
			System.out.println("PlatformPrefix:"+platformprefix);
			return 	platformprefix;
		}
		
	/******************************************Native Interface List END***************************************************/
}
