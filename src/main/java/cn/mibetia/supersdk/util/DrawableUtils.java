package cn.mibetia.supersdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import cn.mibetia.supersdk.ui.ViewUtils;

public class DrawableUtils {

	/**
	 * Loads an image from assets/ (for example "supersdk/ewan_supersdk_red_nor.9.png"); null when
	 * it cannot be read.
	 */
	public static Drawable getAssetDrawable(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return Drawable.createFromStream(in, path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Drawable getStateDrawable(Context context, Drawable normal, Drawable pressed) {
		return ViewUtils.createStateDrawable(normal, pressed);
	}
}
