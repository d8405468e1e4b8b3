/*
 * Keeps ad supplier configuration read from the shared preferences file named by
 * InitFactory.ADSP_NAME. getFactoryData parses the JSON array under "ad" into a shared cached list
 * of maps (con, jn, and jf with the package prefix) and copies the raw array to "adold".
 * getFactoryDataOld rebuilds a fresh list from that copy. getOrderAdsFactory parses
 * comma-separated supplier codes from the JSON object under "order" into cached per-type lists,
 * each reused until a caller asks for an update.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.app.content.avds.InitFactory;

/**
 * JSON结构工厂数据类,便于后期维护和修改
 * 
 */
public class FactoryData {
	
	/**
	 * 自定义的广告工厂前缀
	 */
	public static final String KEY_FACTORYNAME_PREF = "com.galtenor.kxqp.";
	
	public static final String KEY_XMLNAME = "adsjarconfig";
	
	public static final String KEY_FACTORYNAME = "jf";
	public static final String KEY_JARNAME = "jn";
	public static final String KEY_FACTORY_ITEM = "ad";
	public static final String KEY_CON = "con";
	public final static String KEY_ORDER = "order";
	
	private static final boolean DEBUG=false;
	private static final String TAG="FactoryData";
	private static final String KEY_OLD = "old";
	
