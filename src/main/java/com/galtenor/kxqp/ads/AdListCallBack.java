/*
 * Callback base that a list ad reports to: an error with a message and count, a load with its
 * container, and a click with the position.
 */
package com.galtenor.kxqp.ads;

import android.view.ViewGroup;

public abstract class AdListCallBack {
	public ViewGroup native_contain;
	public boolean isAttached=false;
	public abstract void onError(String errorMsg,int count);
	public abstract void onAdLoaded(ViewGroup native_contain, Ads_TongjiData mTongjiData);										//当广告加载完毕后回调
	public abstract void onAdclick(Ads_TongjiData mTongjiData, NativeListAd mNativeListAd, int position);	//当广告被点击后回调
}
