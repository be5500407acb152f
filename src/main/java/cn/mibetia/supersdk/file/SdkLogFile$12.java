package cn.mibetia.supersdk.file;

import cn.mibetia.supersdk.open.SuperInitListener;

/**
 * Calls listener.onSuccess without a null check.
 */
class SdkLogFile$12 implements Runnable {

    final SdkLogFile sdk;
    private final SuperInitListener listener;
    SdkLogFile$12(SdkLogFile sdk, SuperInitListener listener) {
		this.sdk = sdk;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onSuccess();
	}
}
