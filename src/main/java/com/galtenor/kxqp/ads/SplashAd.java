/*
 * Base for splash ads: it keeps the context, callback and owning factory, and checks a request
 * start time, with -1 meaning idle, against a timeout.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.view.ViewGroup;

public abstract class SplashAd extends BaseAd{
	public final String TAG="SplashAd";
	public Context context;
	public AdSplashCallBack callBack;
	public AdsFactory rootFactory;
	
	public long requestStartTime=-1; //请求开始的时间

	public long timeout = 5000;		//请求超时时间，默认为5000ms
	

	/**
	 * must call this method when initial the ad data!
	 * eg:icon data
	 * @param rootFactory
	 */
	public void setRootFactory(AdsFactory rootFactory)
	{
		this.rootFactory=rootFactory;
		this.cloneBaseData(this.rootFactory);
	}
	/**
	 * 启动类广告请求超时
	 * @return true请求超时，否则未超时
	 */
	public boolean isRequestTimeOut()
	{
		// Elapsed time must exceed the timeout: a request started at 10000 ms is not timed out at
		// 15000 but is at 15001.
		if(isRequesting() && (System.currentTimeMillis() - requestStartTime > timeout)) 
		{
			return true;
		}
		return false;
	}	
	public abstract void setPlaceId(int pid);
	
	public SplashAd(AdsFactory factory)
	{
		setRootFactory(factory);
	}

	public abstract void applySplashAd(Context context, AdSplashCallBack callBack, ViewGroup viewGroup);

	public void setContext(Context context)
	{
		this.context=context;
	}
	
	public void setCallBack(AdSplashCallBack callBack)
	{
		this.callBack=callBack;
	}
	
	public boolean isRequesting()
	{
		return requestStartTime != -1;
	}
	
	/**
	 * 请求完毕后重置请求开始时间
	 */
	public void resetRequestStartTime()
	{
		// Returns the ad to idle, so isRequestTimeOut gives false until a new start time is set.
		requestStartTime = -1;
	}
	
	/**
	 * 清除广告信息
	 */
	public void destory()
	{
		
	}
}
