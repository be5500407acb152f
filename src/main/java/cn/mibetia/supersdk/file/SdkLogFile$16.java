package cn.mibetia.supersdk.file;

import cn.mibetia.supersdk.listener.ResultCallback;

class SdkLogFile$16 implements ResultCallback {

    final SdkLogFile sdk;
    SdkLogFile$16(SdkLogFile sdk) {
		this.sdk = sdk;
	}

	/**
	 * Ignores the result. Used where the caller does not need the outcome.
	 */
	@Override
	public void callback(int code, String msg) {
	}
}
