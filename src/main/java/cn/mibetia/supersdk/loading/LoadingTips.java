/*
 * Holds the default text shown while waiting.
 */
package cn.mibetia.supersdk.loading;

public class LoadingTips {
	public static final String DEFAULT_TIP = "加载中，请稍候...";
}
