/*
 * Turns a supplier code into an AdsFactory instance. The code is matched against the network
 * config from FactoryData, with built-in jar and class names used when no entry matches. When a
 * jar name is known, InitialData is asked to load that jar; the class is then resolved by name
 * through Reflecting and asked for an instance via getInstance(Context). The class also holds
 * preference key names and small helpers for building keys.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.kxqp.util.Reflecting;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取广告类 此类负责获取网络上广告,并根据本地已有广告属性进行排序.
 * 
 */
public class InitFactory {

	private static final boolean DEBUG=false;
	private static final String TAG="InitFactory";

	private static ArrayList factoryData = new ArrayList();
	/**
	 * 多广告引擎库的名字
	 */
	public static final String[] JAR_NAMES={"bd","zh","jc","al"};
	/*------------------保存广告时间顺序等信息的字段---------------*/


	
	public static int b_total=1;		//banner广告在cpu列表中的数量
	public static int ch_total=1;		//频道在主页列表中的数量
	public static int sp_total=1;		//启动广告位置
	public final static int failedMaxCount=1;//失败了几次之后重新获取广告列表

	public static final String ADSP_NAME = "adSwitcher";

	public static final String KEY_POS="pos";
	public static final String KEY_TIME="time";
	public static final String KEY_FLAG="flag";
	public static final String KEY_TITLE="title";
	public static final String KEY_FAILE_COUNT = "failedcount";	//广告获取失败的次数
	public static final String KEY_LASTTIME="lasttime";//上次获取广告的时间
	public static final String KEY_CH = "ch";	//频道
	public static final String KEY_CH_NAME = "cl";	//频道列表
	public static final String KEY_CH_TOTAL = "ch_total"; //频道要显示的属性
	public static final String KEY_CH_LASTTYPE = "lasttype";//最后一次显示的频道
	public static final String KEY_BANNER_NAME = "bl";	//banner广告
	public static final String KEY_BID = "bid";	//广告类型
	public static final String KEY_B_TOTAL = "b_total"; //banner广告要显示的属性
	public static final String KEY_TRYLUCKY_NAME = "trylucky";	//幸运转盘广告
	public static final String KEY_SPLASH_NAME = "sl";	//启动广告
	public static final String KEY_SP_TOTAL = "sp_total";	//启动广告
	public static final String KEY_CON = "con";//广告属性
	public static final String KEY_ICON_NAME = "ic";//插屏广告

	/**
	 * 门面模式统一提供获取广告对象方法.
	 * 不应该与某种广告公司绑定
	 * @param context
	 * @param con 广告ID
	 * @return
	 */
	public static AdsFactory getFactoryByType(Context context,int con)
	{
		Log.d(TAG, "getFactoryByType:_"+con);
		// The class loader is taken once from the application context and kept for later lookups.
		if(Reflecting.mClassLoader==null)
		{
			Reflecting.mClassLoader=context.getApplicationContext().getClassLoader();
		}
		String jarName = null;
		String facName = "";
		ArrayList configs=FactoryData.getFactoryData(false, context);
		boolean hasNet=false;
		for(int i=0;i<configs.size();i++)
		{
			Map item = (Map) configs.get(i);
			// Config con values are strings, so the code is compared in decimal form: 4 matches
			// "4" but not " 4".
			if(Integer.valueOf(con).toString().equals(item.get(FactoryData.KEY_CON)))
			{
				jarName=(String) item.get(FactoryData.KEY_JARNAME);
				facName=(String) item.get(FactoryData.KEY_FACTORYNAME);
				hasNet=true;
				break;
			}
		}
		// The built-in names apply only when the config has no matching entry.
		if(!hasNet)
		{
			Log.d(TAG, "type:_"+((Integer) con));
			switch (((Integer) con).intValue()) {
				case AdsFactory.BD:				//1:百度
					jarName = "bd";
					facName = "com.galtenor.kxqp.ads.baidu.BdFactory";
					break;
				case AdsFactory.ZH:         //4:掌厂广告
					jarName = "zh";
					facName = "com.galtenor.kxqp.ads.zhanghong.ZhFactory";
					Log.d(TAG, "type:_zh"+((Integer) con));
					break;

				case AdsFactory.JC:			//5:集成广告
					jarName = "jc";
					facName = "com.galtenor.kxqp.ads.jicheng.JcFactory";
					Log.d(TAG, "type:_jc"+((Integer) con));
					break;
				case AdsFactory.AL:			//6:阿里妈妈广告
					jarName = "al";
					facName = "com.galtenor.kxqp.ads.alimama.AliFactory";
					break;
				// Codes 2 and 7 keep an empty class name, so the method returns null for them, as
				// it does for any unknown code.
				case AdsFactory.WDJ:			//2:豌豆荚广告
					jarName = "wdj";
					facName = "";
					break;
				case AdsFactory.JD:			//7:京东广告
					jarName = "loadJdJar";
					facName = "";
					break;
				default:
					break;

			}
		}
		// Config entries carry the package prefix, so this test rejects only the empty built-in
		// names.
		if(facName!=null&&!"null".equals(facName)&&!"".equals(facName))
		{
			if(!TextUtils.isEmpty(jarName))
			{
				// The jar load is requested before the factory class is looked up; if InitialData
				// is not found or gives no instance, the lookup still goes ahead.
				Class cls=Reflecting.getClass("com.galtenor.kxqp.ui.InitialData");
				if(cls != null){
					Object initialData  = Reflecting.invokeMethod(Context.class, context, "getInstance", cls);
					if(initialData != null){
						Reflecting.invokeMethod(new Class[]{String.class, String.class}, new Object[]{jarName, facName}, "loadDynamicJar", initialData);
					}
				}
			}
			Class cls= Reflecting.getClass(facName);
			if(cls==null)
			{
				return null;
			}
			
			// The instance comes from a getInstance(Context) method on the factory class and is
			// cast to AdsFactory.
			AdsFactory result = (AdsFactory) Reflecting.invokeMethod(Context.class, context, "getInstance", cls);
			if(result!=null)
			{
				Log.v(TAG, jarName+" version:"+((AdsFactory)result).version);
			}

			return result;
		}else
		{

			return null;
		}
	}

	/**
	 * Maps code 1 to "1" and code 3 to "3"; any other code gives null.
	 */
	public static String convertBid(int con)
	{
		String bid=null;
		switch(con)
		{
		case AdsFactory.BD:
			bid="1";
			break;
		case AdsFactory.OWNBANNERTYPE:
			bid="3";
			break;
		default:
			break;
			
		}
		return bid;
	}

	/**
	 * Builds a per-supplier preference key: getPref("pos", 4) gives "pos_4".
	 */
	public static String getPref(String key,int con)
	{
		return key+"_"+con;
	}
}
