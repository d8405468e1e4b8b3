/*
 * Base for a single native ad. A subclass fills the title, body and image fields and carries out
 * the request. This class keeps the context, callback and owning factory, resolves the standard
 * view ids by name and times requests. On failure it can hand the request to the next factory in
 * the chain; the constructor records the owning factory through setRootFactory.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

//创建类的原因是为了标准化操作.
public abstract class NativeAd extends BaseAd{
	public static final String ID_NATIVE_AD_BODY = "native_ad_body";
	public static final String ID_NATIVE_AD_CALL_TO_ACTION = "native_ad_call_to_action";
	public static final String ID_NATIVE_AD_ICON = "native_ad_icon";
	public static final String ID_NATIVE_AD_MEDIA = "native_ad_media";
	public static final String ID_NATIVE_AD_SOCIAL_CONTEXT = "native_ad_social_context";
	public static final String ID_NATIVE_AD_TITLE = "native_ad_title";

	/**
	 * Taken from the runtime class, so log lines show the subclass name.
	 */
	protected final String TAG = getClass().getSimpleName();
	protected Context context;//上下文ContextApplication
	protected AdCallBack callback;//建议使用此属性记录回调对象

	protected AdsFactory rootFactory;
	public long timeOfGetNAD = -1; //请求一个原生广告所经历的时间
	/**
	 * -1 means no request has started; nothing in this class sets it.
	 */
	protected long request_start_time=-1;

	protected String ad_title;

	protected String ad_body;

	protected String ad_iconUrl;

	protected String ad_imageUrl;

	//原生接口里的组件id
	public int id_native_ad_media;
	public int id_native_ad_body;

	public int id_native_ad_social_context;
	public int id_native_ad_title;
	public int id_native_ad_call_to_action;
	public int id_native_ad_icon;



	public String getAd_title() {
		return ad_title;
	}

	public String getAd_body() {
		return ad_body;
	}

	public String getAd_iconUrl() {
		return ad_iconUrl;
	}

	public String getAd_imageUrl() {
		return ad_imageUrl;
	}

	public NativeAd(AdsFactory Factory)
	{
		super();
		setRootFactory(Factory);
	}

	protected void initEid(Context context)
	{
		//已经初始化
		if(id_native_ad_call_to_action!=0)return;

		id_native_ad_icon= ObtainData.idOfId(ID_NATIVE_AD_ICON, context);
		id_native_ad_title=ObtainData.idOfId(ID_NATIVE_AD_TITLE, context);
		id_native_ad_body=ObtainData.idOfId(ID_NATIVE_AD_BODY, context);
		id_native_ad_media=ObtainData.idOfId(ID_NATIVE_AD_MEDIA, context);
		id_native_ad_social_context=ObtainData.idOfId(ID_NATIVE_AD_SOCIAL_CONTEXT, context);
		id_native_ad_call_to_action=ObtainData.idOfId(ID_NATIVE_AD_CALL_TO_ACTION, context);
	}


	public void setCallback(AdCallBack callback)
	{
		this.callback=callback;
	}

	/**
	 * native ad ui 
	 * @param placeId 用来区分不同模块的广告
	 */
	public abstract void setPlaceId(int placeId);

	public void applyNativeAd()
	{
		// A null context or callback is only logged; the request still goes to the two-argument
		// method, so subclasses receive the nulls.
		if(context==null)
		{
			Log.v(TAG, "Error:context don't have value");
		}
		else if(callback==null)
		{
			Log.v(TAG, "adListener don't have value");
		}
		this.applyNativeAd(context, callback);
	}


	/**
	 * 外部请求广告时调用此方法
	 * @param context
	 * @param callback
	 */
	public abstract void applyNativeAd(Context context, AdCallBack callback);


	/**
	 * Fallback for a failed request: it goes one step along the factory chain, asking the next
	 * factory for an ADTYPE_NATIVE ad and passing it the same listener. With no next factory, or
	 * no ad from it, nothing is called.
	 */
	public void defaultErrorHandle(AdCallBack adListener, Context context)
	{
		if(rootFactory!=null&&rootFactory.getNextFactory()!=null)
		{
			NativeAd obj = (NativeAd) rootFactory.getNextFactory().getAD(AdsFactory.ADTYPE_NATIVE);
			if(obj!=null)
			{
				obj.applyNativeAd(context, adListener);
			}
		}
	}

	/**
	 * 
	 * 广告是否已经加载
	 * 如果没有,请重复applyNativeAd
	 * @return
	 */
	public abstract boolean isValidOfNative();

	/**
	 * 上下文改变时,重新设置
	 * @param context
	 */
	public void setContext(Context context)
	{
		// The view ids are resolved against the new context unless they are already set.
		this.context=context;
		initEid(this.context);
	}



	/**
	 * 广告请求到展示的时间
	 * @return 返回-1表示无效
	 */
	public long requestTime()
	{
		if(request_start_time==-1)
		{
			Log.d(TAG, "no request");
			return -1;
		}
		// Example: a request started at 1000 ms and read at 1250 ms gives 250.
		return System.currentTimeMillis()-request_start_time;
	}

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
	 * 如果广告和view交互,则需要在这里告诉广告view渲染结束.
	 * view will show
	 */
	public void whenShow()
	{
		
	}
	
	public abstract void registerForViewInteraction(View arg1, List<View> clickViews);
	/**
	 * 如果应用接管广告view的点击事件,
	 * 那么应用需要在自定义的view消失时同时调用此方法
	 * @param arg1
	 */
	public abstract void unRegisterForViewInteraction(View arg1, List<View> clickViews);
	
	/**
	 * 清除广告信息
	 */
	public abstract void destroy();

}
