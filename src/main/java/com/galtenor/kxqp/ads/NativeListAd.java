/*
 * Base for a native ad that serves a list of items. Views are filled and registered per position,
 * and results go to an AdListCallBack kept in this class's own callback field, which hides the
 * single-ad AdCallBack field.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

public abstract class NativeListAd extends NativeAd {

	protected AdListCallBack callback;

	protected int count;//display count,for loop
	protected int index=-1;
	
	public int getCount() {
		return count;
	}
	/**
	 * @param index 不能大于count
	 */
	public void setIndex(int index) {
		// An index at or beyond count is logged but still stored; with count 3, index 3 is kept.
		if(count<=index)
		{
			Log.e(TAG, "index must less than count!!");
		}
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}


	
	public NativeListAd(AdsFactory baseData) {
		super(baseData);
	}

	//set the data of ele 
	public abstract void initElement(int position);
	//call initElement(position) first.
	public abstract void registerForViewInteraction(View arg1,List<View> clickViews,int position);
	public abstract void unRegisterForViewInteraction(View arg1,List<View> clickViews,int position);

	public void setCallback(AdListCallBack callback)
	{
		this.callback=callback;
	}

	public abstract void applyNativeAd(Context context, AdListCallBack callback);
	//this method use for forbid the
	//compile check.
	public void applyNativeAd(Context context, AdCallBack callback)
	{
		//do nothing
	};

	
	public void applyNativeAd()
	{
		if(context==null)
		{
			Log.v(TAG, "Error:context don't have value");
		}
		else if(callback==null)
		{
			Log.v(TAG, "adListener don't have value");
		}

		// Here callback is the list callback, so the call goes to the AdListCallBack overload.
		this.applyNativeAd(context, callback);
	}

	/**
	 * Falls back by asking the next factory for an ADTYPE_NATIVELIST ad and passing it the
	 * AdCallBack listener.
	 */
	public void defaultErrorHandle(AdCallBack adListener, Context context)
	{
		if(rootFactory!=null&&rootFactory.getNextFactory()!=null)
		{
			NativeListAd obj = (NativeListAd) rootFactory.getNextFactory().getAD(AdsFactory.ADTYPE_NATIVELIST);
			if(obj!=null)
			{
				obj.applyNativeAd(context, adListener);
			}
		}
	}

}