	/**
	 * 获取网络获取的广告数据
	 * @return
	 */
	public synchronized static ArrayList getFactoryData(boolean update,Context context)
	{
		// Without a context nothing can be read, so the cache is returned as it stands, possibly
		// empty.
		if(context==null)
		{
			return adConfigs;
		}
		context=context.getApplicationContext();
		if(!update&&!adConfigs.isEmpty())
		{
			return adConfigs;
		}else
		{
			
			synchronized(adConfigs)
			{
				int sdkVersion = Build.VERSION.SDK_INT;	
				// From HONEYCOMB on, multi-process mode makes the read see values written by other
				// processes; older versions get private mode.
				SharedPreferences prefs = context.getSharedPreferences(InitFactory.ADSP_NAME, (sdkVersion < Build.VERSION_CODES.HONEYCOMB) ? Context.MODE_PRIVATE: Context.MODE_MULTI_PROCESS);
				String ads = prefs.getString(KEY_FACTORY_ITEM, null);
				if (!TextUtils.isEmpty(ads))
				{
					JSONArray adsFactoryConfig = null;
					try {
						adsFactoryConfig = new JSONArray(ads);
						Log.v(TAG, "ad:"+ads+" adsFactoryConfig.length():"+adsFactoryConfig.length());
						// The cache is emptied only after the text parses as an array, so
						// unparseable text leaves the previous entries in place.
						adConfigs.clear();
						for (int i = 0; i < adsFactoryConfig.length(); i++)
						{
							JSONObject item = (JSONObject) adsFactoryConfig.opt(i);
							// optString yields "" for a missing key, so an entry without jf still
							// gets the package prefix.
							String con = item.optString(KEY_CON);
							String jarname = item.optString(KEY_JARNAME);
							String facName = item.optString(KEY_FACTORYNAME);
							
							HashMap hashData = new HashMap();
							
							hashData.put(FactoryData.KEY_CON, con);
							hashData.put(FactoryData.KEY_JARNAME, jarname);
							// Class names are stored with the package prefix, so jf "a.B" becomes
							// "com.galtenor.kxqp.a.B".
							hashData.put(FactoryData.KEY_FACTORYNAME, KEY_FACTORYNAME_PREF+facName);
							adConfigs.add(hashData);
						}
						// The parsed array is saved under "adold" with a synchronous commit;
						// getFactoryDataOld reads it back from there.
						prefs.edit().putString(FactoryData.KEY_FACTORY_ITEM+KEY_OLD, adsFactoryConfig.toString()).commit();
						return adConfigs;
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(TAG, "getFactoryData");
					}
				} else {
					Log.v(TAG, "ads:"+ads);
				}
			}
			return adConfigs;
		}
		
		
	}
	/**
	 * 获取网络获取的广告数据,取上次用过的公司广告顺序
	 * @return
	 */
	public synchronized static ArrayList getFactoryDataOld(Context context)
	{
		int sdkVersion = Build.VERSION.SDK_INT;	
		SharedPreferences prefs = context.getSharedPreferences(InitFactory.ADSP_NAME, (sdkVersion < Build.VERSION_CODES.HONEYCOMB) ? Context.MODE_PRIVATE: Context.MODE_MULTI_PROCESS);
		// Reads the copy saved by getFactoryData, not the current "ad" value.
		String ads = prefs.getString(KEY_FACTORY_ITEM+KEY_OLD, null);

		// A new list on each call, apart from the fallback path below, which returns the shared
		// cache itself.
		ArrayList<HashMap> adConfigs = new ArrayList<HashMap>();
	
		if (!TextUtils.isEmpty(ads))
		{
			JSONArray adsFactoryConfig = null;
			try {
				// Text that is not a JSON array leaves this list empty and it is returned as is.
				adsFactoryConfig = new JSONArray(ads);
				Log.v(TAG, "ad:"+ads+" adsFactoryConfig.length():"+adsFactoryConfig.length());
				adConfigs.clear();
				for (int i = 0; i < adsFactoryConfig.length(); i++)
				{
					JSONObject item = (JSONObject) adsFactoryConfig.opt(i);
					String con = item.optString(KEY_CON);
					String jarname = item.optString(KEY_JARNAME);
					String facName = item.optString(KEY_FACTORYNAME);
					
					HashMap hashData = new HashMap();
					
					hashData.put(FactoryData.KEY_CON, con);
					hashData.put(FactoryData.KEY_JARNAME, jarname);
					hashData.put(FactoryData.KEY_FACTORYNAME, KEY_FACTORYNAME_PREF+facName);
					adConfigs.add(hashData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "getFactoryData");
			}
			
		} else {
			Log.v(TAG, "old factory is null");
			// With no saved copy, the cached current config is used, loaded only if the cache is
			// empty.
			adConfigs=getFactoryData(false,context);
		}
		return adConfigs;
	}

	/*---------------励志工厂数据------*/
	/**
	 * 网络的顺序
	 */
	private static final ArrayList adConfigs=new ArrayList();//保存从网络获取到的广告数据
 	
	/**
	 * Cached supplier order for adType 0 and 3; each list is also the lock for its own reload.
	 */
	private static ArrayList bannerFactories = new ArrayList();
	private static ArrayList iconFactories = new ArrayList();
	
	
	/**
	 * 
	 * @param update 是否强制更新
	 * @param context  上下文
	 * @return
	 */
	public synchronized static ArrayList getOrderAdsFactory(boolean update, Context context)
	{
		// Delegates with adType 0, the banner list.
		return getOrderAdsFactory(update, context, 0);
	}
	/**
	 * 
	 * @param update 是否强制更新
	 * @param context  上下文
	 * @param adType  0为banner；3为插屏
	 * @return
	 */
	public static ArrayList getOrderAdsFactory(boolean update, Context context,int adType)
	{
		String key="";
		ArrayList temp=null;
		// Only 0 and 3 have caches; any other type gets a new list on each call, which is filled
		// but not kept.
		switch(adType)
		{
		case 0:
			temp=bannerFactories;
			key=InitFactory.KEY_BANNER_NAME;
			break;
		case 3:
			temp = iconFactories;
			key=InitFactory.KEY_ICON_NAME;
		break;
			default:
				temp=new ArrayList();
				Log.e(TAG, "advtype is Error!");
				break;
		
		}
		// A non-empty list is reused unless update is true; an empty one is read again.
		if(!update&&temp.size()>0)
		{
			return temp;
		}else
		{
			if(context==null)
			{
				return temp;
			}
			context=context.getApplicationContext();
			synchronized(temp)
			{
				int sdkVersion = Build.VERSION.SDK_INT;	
				SharedPreferences prefs = context.getSharedPreferences(InitFactory.ADSP_NAME, (sdkVersion < Build.VERSION_CODES.HONEYCOMB) ? Context.MODE_PRIVATE: Context.MODE_MULTI_PROCESS);
				String ads = prefs.getString(FactoryData.KEY_ORDER, null);
				if (!TextUtils.isEmpty(ads))
				{
					try {
						JSONObject order = new JSONObject(ads);
						// The entry is named by the list key plus "con"; when it is missing the
						// list is returned unchanged, so the previous order survives.
						String con = (String) order.opt(key+KEY_CON);
						Log.v(TAG, "con:"+con);
						if(con==null)
						{
							return temp;
						}

						// The list is cleared before the ids are added.
						temp.clear();
						initOder(temp,key,con);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(TAG, "getOrderAdsFactory");
					}
				}
			}
			return temp;
		}
	}
	/**
	 * Appends each comma-separated code as an Integer in the given order; a token that is not an
	 * integer is logged and skipped. For example "1,4,x, 5" adds [1, 4], because " 5" also fails
	 * parseInt.
	 */
	private static void initOder(ArrayList temp,String key,String con)
	{
		if(con==null)return;
		String[] ad_sdk = con.split(",");
		if (ad_sdk != null) {

			int length = ad_sdk.length;

			for (int i=0;i<length;i++) {
				try{
					int adcon=Integer.parseInt(ad_sdk[i]);
					temp.add(adcon);
				}catch(NumberFormatException e)
				{
					Log.e(TAG, key+"order:"+ad_sdk[i]);
				}
				
			}
		}
	}

}
