package cn.mibetia.supersdk.common;

/**
 * Super SDK settings set by code.
 */
public class SdkConfig {

	/**
	 * 1055 switches the action log (SdkLogFile) on; any other value leaves it off.
	 */
	public static int runMode = 0;
}
