/*
 * Gives the game a single entry object, created lazily under the class lock. Each method only
 * forwards its arguments to the SdkLogFile singleton, and the boolean and int queries return its
 * answer. Any checking, ordering or threading rules therefore belong to SdkLogFile. The methods
 * fall into the main flows, capability queries, sharing and nearby-user features, role binding,
 * and hooks named after the activity lifecycle callbacks.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.file.SdkLogFile;

/**
 * The Super SDK's interface for the game. Every call goes to SdkLogFile, which runs the flows and
 * records the call in its action log.
 */
public class SuperPlatform {
	/**
	 * Created on the first getInstance call; the synchronized method keeps two threads from
	 * building separate instances.
	 */
	private static SuperPlatform instance = null;

	public static synchronized SuperPlatform getInstance() {
		if (instance == null) {
			instance = new SuperPlatform();
		}
		return instance;
	}

	/**
	 * Fetched on every call rather than cached, so each call reaches whatever
	 * SdkLogFile.getInstance returns at that moment.
	 */
	private SdkLogFile sdk() {
		return SdkLogFile.getInstance();
	}

	public void init(Activity activity, InitInfo info, SuperInitListener listener) {
		sdk().init(activity, info, listener);
	}

	public void login(Activity activity, SuperLoginListener listener) {
		sdk().login(activity, listener);
	}

	public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
		sdk().pay(activity, info, listener);
	}

	public void enterPlatform(Activity activity) {
		sdk().enterPlatform(activity);
	}

	public void logout(Activity activity, SuperLogoutListener listener) {
		sdk().logout(activity, listener);
	}

	public void collectData(Activity activity, CollectInfo info) {
		sdk().collectData(activity, info);
	}

	public void switchAccount(Activity activity) {
		sdk().switchAccount(activity);
	}

	public boolean isHasPlatform() {
		return sdk().isHasPlatform();
	}

	public boolean isHasSwitchAccount() {
		return sdk().isHasSwitchAccount();
	}

	/**
	 * shareType and textContent pass through unchanged; their meaning is decided by SdkLogFile and
	 * the channel.
	 */
	public void enterShareBoardView(Context context, int shareType, String textContent,
			SuperShareListener listener) {
		sdk().enterShareBoardView(context, shareType, textContent, listener);
	}

	public void registerShareShake(Context context, int shareType, String textContent,
			SuperShareListener listener) {
		sdk().registerShareShake(context, shareType, textContent, listener);
	}

	public void unregisterShareShake(Context context) {
		sdk().unregisterShareShake(context);
	}

	public boolean isHasShareBoard() {
		return sdk().isHasShareBoard();
	}

	public boolean isHasThirdNearbyUser() {
		return sdk().isHasThirdNearbyUser();
	}

	public void entryThirdNearbyUser(Context context, SuperNearbyUserListener listener) {
		sdk().entryThirdNearbyUser(context, listener);
	}

	public void setSharePic(Bitmap bm) {
		sdk().setSharePic(bm);
	}

	public void setQQSharePic(String imgUrl) {
		sdk().setQQSharePic(imgUrl);
	}

	public void setShareContent(String content) {
		sdk().setShareContent(content);
	}

	public void exit(Activity activity) {
		sdk().exit(activity);
	}

	/**
	 * Binds the role in info to a phone number; the listener hears bindSuccess or bindCancel.
	 */
	public void bindRole(Activity activity, SuperRoleBindInfo info, SuperRoleBindListener listener) {
		sdk().bindRole(activity, info, listener);
	}

	/**
	 * Tells the listener, through roleBinded, roleUnbind or queryFailed, whether the role in info
	 * is already bound.
	 */
	public void checkBindValid(Activity activity, SuperRoleBindInfo info,
			SuperQueryRoleBindDataListener listener) {
		sdk().checkBindValid(activity, info, listener);
	}

	/**
	 * The channel's id (third partner id).
	 */
	public int getTpUid() {
		return sdk().getTpUid();
	}

	/**
	 * The lifecycle hooks take a Context rather than an Activity and forward it as given.
	 */
	public void onCreate(Context context) {
		sdk().onCreate(context);
	}

	public void onStart(Context context) {
		sdk().onStart(context);
	}

	public void onRestart(Context context) {
		sdk().onRestart(context);
	}

	public void onResume(Context context) {
		sdk().onResume(context);
	}

	public void onPause(Context context) {
		sdk().onPause(context);
	}

	public void onStop(Context context) {
		sdk().onStop(context);
	}

	public void onDestroy(Context context) {
		sdk().onDestroy(context);
	}

	public void onNewIntent(Context context, Intent intent) {
		sdk().onNewIntent(context, intent);
	}
}
