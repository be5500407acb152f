/*
 * Adapts the Facebook wrapper to the share plugin interface. The constructor initializes the SDK
 * with the developer info, and share checks init and network state before forwarding the request.
 * Every result is reported to ShareWrapper. The activity and reporting interface are static, so
 * actionResult always uses whichever instance was constructed most recently.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class ShareFacebook implements InterfaceShare{
	/**
	 * The constructor casts the given context to this type, so it must be an Activity.
	 */
	private static Activity mActivity = null;
	private static InterfaceShare mShareInterface = null;
	private static boolean mDebug = false;
	public ShareFacebook(Context context) {
		mActivity = (Activity)context;
		mShareInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}
	
	public static void actionResult(int ret, String msg){
		System.out.println("actionResult code="+ret+" msg="+msg);
		com.peltetra.framework.ShareWrapper.onShareResult(mShareInterface, ret, msg);
	}
	
	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {

		// Init results are mapped to code 0 on success and code 1 on failure, whatever code the
		// wrapper passes.
		ILoginCallback callback = new ILoginCallback(){

			@Override
			public void onFailed(int ret, String msg) {
				actionResult(1, msg);
			}

			@Override
			public void onSuccessed(int ret, String msg) {
				actionResult(0, msg);
			}};
			if(!FacebookWrapper.initSDK(mActivity, cpInfo,callback)){
				actionResult(1, "FacebookWrapper.initSDK false");
				return;
			}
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

	/**
	 * Matches by name only against all public methods, including those inherited from Object. So
	 * "share" returns true, "toString" returns true as well, and parameter lists are ignored.
	 */
	public boolean isSupportFunction(String methodName) {
		boolean ret = false;
		Method[] method = ShareFacebook.class.getMethods();
		for(int i = 0; i < method.length; i++){
			if(method[i].getName().equals(methodName)){
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		mDebug = bDebug;
		FacebookWrapper.setDebugMode(mDebug);
	}

	@Override
	public void share(final Hashtable<String, String> shareInfo) {
		System.out.println("facebook share-->"+shareInfo);
		if(!FacebookWrapper.isInited()){
			ShareWrapper.onShareResult(ShareFacebook.this, 1, "inited fialed!");
			return;
		}
		
		// Both precondition failures report code 1 and return without calling the share API.
		if(!FacebookWrapper.networkReachable(mActivity)){
			ShareWrapper.onShareResult(ShareFacebook.this, 1, "Network not available!");
			return;
		}
			
		// Unlike init, share results pass the wrapper's own code through unchanged.
		FacebookWrapper.share(mActivity, shareInfo, new ILoginCallback() {
			@Override
			public void onSuccessed(int ret, final String info) {
				ShareWrapper.onShareResult(ShareFacebook.this, ret, info);
			}
			
			@Override
			public void onFailed(int ret, final String info) {
				ShareWrapper.onShareResult(ShareFacebook.this, ret, info);
			}
		});
	}
	

}
