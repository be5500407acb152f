/*
 * Defines what each channel supplies. The id, name, init, login, pay and logout have to be
 * implemented, while every other hook defaults to doing nothing or answering false. A feature's
 * isHas query and its matching action are separate overrides, so overriding only one leaves the
 * other at its default.
 */
package cn.mibetia.supersdk.openinternal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;

/**
 * A channel (third partner) the Super SDK runs over. A channel without a feature keeps the empty
 * default.
 */
public abstract class SdkOfThirdPartner {

	/**
	 * The channel's numeric id; the Tencent channel answers 1101.
	 */
	public abstract int getThirdPartnerId();

	public abstract String getThirdPartnerName();

	public abstract void init(Activity act, InitInfo initInfo, SuperInitListener listener);

	/**
	 * Implementations report through the listener. The Tencent channel answers later, after its
	 * chooser activity and its server requests.
	 */
	public abstract void login(Activity act, SuperLoginListener listener);

	/**
	 * A channel without billing may answer onCancel, as the Tencent channel does.
	 */
	public abstract void pay(Activity act, PayInfo payInfo, SuperPayListener listener);

	public abstract void logout(Activity act, SuperLogoutListener listener);

	public void exit(Activity act) {
	}

	public void switchAccount(Activity activity) {
	}

	public void collectData(Activity act, CollectInfo collectInfo) {
	}

	public void enterPlatform(Activity act) {
	}

	/**
	 * These default to false, so a channel reports no such feature unless it overrides them.
	 */
	public boolean isSupportFloat() {
		return false;
	}

	public boolean isHasPlatform() {
		return false;
	}

	public boolean isHasSwitchAccount() {
		return false;
	}

	public boolean isHasShareBoard() {
		return false;
	}

	public boolean isHasThirdNearbyUser() {
		return false;
	}

	public void enterShareBoardView(Context activity, int shareType, String textContent,
			SuperShareListener superShareListener) {
	}

	public void registerShareShake(Context activity, int shareType, String textContent,
			SuperShareListener superShareListener) {
	}

	public void unregisterShareShake(Context activity) {
	}

	public void entryThirdNearbyUser(Context activity, SuperNearbyUserListener superNearbyUserListener) {
	}

	public void setSharePic(Bitmap bm) {
	}

	public void setQQSharePic(String imgUrl) {
	}

	public void setShareContent(String content) {
	}

	/**
	 * The lifecycle hooks default to doing nothing; a channel overrides only those it needs.
	 */
	public void onCreate(Context cxt) {
	}

	public void onStart(Context context) {
	}

	public void onRestart(Context ctx) {
	}

	public void onResume(Context ctx) {
	}

	public void onPause(Context ctx) {
	}

	public void onStop(Context context) {
	}

	public void onDestroy(Context context) {
	}

	public void onNewIntent(Context context, Intent intent) {
	}
}
