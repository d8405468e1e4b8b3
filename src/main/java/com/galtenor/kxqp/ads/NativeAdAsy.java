/*
 * Base for ads that load asynchronously. Load success, load error and click are posted as
 * messages, and the handler routes each one to its own hook.
 */
package com.galtenor.kxqp.ads;

import android.os.Handler;
import android.os.Message;

/**
 * 描述：启动广告和原生广告类都是异步加载的。所以他们可以以同样的方式处理，
 * 只有在加载成功，加载失败，被点击的时候，进行不同的处理。
 */
public abstract class NativeAdAsy extends NativeAd{
	//定义加载成功，加载失败，被点击的编号
	public static final int LOADSUCCESS = 0;
	public static final int LOADERROR = 1;
	public static final int ADCLICKED = 2;
	
	/**
	 * new Handler() binds to the Looper of the constructing thread, so an instance must be built
	 * on a thread with a Looper, and the hooks run on that thread.
	 */
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				
			case LOADSUCCESS:
				operateWhenLoaded(msg);
				break;
			
			case LOADERROR:
				operateWhenError(msg);
				break;
				
			// Any other what value is ignored.
			case ADCLICKED:
				operateWhenClicked(msg);

			}

		};

	};
	
	protected abstract void operateWhenLoaded(Message msg);
	protected abstract void operateWhenError(Message msg);
	protected abstract void operateWhenClicked(Message msg);
	
	public NativeAdAsy(AdsFactory Factory) {
		super(Factory);
	}



}
