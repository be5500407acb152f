package cn.mibetia.supersdk.channel.UI;

import android.content.Context;

/**
 * Resource ids of the Tencent login chooser, looked up by name; 0 until init runs, 0 after it when
 * the resource is missing.
 */
public class LoadResources {

	public static class layout {
		public static int ewan_supersdk_tx_payment_dialog;
	}

	public static class drawable {
		public static int ewan_supersdk_tx_login_bg;
		public static int ewan_supersdk_tx_login_qq;
		public static int ewan_supersdk_tx_login_wx;
	}

	public static void init(Context context) {
		layout.ewan_supersdk_tx_payment_dialog = id(context, "ewan_supersdk_tx_payment_dialog", "layout");
		drawable.ewan_supersdk_tx_login_bg = id(context, "ewan_supersdk_tx_login_bg", "drawable");
		drawable.ewan_supersdk_tx_login_qq = id(context, "ewan_supersdk_tx_login_qq", "drawable");
		drawable.ewan_supersdk_tx_login_wx = id(context, "ewan_supersdk_tx_login_wx", "drawable");
	}

	private static int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
