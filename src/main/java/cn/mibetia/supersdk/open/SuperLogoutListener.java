package cn.mibetia.supersdk.open;

public interface SuperLogoutListener {
	/**
	 * The channel has no exit dialog of its own: the game shows its own.
	 */
	void onGamePopExitDialog();

	void onGameExit();
}
