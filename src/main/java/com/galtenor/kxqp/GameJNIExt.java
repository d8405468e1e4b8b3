package com.galtenor.kxqp;

import android.os.Environment;

import java.util.Locale;

/**
 * The device facts VersionManagerExt asks for: the storage root and the system language.
 */
public class GameJNIExt {

	/** The external storage root, without a trailing "/". */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** The system language code, e.g. "zh" or "en". */
	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/** The system language code; callers compare it with "zh". */
	public static String getLanguageCode() {
		return getSystemLanguage();
	}

	/**
	 * The device flag that an apk upload reports as uflag bit 0x02. Nothing in the sources tells
	 * what sets it, so it is never set.
	 */
	public static boolean hasUploadDeviceFlag() {
		return false;
	}
}
