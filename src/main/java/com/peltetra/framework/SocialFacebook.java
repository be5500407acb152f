/*
 * Adapts the Facebook wrapper to the social plugin interface. The constructor initializes the SDK,
 * and the other methods forward friend, profile and invite requests to FacebookWrapper. Init
 * results go through the static actionResult to SocialWrapper, using the static interface field
 * set by the latest constructor call. None of these requests returns data directly; getFriends and
 * inviteFriend both return null.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class SocialFacebook implements InterfaceSocial{
	/**
	 * Shared by all instances; each new construction replaces it.
	 */
	private static Activity mActivity = null;
	private static InterfaceSocial mSocialInterface = null;
	private static boolean mDebug = false;
	public SocialFacebook(Context context) {
		mActivity = (Activity)context;
		mSocialInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}
	
	public static void actionResult(int ret, String msg){
		System.out.println("actionResult code="+ret+" msg="+msg);
		SocialWrapper.onSocialResult(mSocialInterface, ret, msg);
	}
	
	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {

		// Maps init outcomes to code 0 for success and code 1 for failure, ignoring the code the
		// wrapper supplies.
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
				actionResult(1, "initSDK false");
				return;
			}
	}

	

	/**
	 * The fields argument is passed to the wrapper as given, and no result comes back through this
	 * method.
	 */
	public void fbGetFriendsInfo(String fields) {
		FacebookWrapper.getFriendsInfo(fields);
	}

	public void fbGetMyInfo(String fields) {
		FacebookWrapper.getMyinfo(fields);
	}

	public void showFriendsList() {
		// Requests the id, name and picture fields as a JSON string, in the same form
		// fbGetFriendsInfo accepts.
		FacebookWrapper.getFriendsInfo("{\"fields\":\"id,name,picture\"}");
	}

	@Override
	public Vector<Map<String, String>> getFriends(Map<String, String> params) {
		return null;
	}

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
	public String inviteFriend(Map<String, String> inviteInfo) {
		FacebookWrapper.inviteFriends(inviteInfo);
		return null;
	}

	/**
	 * Name-only match over public methods, inherited ones included. So "fbGetMyInfo" and
	 * "toString" both return true, and parameters are not compared.
	 */
	public boolean isSupportFunction(String methodName) {
		boolean ret = false;
		Method[] method = SocialFacebook.class.getMethods();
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

	public void showAchievements() {
	}

	public void showLeaderboard(String leaderboardId) {
		
	}

	public void signIn() {
		
	}

	public void signOut() {
		
	}
	
	public void submitScore(String leaderboardId, long score) {
		
	}

	public void unlockAchievement(Hashtable<String, String> achievementInfo) {
		
	}
}
