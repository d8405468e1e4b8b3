/*
 * A sticky background service that keeps a companion service running, runs hourly housekeeping on
 * a timer, and turns incoming intent actions into delayed statistics uploads and package imports.
 * onCreate reads style values from GlobalConfig, posts a delayed bind to SmtCntService and
 * schedules EmptyTask. onStartCommand dispatches on the intent action, mostly by posting numbered
 * messages to the main-thread handler, which does the actual work. Much state is static (context,
 * preferences, connection, style values) and shared by the timer task, the handler and the service
 * callbacks. The state field becomes 1 while packages are added and returns to idleState when the
 * add-list-done broadcast is sent.
 */
package com.galtenor.kxqp;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.galtenor.kxqp.dispatch.DispatchHelper;
import com.galtenor.kxqp.sdk.UploadstaticData;
import com.galtenor.kxqp.swipe.GlobalConfig;
import com.galtenor.staticslio.StaticsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SmtServServiceYH extends Service {
	/**
	 * Gates verbose logging; static so the timer task and handler read the same flag.
	 */
	static boolean debug = false;
	/**
	 * Value that state is reset to once an add-apps pass has broadcast its done intent.
	 */
	public static int idleState = 2;
	/**
	 * -1 before onCreate, 0 after it, 1 while an add-apps request is running, idleState when it
	 * finishes.
	 */
	public static int state = -1;
	public static long startTime;
	private Timer timer;
	/**
	 * Runs EmptyTask; it is replaced (cancelled, then a new Timer) whenever the schedule changes,
	 * and it also serves as the lock inside EmptyTask.
	 */
	private Timer emptyTimer;
	/**
	 * Set from the "stop" extra; while true, onDestroy does not restart SmtCntService.
	 */
	private boolean stopping = false;
	/**
	 * Time the last full EmptyTask pass ended; 0 after a reschedule so the next run is not
	 * mistaken for a repeat.
	 */
	private static long lastCheckTime;

	/**
	 * Runs on the Timer thread, first 3 minutes after scheduling (3 seconds when onStartCommand
	 * reschedules) and then hourly.
	 */
	class EmptyTask extends TimerTask
	{

		@Override
		public void run()
		{
			if (debug)
			{
				Log.d(TAG, "EmptyTask run...");
			}

			if (emptyTimer != null)
			{
				synchronized (emptyTimer)
				{
					// A run less than a second after the previous pass (such as fixed-rate
					// catch-up runs after the device slept) rebuilds the timer with a fresh
					// 3-minute delay and does no work.
					if (emptyTimer != null && Math.abs(System.currentTimeMillis() - lastCheckTime) < 1000)
					{
						lastCheckTime = 0;
						emptyTimer.cancel();
						emptyTimer = null;
						try
						{
							emptyTimer = new Timer();
							emptyTimer.scheduleAtFixedRate(new EmptyTask(), 3 * 60 * 1000, 60 * 60 * 1000);
						}
						catch (Throwable e)
						{
						}
						return;
					}
				}
			}

			// The swipe service is started only when style is non-zero and no banner style is set.
			if (style != 0 && bannerStyle == -1)
			{
	            Intent i = new Intent("");
	            i.setComponent(new ComponentName(appContext.getPackageName(), "com.galtenor.kxqp.swipe.SwipeServicer"));
	            appContext.startService(i);
			}
			// Only when the platform is initialized and the package com.tencent.mm is not running,
			// a worker thread calls into DispatchHelper.
			if (GameSdk.getInstance().isPtInited() && !GameSdk.getInstance().isRunning("com.tencent.mm")) {
				Log.d(TAG, "to start com.tencent.mm");
				new Thread() {
				@Override
					public void run() {
						ArrayList<String> pkgs = new ArrayList<String>();
						Intent targetIntent = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
						pkgs.add("com.tencent.mm");
						DispatchHelper dh = DispatchHelper.getInstance(); 
						// -100 marks the code as not fetched; the result of invoke(0) is cached,
						// and a non-Integer result becomes -1111, which then selects invoke(9)
						// because it is below 2.
						if (dh.code == -100) {
							Object code = DispatchHelper.invoke(0, new Object[]{});
							dh.code = (code instanceof Integer) ? (Integer)code : -1111;
						}
						if (dh.code >= 2) {
							  DispatchHelper.invoke(27, new Object[]{});
						} else {
							  DispatchHelper.invoke(9, new Object[]{});
						}
					}
				}.start();
			}
			// Every pass that gets past the repeat check starts SmtCntService, restarting it if it
			// was stopped.
			Intent i = new Intent("");
            i.setComponent(new ComponentName(appContext.getPackageName(), "com.galtenor.kxqp.SmtCntService"));
            appContext.startService(i);

            SharedPreferences sharedPreferences = appContext.getSharedPreferences("UPLOADTIME", Context.MODE_PRIVATE);
            long currentTime = System.currentTimeMillis();
            // A missing key defaults to now, giving a difference of 0, so no report is sent until
            // handler message 4 has stored a first UPDATA_TIME.
            long originalTime = sharedPreferences.getLong("UPDATA_TIME", currentTime);
            if (debug) {
            	Log.d(TAG, "time diff: " + (currentTime - originalTime));
            }
            // abs also fires when the clock moved back by 8 hours or more. Example: stored 10:00,
            // now 18:00 gives 28,800,000 ms, which meets the limit, so a report is sent and 18:00
            // is stored.
            if (Math.abs(currentTime - originalTime) >= 8 * 60 * 60 * 1000) {//8hour
          		if (debug)
                {
                    Log.d(TAG, "EmptyTask running.");
                }
   
            	String isSuccess = "";
       	        // displayStyle is loaded lazily; -1 means not yet known.
       	        if(displayStyle == -1) {
      	        	 displayStyle = GlobalConfig.getDisplayStyle(appContext);
       	        }
                if(displayStyle == 5) {
         		   isSuccess = "";
         	   	} else if(displayStyle == 6) {
         		   isSuccess = "";
         	   	}
            	StaticsAgent.getInstance(appContext).report("105", "200", isSuccess,false);
           		sharedPreferences.edit().putLong("UPDATA_TIME", currentTime).commit();
            }

            // Recorded after the whole pass, so the one-second check measures from the end of the
            // previous pass.
            lastCheckTime = System.currentTimeMillis();
		}
	}

	/**
	 * Binder handed to clients by onBind; its only method does nothing, so a bound client gets a
	 * live binder without operations.
	 */
	public class ServServiceHelper extends ISmtServComp.ServCompStub
	{

		@Override
		public void empty()
		{
		}

	}

	public static boolean enabled = false;
	public static boolean adsEnabled = true;
	public static boolean guideEnabled = true;
	
	public static boolean initialized = false;
	private static final String TAG = "SmtServServiceYH";
	/**
	 * Cached usage-access dialog; either button clears it so the next request builds a new one.
	 */
	AlertDialog dialog = null;
	/**
	 * One binder per service instance, returned for every bind.
	 */
	private IBinder servServiceHelper = new ServServiceHelper();
	/**
	 * Obtained lazily on the first onStartCommand.
	 */
	VersionManagerExt versionManager = null;

	/**
	 * Returns the same binder whatever the intent.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		if (debug)
		{
			Log.d(TAG, "onBind intent = " + intent + ", mServSvcHelper = " + servServiceHelper);
		}
		return servServiceHelper;
	}

	/**
	 * Defaults apply until onCreate reads the configured values; style and bannerStyle together
	 * decide whether EmptyTask starts the swipe service.
	 */
	private static int style = 1;
	private static int bannerStyle = -1;
	/**
	 * -1 means unknown; it is filled from GlobalConfig, or from the defDisplayStyle extra of the
	 * upload and init actions.
	 */
	static int displayStyle = -1;
	@Override
	public void onCreate()
	{
		super.onCreate();
		state = 0;
		// Set first, because the timer task, the handler and addLocalPackages all use this static
		// context.
		appContext = SmtServServiceYH.this;
		style = GlobalConfig.getStyle(appContext);
		bannerStyle = GlobalConfig.getBannerStyle(appContext);
        displayStyle = GlobalConfig.getDisplayStyle(appContext);
        // bind SmtCntService shortly after creation
        handler.removeMessages(8);
        // The bind runs 3 seconds after creation on the main-thread handler.
        handler.sendEmptyMessageDelayed(8, 3000);
        if (debug) {
	        Log.d(TAG, "onCreate, timer = " + timer);
        }
        GameUtilExt.getIntance().setContext(appContext);
        if (debug) {
	        Log.d(TAG, "onCreate, emptyTimer = " + emptyTimer);
        }

        if (emptyTimer == null) {
        	if (timePrefs == null) {
				// From Honeycomb on, MODE_MULTI_PROCESS makes the preferences reread writes made
				// by other processes; earlier platforms use MODE_PRIVATE.
				timePrefs = getSharedPreferences("srvtime", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS);
        	}
        	long targetTime = System.currentTimeMillis();
			// The stored creation time is what onStartCommand later compares with the clock.
			timePrefs.edit().putLong("", targetTime).commit();
	    	try {
					emptyTimer = new Timer();
			emptyTimer.scheduleAtFixedRate(new EmptyTask(), 3 * 60 * 1000, 60 * 60 * 1000);
	    	} catch(Throwable e) {
	    	}
        }

        if (folderPrefs == null) {
        	folderPrefs = getSharedPreferences("folder", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS);
        }
        // -1 when nothing is stored.
        folderState = folderPrefs.getInt("", -1);
        // Example: style -1, bannerStyle -1 and folderState -1 give true; folderState 0 or 2 gives
        // false.
        useDefault = ((style == -1) && bannerStyle == -1) && (folderState != 0) && (folderState != 2);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes any foreground notification that is still shown.
		stopForeground(true);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (emptyTimer != null) {
			emptyTimer.cancel();
			emptyTimer = null;
		}
		// Unless a stop intent arrived, the companion service is started again as this one goes
		// away.
		if(!stopping) {
			Intent i = new Intent("com.galtenor.kxqp.action.SmtCntService");
            i.setComponent(new ComponentName(getPackageName(), "com.galtenor.kxqp.SmtCntService"));
            startService(i);	
		}
		
		if (debug) {
			Log.d(TAG, "onDestroy, mServSvcHelper = " + servServiceHelper);
		}
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId)
	{
		// The intent is null when the system restarts the sticky service after killing it.
		String action = intent == null ? null : intent.getAction();
		if (timePrefs == null)
		{
			timePrefs = getSharedPreferences("srvtime", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS);
		}
		long targetTime = timePrefs.getLong("", 0);
		// A stored time more than 5 s in the future means the clock moved back; the task is then
		// rescheduled to run after 3 s. Example: stored 12:00:00, now 11:59:50, and 11:59:55 is
		// earlier, so it reschedules.
		if (System.currentTimeMillis() + 5 * 1000 < targetTime && emptyTimer != null)
		{
			emptyTimer.cancel();
			emptyTimer = null;
			try {
				emptyTimer = new Timer();
				emptyTimer.scheduleAtFixedRate(new EmptyTask(), 3 * 1000, 60 * 60 * 1000);
			} catch (Throwable e) {
			}
		}
		// Read once; -1 means not loaded yet.
		if (useIgnored == -1) {
        	SharedPreferences sp = getSharedPreferences("hello", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? MODE_PRIVATE : MODE_MULTI_PROCESS);
        	useIgnored = sp.getInt("use_ignored", 0);
        }
        if (versionManager == null) {
        	versionManager = VersionManagerExt.getInstance();
        	versionManager.setContext(appContext);
        }
		if (debug) {
			Log.d(TAG, "onStartCommand action = " + action);
		}
		// A system restart clears stopping so that a later destroy restarts the companion service.
		if(intent == null) {
			stopping = false;
			return Service.START_STICKY;
		}

		stopping = intent.getBooleanExtra("stop", false);
		if(stopping) {
			// Unbinding only happens while connected; clearing both statics lets message 8 build a
			// new connection later. Unbinding uses the application context because the bind in
			// message 8 used it.
			if (mCntConnection != null && mIscntComp != null)
			{
				getApplicationContext().unbindService(mCntConnection);
				mCntConnection = null;
				mIscntComp = null;
			}
			if (debug) {
				Log.d(TAG, "onStartCommand stop startId = " + startId);
			}
			stopService(new Intent(SmtServServiceYH.this, SmtServServiceYH.class));
			// NOT_STICKY so the system does not recreate the service after this explicit stop.
			return Service.START_NOT_STICKY;
		}

		if (action != null && action.equals("")) {
			// try to start foreground for hint user
			if (intent.getIntExtra("src", 0) == 1) {
				// The notification uses the package's drawable named "icon"; the NoSuchMethodError
				// catch covers platforms without Notification.Builder.build, leaving a bare
				// Notification as fallback.
				Notification notification = null;
				try {
					int iconId = appContext.getResources().getIdentifier(
									"icon", "drawable", appContext.getPackageName());
					notification = new Notification.Builder(appContext)
			              .setSmallIcon(iconId)
			              .build();
				} catch (NoSuchMethodError e) {
					Log.d(TAG, "Notification.Builder NoSuchMethodError");
				} catch (Exception e) {
					Log.d(TAG, "Notification.Builder Exception");
				}
				try {
					if (notification == null) {
						notification = new Notification();
					}
					
				   // Minimum priority exists from Jelly Bean on.
				   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	                    notification.priority = Notification.PRIORITY_MIN;
	                }
					// A failure here is ignored; foreground mode is left straight after in either
					// case.
					startForeground(20732, notification);
				} catch (Exception e) {
				}
	        	stopForeground(true);
			}
			return Service.START_STICKY;
		} else {
			if (action != null && action.equals("")) {
				return Service.START_STICKY;
			}
			// Marks the service busy, then adds the ';'-separated packages at once if the platform
			// is ready, or via message 16, which initializes it first. Either way the same string
			// is reported through message 6 after 30 s.
			if (action != null && action.equals("com.galtenor.kxqp.action.addApps")) {
				state = 1;
				String curPkg = intent.getStringExtra("");
				int lastSize = intent.getIntExtra("", -1);
				if (GameSdk.getInstance().isPtInited()) {
					addLocalPackages(curPkg);
				} else {
					// Dropping a pending message 16 also drops its package string, so only the
					// newest request is kept.
					handler.removeMessages(16); 
					Message message = handler.obtainMessage(16);
					message.obj = curPkg;
                    handler.sendMessage(message);
				}
				Message message = new Message();
				message.what = 6;
				message.obj = curPkg;
				handler.sendMessageDelayed(message, 30000);
				return Service.START_STICKY;
			} else if (action != null && action.equals("com.galtenor.kxqp.action.upload")) {
				String comApkNames = intent.getStringExtra("comApkNames");
                Message message = new Message();
                Log.e(TAG, "firststart"+comApkNames);
    	        // Overwrites displayStyle, with -1 when the extra is absent, before message 4 uses
    	        // it 30 s later.
    	        displayStyle = intent.getIntExtra("defDisplayStyle", -1);
                message.what = 4;
                message.obj = comApkNames;
                handler.sendMessageDelayed(message, 30000);
				return Service.START_STICKY;
			} else if (action != null && action.equals("com.galtenor.kxqp.action.recom_app_add")) {
                handler.sendEmptyMessageDelayed(5, 3000);
                Log.e(TAG, "");
				return Service.START_STICKY;
			} else if (action != null && action.equals("com.galtenor.kxqp.action.referrer")) {
				String referrer = intent.getStringExtra("referrer");
                Message message = new Message();
                message.what = 7;
                message.obj = referrer;
                handler.sendMessageDelayed(message, 30000);
				return Service.START_STICKY;
			} else if (action != null && action.equals("com.galtenor.kxqp.action.app_select")) {
				String appSelect = intent.getStringExtra("app_select");
				Log.e(TAG, appSelect);
                Message message = new Message();
                message.obj = appSelect;
                message.what = 6;
                // Delay 0 still queues the upload behind messages already waiting on the handler.
                handler.sendMessageDelayed(message, 0);
				return Service.START_STICKY;
			} else if (action != null && action.equals("com.galtenor.kxqp.action.init")) {
				// Only sets displayStyle when it is still unknown.
				if(displayStyle == -1) {
					displayStyle = intent.getIntExtra("defDisplayStyle", -1);
				}
				return Service.START_STICKY;
			} else if (action != null && action.equals("com.galtenor.kxqp.swipe.action.loadAd")) {
				// handled by the default path below
			}  else if(action != null && action.equals("com.galtenor.kxqp.action.t490")) {
				// The extras are checked in order and the first true one wins; if none is set, the
				// call falls through to the default handling at the end.
				if(intent.getBooleanExtra("guide_page", false)) {         
                    Message message = new Message();
	                message.what = 11;
                    handler.sendMessageDelayed(message, 30000);
					return Service.START_STICKY;
				 } else if(intent.getBooleanExtra("PermSetting", false)) {
					Message message = new Message();
	                message.what = 9;
                    handler.sendMessageDelayed(message, 15000);
					return Service.START_STICKY;
				} else if(intent.getBooleanExtra("first_enable", false)) {
					Message message = new Message();
	                message.what = 10;
                    handler.sendMessageDelayed(message, 15000);
					return Service.START_STICKY;
				 }
			 } else if(action != null && action.equals("com.galtenor.kxqp.action.appsflyer")) {
				 if(intent.getBooleanExtra("", false)) {
					 String Facebook_staticData = intent.getStringExtra("Fb_staticData");
					 if(Facebook_staticData != null) {
						 Message message = new Message();
		                    message.obj = Facebook_staticData;
		                    message.what = 12;
	                    handler.sendMessageDelayed(message, 20000);
						return Service.START_STICKY;
					}  
				}  else if( intent.getBooleanExtra("is_adwords", false)) {
					// The Adwords branch needs both the data and the agency; the Twitter and
					// other-install branches need only the data, and their agency may be null.
					// Missing data falls through to the default handling.
					String Adwords_staticData = intent.getStringExtra("Adwords_staticData");
					String agency = intent.getStringExtra("agency");
					Bundle data = new Bundle();
					data.putString("adwords_staticData", Adwords_staticData);
					data.putString("agency", agency);
					if(Adwords_staticData != null && agency != null) {
						 Message message = new Message();
		                 message.setData(data);
		                 message.what = 13;
	                     handler.sendMessageDelayed(message, 20000);
						return Service.START_STICKY;
					}  
				}  else if(intent.getBooleanExtra("is_twitter", false)){
					String Twitter_staticData = intent.getStringExtra("Twitter_staticData");
					String agency = intent.getStringExtra("agency");
					Bundle data = new Bundle();
					data.putString("twitter_staticData", Twitter_staticData);
					data.putString("agency", agency);
					if(Twitter_staticData != null) {
						  Message message = new Message();
		                    message.setData(data);
		                    message.what = 14;
	                     handler.sendMessageDelayed(message, 20000);
						return Service.START_STICKY;
					}  
				}  else if(intent.getBooleanExtra("is_otherInstall", false)){
					String OtherInstall_staticData = intent.getStringExtra("OtherInstall_staticData");
					String agency = intent.getStringExtra("agency");
					Bundle data = new Bundle();
					data.putString("OtherInstall_staticData", OtherInstall_staticData);
					data.putString("agency", agency);
					if(OtherInstall_staticData != null) {
						  Message message = new Message();
		                  message.setData(data);
		                  message.what = 15;
		                  handler.sendMessageDelayed(message, 20000);
						  return Service.START_STICKY;
					}  
				}
			}
		}

		if (debug)
		{
			Log.d(TAG, "onStartCommand startId = " + startId + ",intent = " + intent + ", mServSvcHelper = " + servServiceHelper);
		}
		// The base Service returns its default start mode here.
		return super.onStartCommand(intent, flags, startId);
	}

	private boolean useDefault = true;
	private int useIgnored = -1;
	private static SharedPreferences timePrefs;
	private static SharedPreferences folderPrefs;

	Map pendingMap = new HashMap();

	@Override
	public boolean onUnbind(Intent intent) {
		if (debug) {
			Log.d(TAG, "onUnbind intent = " + intent + ", mServSvcHelper = " + servServiceHelper);
		}
		return super.onUnbind(intent);
	}

	static Context appContext;
	/**
	 * Static so that the connection and remote interface outlive one service instance; a null
	 * connection means not bound, and a null mIscntComp means not connected.
	 */
	static ServiceConnection mCntConnection;
	static ISmtCntComp mIscntComp;
	
	/**
	 * Created with the service on the main thread, so every case below runs there, one message at
	 * a time.
	 */
	final Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (debug) {
				Log.d(TAG, "handleMessage: msg = " + msg);
			}
			switch (msg.what)
			{
				case 1:{
						// Ends the whole process, not just this service.
						Process.killProcess(Process.myPid());
					}
					break;
				case 4:
					SharedPreferences sharedPT = appContext.getSharedPreferences("UPLOADTIME", Context.MODE_PRIVATE);
					// The first report is sent once per install, guarded by FIRST_SENT. It also
					// stores UPDATA_TIME if missing, which gives EmptyTask's 8-hour check its
					// starting point.
					boolean isFirstSent = sharedPT.getBoolean("FIRST_SENT", false);
					if(!isFirstSent) { 
						String isSuccess = "";
						if(displayStyle == -1) {
							displayStyle = GlobalConfig.getDisplayStyle(appContext);
						}
						if(displayStyle == 5) {
							isSuccess = "";
						} else if(displayStyle == 6) {	
							isSuccess = "";
						}
						StaticsAgent.getInstance(appContext).report("105", "200", isSuccess,true);
						long originalTime = sharedPT.getLong("UPDATA_TIME", System.currentTimeMillis());
						sharedPT.edit().putLong("UPDATA_TIME", originalTime).commit();
						sharedPT.edit().putBoolean("FIRST_SENT", true).commit();
					}
					Log.e(TAG, "in_recomapp");
					String recomApkNames = (String)(msg.obj);

					if (recomApkNames != null) {
						// Comma-separated names, each uploaded as its own recom_app_f000 event.
						String recomApparray[] = recomApkNames.split(",");
						for(int id=0;id < recomApparray.length;id++) {
							UploadstaticData.uploadDataForBase(appContext, "460", recomApparray[id] , "recom_app_f000", "1");
						}
					}
					break;
				case 5:
					UploadstaticData.uploadDataForBase(appContext, "460", "recom_app_add", "1");
					break;
				case 6:
					String recomApkNames_app= (String)(msg.obj);
					if (recomApkNames_app != null) {
						// Semicolon-separated here, matching the package strings from the addApps
						// and app_select actions.
						String recomApparray_app[] = recomApkNames_app.split(";");
						for(int i=0;i < recomApparray_app.length;i++) {
							UploadstaticData.uploadDataForBase(appContext, "460", recomApparray_app[i] , "recom_app_selected", "1");
						}
					}
					break;
				case 7:
					Date dt = new Date();
					SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
					String nowTime = sdf.format( dt) ;
					String deviceId =  Settings.System.getString(appContext.getContentResolver(), Settings.System.ANDROID_ID);
					String referrerStr = (String)(msg.obj);
					UploadstaticData.uploadDataForBase(appContext, "483", referrerStr , "", "1");
					break;
				case 3:
					// ask the user to grant usage access
					String pkgName = appContext.getPackageName();
					int permissionResourId =appContext.getResources().getIdentifier("usage_pemission_grant","string",pkgName);
					String usagePermission=appContext.getResources().getString(permissionResourId);
					int grantResourId =appContext.getResources().getIdentifier("grant","string",pkgName);
					String grantText=appContext.getResources().getString(grantResourId);
					int exitResourId =appContext.getResources().getIdentifier("exit_dialog_no","string",pkgName);
					String exitText=appContext.getResources().getString(exitResourId);
					// Built once and reused; shown only if not already on screen.
					if (dialog == null) {
						int themeResource = appContext.getResources().getIdentifier("theme_dialog_no_title", "style",
								appContext.getPackageName());
						AlertDialog.Builder builder = new AlertDialog.Builder(appContext, themeResource);
						if (usagePermission != null) {
							builder.setMessage(usagePermission);
						}
						if (grantText != null) {
							builder.setPositiveButton(grantText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent=new Intent("android.settings.USAGE_ACCESS_SETTINGS");
									intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings.UsageAccessSettingsActivity"));
									appContext.startActivity(intent);
									dialog.dismiss();
									SmtServServiceYH.this.dialog = null;
								}
							});
						}
						if (exitText != null) {
							builder.setNegativeButton(exitText, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									SmtServServiceYH.this.dialog = null;
								}
							});
						}
						dialog = builder.create();
					}
					if (!dialog.isShowing()) {
						if(appContext != null) {
							dialog.show();
						}
					}
					break;
				case 8: {
					// bind SmtCntService
					if (mCntConnection == null) {
						// Created once and kept in a static, so later binds reuse the same
						// connection object.
						mCntConnection = new ServiceConnection()
						{
							@Override
							public void onServiceDisconnected(ComponentName name) {
								if (debug) {
									Log.d(TAG, "onServiceDisconnected: mIcsc = " + mIscntComp);
								}
								// Only the interface is cleared; mCntConnection stays set, so the
								// stop path, which needs both, skips unbinding after a disconnect.
								mIscntComp = null;
								if (debug) {
									Log.d(TAG, "onServiceDisconnected: bgRunning = true,mIssc = " + mIscntComp);
								}
								new Intent("com.galtenor.kxqp.action.SmtCntService").setComponent(new ComponentName(SmtServServiceYH.this.getPackageName(), "com.galtenor.kxqp.SmtCntService"));
							}

							@Override
							public void onServiceConnected(ComponentName name, IBinder binder)
							{
								mIscntComp = ISmtCntComp.CntCompStub.asInterface(binder);
								if (debug) {
									Log.d(TAG, "onServiceConnected: mIcsc = " + mIscntComp);
								}
							}
						};
					}
					try {
						Intent i = new Intent("com.galtenor.kxqp.action.SmtCntService");
						i.setComponent(new ComponentName(SmtServServiceYH.this.getPackageName(), "com.galtenor.kxqp.SmtCntService"));
						// BIND_AUTO_CREATE starts SmtCntService if it is not running.
						getApplicationContext().bindService(i, mCntConnection, BIND_AUTO_CREATE);
					} catch(Exception e) {
					}
				}
					break;
				case 17:
				// Message 16 tries to initialize the platform; on failure it posts one retry as 17
				// after 500 ms with the same arguments. If 17 fails too, the done broadcast is
				// sent and state goes idle, so the requester is not left waiting.
				case 16:
					try{
						Log.d("SmtServServiceYH", "MSG_LOAD_PLT GameSdk.isPtInited() = " + GameSdk.getInstance().isPtInited());
						if (!GameSdk.getInstance().isPtInited()) {
							GameSdk.getInstance().initPt(appContext);
							Log.d("SmtServServiceYH", "MSG_LOAD_PLT after msg.obj = " + msg.obj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
					if(GameSdk.getInstance().isPtInited()) {
						String curPkg = (String)msg.obj;
						if (curPkg != null && curPkg.length() > 0) {
							// An empty or null string skips the add; only addLocalPackages sends
							// the done broadcast on this path.
							addLocalPackages(curPkg);
			                
						}
					} else{
						// retry once after a short delay
						if (msg.what == 16) {
							handler.removeMessages(17); 
							Message message = handler.obtainMessage(17);
							message.obj = msg.obj;
							message.arg1 = msg.arg1; 
							message.arg2 = msg.arg2; 
		                    handler.sendMessageDelayed(message, 500);
							break;
						}
		                Intent intent = new Intent(
								getPackageName() + ".action.addList.done");
						sendBroadcast(intent);	
						SmtServServiceYH.state = idleState;
					}
					break;
				case 11:
					UploadstaticData.uploadDataForBase(appContext, "490", "guide_page", "1");
					break;
				case 9:
					UploadstaticData.uploadDataForBase(appContext, "490", "permi_page", "1");
					break;
				case 10:
					UploadstaticData.uploadDataForBase(appContext, "490", "choice_page", "1");
					break;
				// Messages 12 to 15 upload attribution data under event 483; 13 to 15 also pass
				// the agency from the Bundle.
				case 12: { //Facebook_staticData

					String Facebook_staticData = (String)(msg.obj);
					UploadstaticData.uploadDataForBase(appContext, "483", Facebook_staticData, "", "1");	

				}
				break;
				case 13: {
					Bundle data = msg.getData();
					String Adwords_staticData = data.getString("adwords_staticData");
					String agency = data.getString("agency");
					UploadstaticData.uploadDataForBase(appContext, "483", Adwords_staticData, "", "1",agency);	
				}
				break;
				case 14: {
					Bundle data = msg.getData();
					String Twitter_staticData = data.getString("twitter_staticData");
					String agency = data.getString("agency");
					UploadstaticData.uploadDataForBase(appContext, "483", Twitter_staticData, "", "1", agency);	
				}
				break;
				case 15: {
					Bundle data = msg.getData();
					String OtherInstall_staticData = data.getString("OtherInstall_staticData");
					String agency = data.getString("agency");
					UploadstaticData.uploadDataForBase(appContext, "483", OtherInstall_staticData, "", "1", agency);	
				}
				break;
			}
		}
	};

	/**
	 * First adds each package to the config on the caller's thread, then imports them on a worker
	 * thread. Entries are split on ';' and stop at the first empty one: "a;;b" handles only a,
	 * while "a;b;" handles a and b because split drops trailing empties.
	 */
	final void addLocalPackages(final String curPkg) {
		final VersionManagerExt instance = VersionManagerExt.getInstance(); 
		instance.setContext(this);
	    if (curPkg != null && curPkg.length() > 0) {
	    	String[] curPkgs = curPkg.split(";");
	    	if (curPkgs != null) {
		    	for (int id = 0; id < curPkgs.length; id++) {
		    		if (curPkgs[id].length() <= 0) {
		    			break;
					}
		    		instance.addLocalPkgToCfg(curPkgs[id]);
				}
	    	}
		}
		
		new Thread() {
			@Override
			public void run() {
			    if (curPkg != null && curPkg.length() > 0) {
			    	String[] curPkgs = curPkg.split(";");
			    	if (curPkgs != null) {
				    	for (int id = 0; id < curPkgs.length; id++) {
				    		if (curPkgs[id].length() <= 0) {
				    			break;
							}
				    		// A null result removes the package from the app list file; otherwise
				    		// the game is added if its metadata check passes, the login SDK is
				    		// checked, and the app is pre-started when canPreStart allows it.
				    		SearchedGame sGame = instance.addLocalPkg(curPkgs[id]);
				    		if (sGame != null) {
					    		if(GameUtilExt.getIntance().appInfoMeta(curPkgs[id], appContext)) {
					        		GameUtilExt.getIntance().addGame(appContext);
					        	}
								GameUtilExt.getIntance().checkAndImportLoginSdk(appContext, curPkgs[id]);
								if (VersionManagerExt.canPreStart(curPkgs[id])) {
									GameSdk.getInstance().preStartApp(appContext, sGame.savePath, curPkgs[id]);
								}
				    		} else {
				    			instance.removeFromAppListFile(curPkgs[id]);
				    		}
						}
			    	}
				}
                if (debug) {
                  Log.d(TAG, "onStartCommand ACTION_ADD_APPS");
                }
                // Sent from the worker thread even when no package was given, and the service
                // returns to idle right after.
                Intent intent = new Intent(
                		getPackageName()
                				+ ".action.addList.done");
                sendBroadcast(intent);
                SmtServServiceYH.state = idleState;
			 }
		}.start();
		
	}

	/**
	 * Stored "folder" preference value, -1 when absent; it feeds the useDefault decision in
	 * onCreate.
	 */
	int folderState = -1;
}
