package cn.mibetia.supersdk.file;

import android.app.Activity;

import cn.mibetia.supersdk.openinternal.ResponseInit;

/**
 * Keeps the Super SDK server's init answer for the running game.
 */
public class SdkManager {
	private static SdkManager instance;
	private ResponseInit init;

	public static synchronized SdkManager get() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	public void saveInit(Activity activity, ResponseInit init) {
		this.init = init;
	}

	public ResponseInit getInit(Activity activity) {
		return init;
	}
}
