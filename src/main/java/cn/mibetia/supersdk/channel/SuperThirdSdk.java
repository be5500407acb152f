package cn.mibetia.supersdk.channel;

import android.content.Context;

import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;

/**
 * Chooses the channel from the manifest meta-data "supersdk_channel": "tencent" for the Tencent
 * QQ/WeChat channel; otherwise the Ewan channel, "wuhuWX" being its WeChat advert type.
 */
public class SuperThirdSdk {
	private static final String CHANNEL_KEY = "supersdk_channel";
	private static String channel = "";

	public static SdkOfThirdPartner getPlatform(Context context) {
		String name = ManifestInfo.getMetaValue(context, CHANNEL_KEY);
		channel = name == null ? "" : name;
		if ("tencent".equals(channel)) {
			return SuperThirdSdkTencentMSDK.getInstance();
		}
		return SuperThirdSdkOfWHEwan.getInstance();
	}

	public static boolean isWXAdvType() {
		return "wuhuWX".equals(channel);
	}
}
