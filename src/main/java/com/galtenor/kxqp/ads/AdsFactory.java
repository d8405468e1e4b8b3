/*
 * Base for each supplier's ad factory. A factory hands out ad objects by ADTYPE_* code through
 * getAD and reports a version string. It links to a next factory, so NativeAd and NativeListAd can
 * fall back one step along that chain when a request fails. Supplier codes 1 to 7 are the values
 * InitFactory.getFactoryByType switches on.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;

//广告工厂类,所有广告工厂必须继承此类.
public abstract class AdsFactory extends BaseAd {
	public final String TAG="AdsFactory";

	public final static int ADTYPE_BANNER = 0;		// 图片横幅型广告型广告类型
	public final static int ADTYPE_NATIVE = 1;		// 信息流型广告类型
	public final static int ADTYPE_INTERSTITIAL = 2;// 插屏型广告类型
	public final static int ADTYPE_NATIVELIST = 3;	// 信息流列表型广告类型
	public final static int ADTYPE_SPLASH = 4;		// 闪屏型广告类型
	public final static int ADTYPE_CPU = 5;			// cpu类型
	public final static int DEFAULT_AD_TYPE = -1;	// 默认类型
	public final static int  AD_TYPE_MAX=8;

	/**
	 * 清除广告信息
	 */
	public void destory() {

	}

	/**
	 * 百度
	 */
	public final static int BD = 1;


	/**
	 * 豌豆荚
	 */
	public final static int WDJ = 2;


	/**
	 * 自己广告的banner
	 */
	public final static int OWNBANNERTYPE = 3;

	/**
	 * 掌厂的广告
	 */
	public final static int ZH = 4;


	/**
	 * 集成广告
	 */
	public final static int JC =5;


	/**
	 * 阿里妈妈广告
	 */
	public final static int AL = 6;


	public final static int JD = 7;//京东



	/**
	 * 获取广告数据
	 * @param adType 广告类型,见ADTYPE_*常量
	 * @return
	 */
	public abstract Object getAD(int adType);

	/**
	 * 版本号
	 */
	protected String version = "0";

	/**
	 * 查询jar包版本号
	 * @return
	 */
	public String getJarVersion() {
		return version;
	}

	/**
	 * Null ends the chain, and the fallback handlers then call nothing.
	 */
	private AdsFactory nextFactory;//保存下一个公司的广告工程类
	
	public AdsFactory getNextFactory()
	{
		return this.nextFactory;
	}
	/**
	 * 设置后一位广告.当为空,或当请求后一位广告也失败时
	 * @param factory
	 */
	public void setNextFactory(AdsFactory factory)
	{
		this.nextFactory=factory;
	}
	public AdsFactory() {
		super();
	}

	/**
	 * The context is ignored; the implicit super() still runs.
	 */
	public AdsFactory(Context context) {

	}
}
