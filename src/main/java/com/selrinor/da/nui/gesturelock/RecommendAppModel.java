/*
 * Builds lists of installed user (non-system) apps for display and stores chosen package names.
 * getUserApps drops apps with the system flag, and getAppInfoMap indexes the rest by package name.
 * getRecommendApps checks the primary, then the secondary, RecommendPackages arrays against that
 * map until count entries exist, building each AppInfoBean from PackageManager icon and label
 * lookups. Choices are persisted as one JSON array string through saveRecommendNames.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import applist.InstalledAppHelper;

import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.AppInfoBean;
import com.galtenor.kxqp.util.RecommendPackages;

import packageinfo.PackageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAppModel {

	public final Context context;
	

	public RecommendAppModel(Context context) {
		this.context = context;
	}
	
	
	/**
	 * Writes back only when remove reports that the name was present, so an absent name causes no
	 * write.
	 */
	public void removeRecommendApp(String packageName) {
		List<String> packageNames = getRecommendNames();
		if(packageNames.remove(packageName)) {
			saveRecommendNames(JsonListUtil.toJsonArray(packageNames));
		}
	}
	
	/**
	 * Returns null rather than an empty list when there is no PackageManager, and getAppInfoMap
	 * passes that null on. An app is kept only if its FLAG_SYSTEM bit is clear.
	 */
	public List<ApplicationInfo> getUserApps() {
		// 获取packagemanager实例
		PackageManager pm = context.getPackageManager();
		if(pm == null) {
			LogUtil.debug("CommAppModel", "pm is null");
			return null;
		}
		// 获取所有安装的app的包的各种信息
		List<ApplicationInfo> userAllApps = new ArrayList<>();
		List<ApplicationInfo> appInfos = InstalledAppHelper.getApplicationInfos(context);
		for (int i = 0; i < appInfos.size(); i++) {
			ApplicationInfo applicationInfo = appInfos.get(i);
			if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				userAllApps.add(applicationInfo);
			} 
		}
		LogUtil.debug("CommAppModel", "getAllAppInfo: ");
		return userAllApps;
	}

	public final HashMap<String, ApplicationInfo> getAppInfoMap() {
		List<ApplicationInfo> allApps = getUserApps();
		if (allApps == null) {
			return null;
		}
		HashMap<String, ApplicationInfo> appInfos = new HashMap<String, ApplicationInfo>();
		for (ApplicationInfo info : allApps) {
			// A package name seen twice keeps the later ApplicationInfo.
			appInfos.put(info.packageName, info);
		}
		return appInfos;
	}

	/**
	 * Never returns null. Example with count 3: if two primary packages are installed, the
	 * secondary array can add at most one more, after the primary ones.
	 */
	public List<AppInfoBean> getRecommendApps(int count) {
		List<AppInfoBean> recommendApps = new ArrayList<AppInfoBean>();
		PackageManager pm = context.getPackageManager();
		HashMap<String, ApplicationInfo> appInfoMap = getAppInfoMap();
		if (appInfoMap == null) {
			return recommendApps;
		}
		String[] primaryPackages = RecommendPackages.primary;
		addRecommendApps(pm, appInfoMap, primaryPackages, count, recommendApps);
		if (recommendApps.size() < count) {
			String[] secondaryPackages = RecommendPackages.secondary;
			addRecommendApps(pm, appInfoMap, secondaryPackages, count, recommendApps);
		}
		return recommendApps;
	}
	
	/**
	 * A package whose lookup throws is skipped silently, so the result can be shorter than the
	 * input; input order is kept.
	 */
	public List<AppInfoBean> getAppInfos(List<String> recommendNames){
		List<AppInfoBean> list = new ArrayList<>();
		PackageManager pm = context.getPackageManager();
		for (String packageName : recommendNames) {
			try {
				PackageInfo packageInfo = PackageHelper.getPackageInfo (context, packageName);
				AppInfoBean info = new AppInfoBean();
				info.appIcon = GameUtil.getAppIcon (packageInfo.applicationInfo, pm);
				info.appName = GameUtil.getAppName (packageInfo.applicationInfo, pm);
				info.appPackageName = packageName;
				list.add(info);
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	public List<String> getRecommendNames() {
		return createEmptyNameList();
	}

	public final List<String> createEmptyNameList() {
		return new ArrayList<String>();
	}

	/**
	 * Fills recommendApps in place and stops once it holds count entries. Names absent from
	 * appInfoMap, such as system or uninstalled apps, are skipped.
	 */
	public final void addRecommendApps(PackageManager pm,
			Map<String, ApplicationInfo> appInfoMap, String[] packageNames,
			int count, List<AppInfoBean> recommendApps) {
		for (String packageName : packageNames) {
			if (recommendApps.size() >= count) {
				break;
			}
			ApplicationInfo info = appInfoMap.get(packageName);
			if (info != null) {
				Drawable appIcon = GameUtil.getAppIcon(info, pm);
				String appName = GameUtil.getAppName(info,pm);
				AppInfoBean appInfo = new AppInfoBean();
				appInfo.appIcon = appIcon;
				appInfo.appName = appName;
				appInfo.appPackageName = packageName;
				if (recommendApps.size() < count) {
					recommendApps.add(appInfo);
					LogUtil.debug("CommAppModel", recommendApps.size() + "..");
				}
			}
		}
	}
	
	public final void saveRecommendNames(String values) {
		// Replaces the whole stored value under the app_info / recommend_app_list key.
		SpM.putString(context, 
				"app_info", "recommend_app_list",values);
	}
	
	/**
	 * Only package names are stored, in list order; icons and labels are rebuilt on read.
	 */
	public void saveRecommendApps(List<AppInfoBean> appInfos){
		List<String> packageNames = new ArrayList<>();
		for(int index = 0; index < appInfos.size();index++){
			packageNames.add(appInfos.get(index).appPackageName);
		}
		saveRecommendNames(JsonListUtil.toJsonArray(packageNames));
	}
	
}
