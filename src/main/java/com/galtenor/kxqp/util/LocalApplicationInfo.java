/*
 * Holds an application's icon, display label and package name in public, mutable fields.
 */
package com.galtenor.kxqp.util;

import android.graphics.drawable.Drawable;

public class LocalApplicationInfo {
	public Drawable icon;
	public String label;
	public String packagename;

	public LocalApplicationInfo(Drawable icon, String label, String packagename) {
		this.icon = icon;
		this.label = label;
		this.packagename = packagename;
	}

	/**
	 * Leaves icon and label null, so only the package name is set.
	 */
	public LocalApplicationInfo(String packagename) {
		this.packagename = packagename;
	}
}
