/*
 * Plain holder for an app's name, description, package name and icon.
 */
package com.galtenor.kxqp.yhsuper.bean;

import android.graphics.drawable.Drawable;

public class AppInfoBean {
    public String appName;
    public String appDesc;
    public String appPackageName;
    public Drawable appIcon;
}
