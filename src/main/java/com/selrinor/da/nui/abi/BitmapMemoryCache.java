package com.selrinor.da.nui.abi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of bitmaps keyed by id. Entries are held through soft references, so the GC
 * can reclaim them under memory pressure and a stored id may still return null.
 */
public class BitmapMemoryCache {

	private Map<String, SoftReference<Bitmap>> bitmaps;
	private final Context context;

	/**
	 * Double-checked locking on the volatile instance. Only the first caller's context is kept;
	 * context arguments from later calls are ignored.
	 */
	public static BitmapMemoryCache getInstance(Context context) {
		if (instance == null) {
			synchronized (BitmapMemoryCache.class) {
				if (instance == null) {
					Context appContext = context.getApplicationContext();
					// Falls back to the given context when getApplicationContext returns null.
					appContext = appContext != null ? appContext : context;
					instance = new BitmapMemoryCache(appContext);
				}
			}
		}
		return instance;
	}

	private static volatile BitmapMemoryCache instance;

	private BitmapMemoryCache(Context context) {
		this.context = context;
		bitmaps = new ConcurrentHashMap<>();
	}

	public Bitmap getBitmap(String id) {
		// A null or empty id returns null here, and putBitmap drops such ids.
		if (TextUtils.isEmpty(id)) {
			Log.d("MemoryCacheRepository", "getAppIconBitmap: id is empty");
			return null;
		}
		SoftReference<Bitmap> reference = bitmaps.get(id);
		return reference != null ? reference.get() : null;
	}

	public void putBitmap(String id, Bitmap icon) {
		if (TextUtils.isEmpty(id)) {
			Log.d("MemoryCacheRepository", "setAppIconBitmap: id is empty");
			return;
		}
		// Replaces any earlier entry for the id. A null icon is stored as a reference to null, so
		// getBitmap returns null.
		bitmaps.put(id, new SoftReference<>(icon));
	}

	public void initMemoryCache() {
		Log.d("MemoryCacheRepository", String.format("MemoryCacheRepository/initMemoryCache:thread(%s) mContext(%s)",Thread.currentThread().getName(), context));
		// Preferences are opened first, then cache files are initialized.
		initPreferences();
		initCacheFiles();
	}

	private void initCacheFiles() {
		CacheInitializer.initialize(context);
	}

	private void initPreferences() {
		// Mode 0 is Context.MODE_PRIVATE. The returned preferences are discarded; the call only
		// opens the file.
		openPreferences("statistics", 0);
		openPreferences("playTime", 0);
		openPreferences("adSwitcher", 0);
		openPreferences("app_use_time_file", 0);
		openPreferences("lock_app", 0);
		openPreferences("deleRomm", 0);
		openPreferences("offLineClick", 0);
		openPreferences("OFFLINECLICKCC_FILE_NAME", 0);
		openPreferences("pkgUpdateInfo", 0);
		openPreferences("has_free_tip", 0);
		openPreferences("USERINFO", 0);
		openPreferences("private_toggle", 0);
		openPreferences("firstStart", 0);
		openPreferences("inner_app", 0);
		openPreferences("data_move", 0);
		openPreferences("playTime", 0);
		openPreferences("settings", 0);
		openPreferences("first_animation", 0);
		openPreferences("adSwitcherTime", 0);
		openPreferences("permissionSp", 0);
		openPreferences("gameCenter_setting", 0);
		openPreferences("permission_file", 0);
		openPreferences("v_p_temp", 0);
	}

	private void openPreferences(String name, int mode) {
		context.getSharedPreferences(name, mode);
	}

}
