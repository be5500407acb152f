package cn.mibetia.supersdk.open;

public interface SuperLoginListener {
	void onLoginSuccess(SuperLogin login);

	void onLoginFail(String msg);

	void onLoginCancel();

	/**
	 * The account was logged out in the platform (or switchAccount was called): the game shows its
	 * login again.
	 */
	void onNoticeGameToSwitchAccount();

	void onSwitchAccountSuccess(SuperLogin login);
}
