/*
 * Builds two Resources views, one for the running app and one for a package archive, and routes
 * lookups between them by id bits. The archive is found by scanning the class path for a main.jar
 * that holds AndroidManifest.xml. init's body runs only while both static fields are null, under a
 * lock, whichever getter is called first. It stores the app's resources in apkres, then loads the
 * archive into a fresh AssetManager by reflection and wraps it in this class as mainres. On
 * mainres, getColor and getDrawable keep ids that isMain accepts and send others to apkres with
 * bit 30 set; getIdentifier falls back to apkres and clears the top two bits of its answer.
 */
package com.galtenor.kxqp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class PlatformResources extends Resources{
	private static final String TAG = "PlatformResources";
	private static String mPkgName;
	/**
	 * Both fields are shared by every instance and set at most once, because init's body only runs
	 * while both are still null.
	 */
	private static Resources mainres,apkres;
	private static boolean DEBUG = false;

	private static final String MAINJAR_TAG = "AndroidManifest.xml";
	/**
	 * Overwritten on each init call; the overridden lookups pass it back into getApkResources.
	 */
	private static Context mContext;

	private PlatformResources(String packageName, AssetManager assets, DisplayMetrics metrics, Configuration config) {
		super(assets, metrics, config);
		// mPkgName is static, so the package name from the last constructed instance is the one
		// getIdentifier searches under.
		this.mPkgName = packageName;
	}

	//需要找到的是非开箱qp包的asset中的资源
	private int calculateId(int ori_id) {
		// Sets bit 30, e.g. 0x3f010002 becomes 0x7f010002; the 0x3FFFFFFF mask in getIdentifier
		// undoes this, so an id handed out there maps back to apkres here.
		return (ori_id | 0x40000000);
	}

	//需要找到的是非开箱qp包的asset中的资源
	public static Resources getApkResources(Context context) {
		init(context);
		if(apkres==null)throw new RuntimeException("PlatformResources not inited2");
		return apkres;
	}	

	public static Resources getMainResources(Context context) {
		init(context);
		// mainres stays null when any step of the archive load threw, since init only prints the
		// exception; init will not retry, because apkres is already set.
		if(mainres==null)throw new RuntimeException("PlatformResources not inited1");
		return mainres;
	}

	private static synchronized void init(Context context) {
		mContext = context;
		if(apkres==null&&mainres==null)
		{
			apkres = context.getApplicationContext().getResources();

			try {
				ClassLoader cls = Class.forName("com.galtenor.kxqp.PlatSdk").getClassLoader();

				URL url = null;
				// getResources lists every class path entry holding the manifest; the single
				// getResource call covers loaders that list none that way.
				Enumeration<URL> urls = cls.getResources(MAINJAR_TAG);
				if(urls == null || !urls.hasMoreElements()){
					url = cls.getResource(MAINJAR_TAG);
					if(url != null) {
						List<URL> resources = new ArrayList<>();
						resources.add(url);
						urls = Collections.enumeration(resources);
					}
				}

				String qpPath = null;
				
			    while (urls.hasMoreElements()) {// for androidManifest.xml in  unzip jar included by platsdk.jar
					url = urls.nextElement();
			        if (url != null) {
			            try {
			                // Each URL must be a jar: URL; any other kind fails the cast and is
			                // skipped by the empty catch. The first jar whose file name ends in
			                // main.jar is taken.
			                JarURLConnection urlcon = (JarURLConnection) url.openConnection();
			                urlcon.getJarEntry();
			        		String path = urlcon.getJarFile().getName();
			        		if(path != null && path.endsWith("main.jar")) {
			        			qpPath = path;
			        			break;
			        		}
			            } catch (Exception e) {}
			        }
				}

				// When no main.jar matched or the archive can't be parsed, packageInfo can be
				// null, the next line throws, and mainres is left null.
				PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(qpPath
			        	, PackageManager.GET_ACTIVITIES);
				String packagename = packageInfo.applicationInfo.packageName;
			    
				// The archive's path is added to a new AssetManager through the reflected
				// addAssetPath method.
				AssetManager am = AssetManager.class.newInstance();
				Method addAssetPath = am.getClass().getMethod("addAssetPath",new Class[] {String.class} );
				addAssetPath.invoke(am,new Object[] {qpPath});
				// The new view borrows the app's display metrics and configuration, so both views
				// resolve density and locale qualifiers alike.
				mainres = new PlatformResources(packagename, am, apkres.getDisplayMetrics(), apkres.getConfiguration());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override public int getColor(int id) throws NotFoundException {
		if(isMain(id)) {
			return super.getColor(id);
		}
		else {
			return getApkResources(mContext).getColor(calculateId(id));
		}
	}

	@Override public Drawable getDrawable(int id) {
		if(isMain(id)) {
			return super.getDrawable(id);
		}
		else {
			return getApkResources(mContext).getDrawable(calculateId(id));
		}
	}

	@Override public int getIdentifier(String name, String defType, String defPackage) {
		// The caller's defPackage is replaced by mPkgName here; only a non-positive result falls
		// through to apkres, which does get the caller's defPackage.
		int id = super.getIdentifier(name, defType, mPkgName);
		if(id > 0) {
			return id;
		} else {// 对于sdk包内的资源，需要去sdk的qp内资源中取
			int apkId = getApkResources(mContext).getIdentifier(name, defType, defPackage);
			// A miss (0) stays 0. Otherwise, e.g. 0x7f020001 becomes 0x3f020001, which fails
			// isMain, so getDrawable later routes it back to apkres through calculateId.
			return apkId &  0x3FFFFFFF;
		}
	}

	@Override public CharSequence getText(int id) throws NotFoundException {
		// Unlike getColor and getDrawable, text is never redirected to apkres.
		return super.getText(id);
	}

	private boolean isMain(int id) {
		if(isSystemResource(id))
			return true;//系统资源
			
		// The masked value is either 0 or 0x40000000, so this is true exactly when bit 30 is set.
		if((id & 0x40000000) > 0) 
			return true;
		return false;
	}

	private boolean isSystemResource(int id) {
		//is 系统资源
		if((id & 0x40000000) == 0
			&&(id & 0x20000000) == 0
			&&(id & 0x10000000) == 0)
		{
			// True only when bits 28, 29 and 30 are all clear, e.g. 0x01080000; such ids are
			// served by this object.
			return true;
		}
		else 
			return false;
	}
}
