/*
 * Stand-in for the app's WeChat share wrapper around the WeChat open SDK, which no registry
 * serves: ShareActivity loads it by name and asks it to share a text to a chat or to the moments.
 * No WeChat is reachable here, so it shares nothing and answers false.
 */
package com.galtenor.kxqp.share.exec;

import android.content.Context;
import android.util.Log;

public class WxUtil {
	private static WxUtil instance;

	public static synchronized WxUtil getInstance(Context context) {
		if (instance == null) {
			instance = new WxUtil();
		}
		return instance;
	}

	/** Shares the text to WeChat (to the moments when timeline is true); nothing is sent. */
	public boolean shareText(boolean timeline, String text) {
		Log.d("WxUtil", "shareText timeline=" + timeline + " (stand-in: not sent)");
		return false;
	}
}
