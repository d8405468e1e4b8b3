package com.galtenor.kxqp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The counter service SmtServServiceYH starts and binds to keep itself running. */
public class SmtCntService extends Service {

	public class CntServiceHelper extends ISmtCntComp.CntCompStub
	{
	}

	private IBinder cntServiceHelper = new CntServiceHelper();

	@Override
	public IBinder onBind(Intent intent)
	{
		return cntServiceHelper;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return Service.START_STICKY;
	}
}
