package cn.mibetia.supersdk.listener;

/**
 * Outcome of the update check: 500 up to date, 501 the player quit, 502 go on without the update,
 * 503 a forced update is being installed.
 */
public interface ResultCallback {
	void callback(int code, String msg);
}
