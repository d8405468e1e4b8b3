/*
 * Process-wide cache of bitmaps keyed by string id. Bitmaps are held through soft references, so
 * the garbage collector may clear them under memory pressure, and a cleared id reads back as null.
 * initMemoryCache separately opens a fixed set of preference files, then runs CacheInitializer
 * with the stored context. getInstance creates the single instance lazily, using double-checked
 * locking.
 */
package com.selrinor.da.nui.abi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapMemoryCache {

	private Map<String, SoftReference<Bitmap>> bitmaps;
	private final Context context;

	/**
	 * The context argument matters only on the first call; later calls return the existing
	 * instance and ignore it. Storing the application context means the singleton does not hold an
	 * Activity.
	 */
	public static BitmapMemoryCache getInstance(Context context) {
		if (instance == null) {
			synchronized (BitmapMemoryCache.class) {
				if (instance == null) {
					Context appContext = context.getApplicationContext();
					appContext = appContext != null ? appContext : context;
					instance = new BitmapMemoryCache(appContext);
				}
			}
		}
		return instance;
	}

	/**
	 * Volatile, so a thread that sees a non-null value outside the lock also sees a fully
	 * constructed cache.
	 */
	private static volatile BitmapMemoryCache instance;

	private BitmapMemoryCache(Context context) {
		this.context = context;
		bitmaps = new ConcurrentHashMap<>();
	}

	public Bitmap getBitmap(String id) {
		if (TextUtils.isEmpty(id)) {
			Log.d("MemoryCacheRepository", "getAppIconBitmap: id is empty");
			return null;
		}
		SoftReference<Bitmap> reference = bitmaps.get(id);
		// Returns null for an unknown id, and also for an id whose bitmap was collected or was
		// stored as null. Callers must be ready to reload.
		return reference != null ? reference.get() : null;
	}

	public void putBitmap(String id, Bitmap icon) {
		if (TextUtils.isEmpty(id)) {
			Log.d("MemoryCacheRepository", "setAppIconBitmap: id is empty");
			return;
		}
		// Overwrites any earlier entry for the same id. The wrapper keeps the map value non-null,
		// which ConcurrentHashMap requires, even when icon is null.
		bitmaps.put(id, new SoftReference<>(icon));
	}

	public void initMemoryCache() {
		Log.d("MemoryCacheRepository", String.format("MemoryCacheRepository/initMemoryCache:thread(%s) mContext(%s)",Thread.currentThread().getName(), context));
		initPreferences();
		initCacheFiles();
	}

	private void initCacheFiles() {
		CacheInitializer.initialize(context);
	}

	private void initPreferences() {
		// The returned preferences are discarded; the call only opens the file.
		openPreferences("statistics", Context.MODE_PRIVATE);
		openPreferences("playTime", Context.MODE_PRIVATE);
		openPreferences("adSwitcher", Context.MODE_PRIVATE);
		openPreferences("app_use_time_file", Context.MODE_PRIVATE);
		openPreferences("lock_app", Context.MODE_PRIVATE);
		openPreferences("deleRomm", Context.MODE_PRIVATE);
		openPreferences("offLineClick", Context.MODE_PRIVATE);
		openPreferences("OFFLINECLICKCC_FILE_NAME", Context.MODE_PRIVATE);
		openPreferences("pkgUpdateInfo", Context.MODE_PRIVATE);
		openPreferences("has_free_tip", Context.MODE_PRIVATE);
		openPreferences("USERINFO", Context.MODE_PRIVATE);
		openPreferences("private_toggle", Context.MODE_PRIVATE);
		openPreferences("firstStart", Context.MODE_PRIVATE);
		openPreferences("inner_app", Context.MODE_PRIVATE);
		openPreferences("data_move", Context.MODE_PRIVATE);
		openPreferences("playTime", Context.MODE_PRIVATE);
		openPreferences("settings", Context.MODE_PRIVATE);
		openPreferences("first_animation", Context.MODE_PRIVATE);
		openPreferences("adSwitcherTime", Context.MODE_PRIVATE);
		openPreferences("permissionSp", Context.MODE_PRIVATE);
		openPreferences("gameCenter_setting", Context.MODE_PRIVATE);
		openPreferences("permission_file", Context.MODE_PRIVATE);
		openPreferences("v_p_temp", Context.MODE_PRIVATE);
	}

	private void openPreferences(String name, int mode) {
		context.getSharedPreferences(name, mode);
	}

}
