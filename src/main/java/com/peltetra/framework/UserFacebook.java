/*
 * Adapts the Facebook wrapper to the user plugin interface. The constructor initializes the SDK,
 * login runs on the main thread once initialization has succeeded, and account queries are read
 * from FacebookWrapper. Results reach UserWrapper through the static actionResult, which uses the
 * interface stored by the latest constructor, so all results are attributed to that instance.
 * accountSwitch logs out through the Facebook LoginManager directly rather than through the
 * wrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;

import com.facebook.login.LoginManager;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class UserFacebook implements InterfaceUser {

	/**
	 * The constructor casts the given context to this type, so it must be an Activity.
	 */
	private static Activity mActivity = null;
	private static InterfaceUser mUserInterface = null;
	private static boolean mDebug = false;

	public UserFacebook(Context context) {
		mActivity = (Activity)context;
		mUserInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}
	
	public static void actionResult(int ret, String msg){
		System.out.println("actionResult code="+ret+" msg="+msg);
		com.peltetra.framework.UserWrapper.onActionResult(mUserInterface, ret, msg);
	}
	
	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		System.out.println("initDeveloperInfo invoked " + cpInfo.toString());
		// Unlike the share and social plugins, init passes the wrapper's own codes through
		// unchanged for both success and failure.
		ILoginCallback callback = new ILoginCallback(){

			@Override
			public void onFailed(int ret, String msg) {
				actionResult(ret, msg);
			}

			@Override
			public void onSuccessed(int ret, String msg) {
				actionResult(ret, msg);
			}};
			if(!FacebookWrapper.initSDK(mActivity, cpInfo,callback)){
				actionResult(1, "facebook.initSDK false");
				return;
			}
	}

	public void accountSwitch() {
		LoginManager.getInstance().logOut();
	}


	public void bindAccount(String accountInfo) {
		FacebookWrapper.bindAccount(accountInfo);
	}

	/**
	 * Reads the wrapper's r_pid field directly rather than going through a getter.
	 */
	public String getFacebookUserID() {
		return FacebookWrapper.r_pid;
	}

	public void getFbUserEmail() {
		FacebookWrapper.getUserEmail();
	}

	@Override
	public String getLoginUserType() {
		return FacebookWrapper.getLoginUserType();
	}
	
	@Override
	public String getPluginId() {
		return FacebookWrapper.getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return FacebookWrapper.getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return FacebookWrapper.getSDKVersion();
	}

	@Override
	public String getUserID() {
		return FacebookWrapper.getUserID();
	}

	@Override
	public String getUserIDPrefix() {
		return FacebookWrapper.getUserIDPrefix();
	}

	@Override
	public String getUserIDWithPrefix() {
		return FacebookWrapper.getUserIDWithPrefix();
	}

	@Override
	public boolean isLogined() {
		return FacebookWrapper.isLogined();
	}
	
	/**
	 * Matches any public method name, inherited ones included. So "login" and "accountSwitch"
	 * return true regardless of their parameters.
	 */
	@Override
	public boolean isSupportFunction(String methodName) {
		boolean ret = false;
		Method[] method = UserFacebook.class.getMethods();
		for(int i = 0; i < method.length; i++){
			if(method[i].getName().equals(methodName)){
				ret = true;
				break;
			}
		}
		return ret;
	}

		
	@Override
	public void login() {
		// The init check runs on the main thread. If the SDK is not initialized, it reports code 5
		// without starting login.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if(!FacebookWrapper.isInited()){
					actionResult(5, "initSDK fail!");
					return;
				}
				
				FacebookWrapper.userLogin(mActivity, new ILoginCallback(){
					
					

					@Override
					public void onFailed(int ret, String msg) {
						actionResult(ret, msg);
					}

					// Any successful login is reported as code 2, whatever code the wrapper gives,
					// while failures keep the wrapper's code.
					@Override
					public void onSuccessed(int ret, String msg) {
						actionResult(2, msg);
					}});
				
			}
		});
	}
	
	public void logout() {
		
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		mDebug = bDebug;
		FacebookWrapper.setDebugMode(mDebug);
	}

	/**
	 * Only prints the info; nothing is stored or sent.
	 */
	@Override
	public void setGameUserInfo(GameUserInfo info) {
		System.out.println("setGameUserInfo-->"+info);
	}
}
