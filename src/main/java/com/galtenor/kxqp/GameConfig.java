package com.galtenor.kxqp;

import com.galtenor.kxqp.util.CommonData;

/**
 * The servers VersionManagerExt talks to. Callers append "/name.php", so the address has no
 * trailing "/"; it comes from CommonData's one server setting.
 */
public class GameConfig {
	/** 游戏的服务器地址 */
	public static final String GAME_URL = trimSlash(CommonData.multiOpenServerHostUrlSsl);

	private static String trimSlash(String url) {
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
