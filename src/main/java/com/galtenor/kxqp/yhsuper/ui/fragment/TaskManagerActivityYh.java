/*
 * Shows the apps running under each user index that GameSdk reports, with their memory use and a
 * button to force-stop each one, and a bar split into the shares of those apps plus this process
 * and of everything else. Each onResume shows the progress layout and starts loadTaskList. Its
 * worker thread gathers one user's entries at a time, merges that user's duplicates, posts a
 * replacement of backTaskList to the handler, fills the memory fields and then sends
 * MSG_REFRESH_LIST. That message fills the memory views, creates or notifies the adapter and
 * starts the two-phase bar animation. A row's button collapses the row, stops the app, drops the
 * entry and reloads, while the animating flag blocks further presses.
 */
package com.galtenor.kxqp.yhsuper.ui.fragment;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.GameSdk;
import com.selrinor.da.nui.abi.BackTaskInfo;
import com.galtenor.kxqp.ui.BaseActivity;
import com.galtenor.kxqp.ui.TaskManagerProgress;
import com.galtenor.kxqp.ui.TaskManagerRelativeLayout;
import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.yhsuper.util.AppInfoUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskManagerActivityYh extends BaseActivity {

	private static final String TAG = "TaskManagerActivityYh";

	private ListView listView;
	private TaskListAdapter adapter;
	private TaskManagerProgress progressBar;
	private TaskManagerRelativeLayout osTaskLayout;
	private TaskManagerRelativeLayout myTaskLayout;
	private TaskManagerRelativeLayout lastTaskLayout;
	private ImageView backButton;
	private PackageManager packageManager;
	/**
	 * Scratch slot for every name-based identifier lookup, getResourceId included; each lookup
	 * overwrites it, so it only holds the id just fetched.
	 */
	private int resourceId = 0;

	/**
	 * Sizes in MB, written on the load thread and read by updateMemoryViews once MSG_REFRESH_LIST
	 * arrives.
	 */
	private float myMemory;
	private float otherMemory;
	private float totalMemory;

	/**
	 * Percentages of totalMemory that end the two animation phases in the handler.
	 */
	private float myPercent;
	private float otherPercent;
	/** Dalvik private dirty memory of this process, in MB, as formatted text **/
	private String dalvikMemoryText;

	/**
	 * Entries for every row except the first: adapter row n shows entry n - 1. It is null once
	 * onDestroy has run.
	 */
	private ArrayList<BackTaskInfo> backTaskList;
	private RelativeLayout progressLayout;
	private RelativeLayout contentLayout;

	private String packageName;

	private static final int MSG_PROGRESS_ALL = 0;

	private static final int MSG_PROGRESS_MY = 1;

	private static final int MSG_REFRESH_LIST = 2;

	private GameSdk gameSdk;

	/**
	 * Set in onCreate to the same instance as decimalFormat, so "#0.##" gives at most two decimals
	 * (7.0 gives "7", 12.3 gives "12.3"). The same instance parses dalvikMemoryText back, so
	 * formatting and parsing match.
	 */
	private DecimalFormat memoryFormat;

	/**
	 * Animates the memory progress bar and refreshes the task list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick adds one point to the bar's current value. With myPercent 10, phase one
			// runs until the bar reaches 11, then phase two runs on until it passes otherPercent +
			// myPercent. Removing a pending message before sending it again keeps a single chain
			// per phase.
			int progress = progressBar.getProgress();
			switch (msg.what) {
			case MSG_PROGRESS_MY:
				progressBar.setProgress(++progress);
				if (progress <= myPercent) {
					handler.removeMessages(MSG_PROGRESS_MY);
					handler.sendEmptyMessageDelayed(MSG_PROGRESS_MY, 10);
				} else {
					// A zero delay starts phase two at once from where phase one stopped.
					handler.sendEmptyMessageDelayed(MSG_PROGRESS_ALL, 0);
				}
				break;
			case MSG_PROGRESS_ALL:
				progressBar.setProgress(++progress);
				if (progress <= otherPercent + myPercent) {
					handler.removeMessages(MSG_PROGRESS_ALL);
					handler.sendEmptyMessageDelayed(MSG_PROGRESS_ALL, 10);
				}
				break;
			// Runs on the thread that created the handler, so the views and adapter are only
			// touched there after the list was brought up to date there and the worker thread has
			// filled the memory fields.
			// Clearing animating lets row buttons respond again.
			case MSG_REFRESH_LIST:
				handler.removeMessages(MSG_REFRESH_LIST);
				updateMemoryViews();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new TaskListAdapter();
					listView.setAdapter(adapter);
				}
				progressLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				animating = false;
				break;
			default:
				break;
			}
		}
	};

	private boolean loaded = false;
	/**
	 * True from the start of a row collapse until the next MSG_REFRESH_LIST; while it is set, row
	 * buttons ignore clicks.
	 */
	private boolean animating = false;
	private DecimalFormat decimalFormat = new DecimalFormat("#0.##");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// From Lollipop on, content is laid out behind a transparent status bar and the navigation
		// bar area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		super.onCreate(savedInstanceState);
		packageName = getPackageName();
		// getIdentifier returns 0 when no resource has that name and type.
		resourceId = getResources().getIdentifier("activity_task_manager_yh", "layout", getPackageName());
		Log.v(TAG, "" + resourceId);
		Log.v(TAG, "" + resourceId);
		setContentView(resourceId);
		gameSdk = GameSdk.getInstance();

		resourceId = getResources().getIdentifier("status_bg_blue", "color", getPackageName());
		memoryFormat = decimalFormat;
		packageManager = getPackageManager();
		// initViews uses findViewById, so it has to run after setContentView.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the list null, a replacement still posted by a running load returns without
		// touching anything.
		if (backTaskList != null) {
			backTaskList.clear();
			backTaskList = null;
		}
		if (adapter != null) {
			adapter = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Shown on every resume; each resume also starts a new load thread, and the layout is
		// hidden again only when MSG_REFRESH_LIST is handled.
		progressLayout.setVisibility(View.VISIBLE);
		loadTaskList();
	}

	/**
	 * Collects the running apps of all users on a background thread and computes memory usage.
	 */
	private void loadTaskList() {
		// Created once and then changed in place, so the adapter keeps reading the same list
		// across reloads.
		if (backTaskList == null) {
			backTaskList = new ArrayList<BackTaskInfo>();
		}

		new Thread() {
			@Override
			public void run() {
				try {
					List<SkNativeInfoBean2> skNativeAllList = AppInfoUtils.getSkNativeInfoList();

					Long usedMemory = 0L;
					int maxUser = gameSdk.getMaxUser();
					List<BackTaskInfo> maxList = new ArrayList<BackTaskInfo>();
					// User indices run from 0 to getMaxUser() inclusive.
					for (int u = 0; u <= maxUser; u++) {
						List<BackTaskInfo> childList = new ArrayList<BackTaskInfo>();
						SparseArray runningAppMemoryInfos =  gameSdk.getRunningAppMemoryInfos(u);
						Log.d(TAG, "runningAppMemoryInfos2.size():" + runningAppMemoryInfos.size() + ", u = " + u);
						for (int i = 0; i < runningAppMemoryInfos.size(); i++) {
							String name;
							Drawable icon;
							// Each value is expected to be a map holding "pkg" and "pss". A
							// missing key throws out to the outer catch, which ends this load
							// without sending MSG_REFRESH_LIST.
							HashMap<String, Object> runningAppMemoryInfo = (HashMap<String, Object>) runningAppMemoryInfos.get(runningAppMemoryInfos.keyAt(i));
							String pkg = runningAppMemoryInfo.get("pkg").toString();
							String pss = runningAppMemoryInfo.get("pss").toString();
							// Packages that this package manager cannot resolve are skipped before
							// their pss is added, so they count neither as a row nor in
							// usedMemory.
							try {
								ApplicationInfo appInfo = packageManager.getApplicationInfo(pkg, 0);
								icon = appInfo.loadIcon(packageManager);
								name = appInfo.loadLabel(packageManager).toString();
								if (icon == null || name == null) {
									continue;
								}
							} catch (Exception e) {
								Log.d(TAG, "get info error:" + e);
								continue;
							}
							// pss is treated as KB: a pss of "51200" adds 51200 here and gives a
							// 50 MB row below. A non-integer value throws to the outer catch.
							usedMemory += Long.parseLong(pss);
							BackTaskInfo taskInfo = new BackTaskInfo();
							taskInfo.setName(name);
							taskInfo.setIcon(icon);
							// Prefer the custom name and icon of the matching installed copy
							for (int j = 0; j < skNativeAllList.size(); j++) {
								if (skNativeAllList.get(j).getUid() == u && TextUtils.equals(skNativeAllList.get(j).getAppPackageName(), pkg)) {
									taskInfo.setName(skNativeAllList.get(j).getAppName());
									String customAppIcon = skNativeAllList.get(j).getIconPath();
									if (customAppIcon.contains("custom_img_clock")) {
										taskInfo.setIcon(getResources().getDrawable(R.drawable.custom_img_clock));
									} else if (customAppIcon.contains("custom_img_weather")) {
										taskInfo.setIcon(getResources().getDrawable(R.drawable.custom_img_weather));
									} else if (customAppIcon.contains("custom_img_photo")) {
										taskInfo.setIcon(getResources().getDrawable(R.drawable.custom_img_photo));
									} else {
										taskInfo.setIcon(new BitmapDrawable(getResources(), customAppIcon));
									}
									break;
								}
							}
							// The user index is stored as uid, and mergeDuplicates and killTask
							// use it.
							taskInfo.setUid(u);
							taskInfo.setPackName(pkg);
							taskInfo.setMemsize(Float.parseFloat(pss) / 1024);
							childList.add(taskInfo);
						}

						// childList holds one user's entries, so merging never crosses users.
						mergeDuplicates(childList);

						maxList.addAll(childList);
						childList.clear();
					}

					// The adapter reads backTaskList on the main thread, so it is changed and the
					// adapter told there; once the screen is destroyed the list is gone and left alone.
					handler.post(() -> {
						// Entries are overwritten in place, extras appended and the tail trimmed.
						// With 3 new and 5 old entries, indices 0 to 2 are set and remove(3) runs
						// twice, leaving 3. A null new entry leaves the old one at its index.
						if (backTaskList == null) {
							return;
						}
						int maxCount = maxList.size();
						int backCount = backTaskList.size();
						int max = Math.max(maxCount, backCount);
						for (int i = 0; i < max; i++) {
							if (i < maxCount) {
								BackTaskInfo task = maxList.get(i);
								if (task != null) {
									if (i < backCount) {
										backTaskList.set(i, task);
									} else {
										backTaskList.add(task);
									}
								}
							} else {
								backTaskList.remove(maxCount);
							}
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					});

					// Total memory in MB
					totalMemory = getTotalMemoryKb() / 1024f;
					dalvikMemoryText = getDalvikMemoryText();
					// Memory of the listed apps plus this process, in MB
					myMemory = usedMemory/ 1024f + memoryFormat.parse(dalvikMemoryText).floatValue();
					// Memory used by everything else, in MB
					otherMemory = (getUsedMemoryKb() - usedMemory) / 1024f;

					// This message is queued after the posted list replacement, so the list is
					// already current when the refresh runs.
					handler.sendEmptyMessage(MSG_REFRESH_LIST);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Like mergeDuplicates, but matches on package alone across all users and works on
	 * backTaskList. Any exception stops the scan quietly, and entries collected so far are still
	 * removed.
	 */
	private void mergeSameAppsInPlace() {
		List<BackTaskInfo> removeList = new ArrayList<BackTaskInfo>();
		try {
			for (int i = 0; i < backTaskList.size(); i++) {
				String pkg = backTaskList.get(i).getPackName();
				for (int j = i + 1; j < backTaskList.size(); j++) {
					if(pkg.equals(backTaskList.get(j).getPackName())){
						backTaskList.get(i).setMemsize(backTaskList.get(i).getMemsize() + backTaskList.get(j).getMemsize());
						removeList.add(backTaskList.get(j));
					}
				}
			}
		} catch (Exception e) {
		}

		backTaskList.removeAll(removeList);
	}

	/**
	 * Merges entries with the same package and uid, summing their memory.
	 * @param taskList
	 */
	private void mergeDuplicates(List<BackTaskInfo> taskList) {
		// Removal waits until the scan ends so the indices stay stable. Same package and uid with
		// sizes 10, 20 and 30 leave one entry of 60; the second entry also absorbs the third, but
		// it is dropped anyway.
		List<BackTaskInfo> removeList = new ArrayList<BackTaskInfo>();
		try {
			for (int i = 0; i < taskList.size(); i++) {
				String pkg = taskList.get(i).getPackName();
				int uid = taskList.get(i).getUid();
				for (int j = i + 1; j < taskList.size(); j++) {
					if (pkg.equals(taskList.get(j).getPackName()) && uid == taskList.get(j).getUid()) {
						taskList.get(i).setMemsize(taskList.get(i).getMemsize() + taskList.get(j).getMemsize());
						removeList.add(taskList.get(j));
					}
				}
			}
		} catch (Exception e) {
		}
		taskList.removeAll(removeList);
	}

	/**
	 * Resets the bar, then shows the remaining memory as total minus both shares. With a total of
	 * 3000, other 1500 and my 300, the percentages are 50 and 10, and the bar ends at 61.
	 */
	protected void updateMemoryViews() {
		progressBar.setProgress(0);

		osTaskLayout.setMemoryText("" + memoryFormat.format(otherMemory));
		myTaskLayout.setMemoryText("" + memoryFormat.format(myMemory));
		lastTaskLayout.setMemoryText("" + memoryFormat.format(totalMemory - otherMemory - myMemory));

		otherPercent = otherMemory / totalMemory * 100;
		myPercent = myMemory / totalMemory * 100;
		progressBar.setMyMemory(myPercent);
		handler.sendEmptyMessage(MSG_PROGRESS_MY);
	}


	/**
	 * position indexes backTaskList, not the adapter; the stop goes to that entry's user index and
	 * package.
	 */
	private void killTask(int position) {
		gameSdk.forceStopPackage(backTaskList.get(position).getUid(), backTaskList.get(position).getPackName());
	}

	/**
	 * position is the list index captured when the row was bound.
	 */
	private void removeTaskWithAnimation(final View view, final int position) {
		animateCollapse(view, new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The row is marked removed so getView inflates a new view rather than reusing
				// this collapsed, hidden one, and the adapter is told at once so the list shows the
				// remaining rows. Reloading afterwards also resets animating.
				killTask(position);
				// The entry is removed before notifying so getCount already reflects the removal.
				backTaskList.remove(position);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.removed = true;
				adapter.notifyDataSetChanged();
				loadTaskList();
			}
		});
	}


	/**
	 * Over 300 ms the height shrinks linearly from the height measured at the start: 120 px is 60
	 * px at time 0.5. On the last frame the view is set to GONE instead of getting height 0.
	 */
	private void animateCollapse(final View view,AnimationListener listener) {
		final int initialHeight = view.getMeasuredHeight();

		Animation anim = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				// Tells the framework the animation changes layout bounds.
				return true;
			}
		};
		if(listener != null){
			anim.setAnimationListener(listener);
		}
		anim.setDuration(300);
		view.startAnimation(anim);
	}

	private void initViews() {
		// Views are found by resource name; each call also leaves its id in resourceId.
		resourceId = getResourceId("task_content_list", "id");
		listView = (ListView) findViewById(resourceId);
		resourceId = getResourceId("task_progressbar", "id");
		progressBar = (TaskManagerProgress) findViewById(resourceId);
		resourceId = getResourceId("os_task_layout", "id");
		osTaskLayout = (TaskManagerRelativeLayout) findViewById(resourceId);
		resourceId = getResourceId("my_task_layout", "id");
		myTaskLayout = (TaskManagerRelativeLayout) findViewById(resourceId);
		resourceId = getResourceId("last_task_layout", "id");
		lastTaskLayout = (TaskManagerRelativeLayout) findViewById(resourceId);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_toolbar)).setText("\u5185\u5b58\u7ba1\u7406");
		resourceId = getResourceId("progerss_layout", "id");
		progressLayout = (RelativeLayout) findViewById(resourceId);
		resourceId = getResourceId("content_layout", "id");
		contentLayout = (RelativeLayout) findViewById(resourceId);
		// The custom layouts get resource names, not ids.
		osTaskLayout.setDrawableName("task_dot_my");
		myTaskLayout.setDrawableName("task_dot_os");
		lastTaskLayout.setDrawableName("task_dot_last");
		osTaskLayout.setNameText("task_os_memory");
		myTaskLayout.setNameText("app_name");
		lastTaskLayout.setNameText("task_last_memory");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
	}

	/**
	 * Holder of the row most recently bound by getView; it only has meaning inside that call.
	 */
	ViewHolder currentHolder;

	private void closeActivity() {
		finish();
		// No enter animation; the exit animation is looked up by name.
		overridePendingTransition(0, getResources().getIdentifier("task_out", "anim", getPackageName()));
	}

	/**
	 * Looks up a resource id by name and type in this package.
	 */
	private int getResourceId(String name, String type) {
		// Returns 0 when no such resource exists.
		resourceId = getResources().getIdentifier(name, type, packageName);
		return resourceId;
	}

	
	/**
	 * Returns null on any failure, so row 0 then shows no icon; getAppLabel works the same way for
	 * its label.
	 */
	public Drawable getAppIcon() {
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.packageName, 0);
			return applicationInfo.loadIcon(packageManager);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	
	public String getAppLabel() {
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.packageName, 0);
			return applicationInfo.loadLabel(packageManager).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	class TaskListAdapter extends BaseAdapter {

		/**
		 * One more than the list size for the fixed row 0, so a null list still gives one row.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (backTaskList != null) {
				count = backTaskList.size();
			}
			count++;

			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Row 0 always gets a fresh view, and a view whose holder is flagged removed is never
			// reused.
			if (view == null || position == 0 ||((ViewHolder)view.getTag()).removed) {
				resourceId = getResources().getIdentifier("task_list_item_yh", "layout", getPackageName());
				view = LayoutInflater.from(TaskManagerActivityYh.this).inflate(resourceId, null);
				currentHolder = new ViewHolder();
				resourceId = view.getResources().getIdentifier("task_game_iv", "id", packageName);
				currentHolder.icon = (ImageView) view.findViewById(resourceId);
				resourceId = view.getResources().getIdentifier("task_game_btn", "id", packageName);
				currentHolder.actionButton = (Button) view.findViewById(resourceId);
				resourceId = view.getResources().getIdentifier("task_game_tv", "id", packageName);
				currentHolder.nameText = (TextView) view.findViewById(resourceId);
				resourceId = view.getResources().getIdentifier("task_memory_tv", "id", packageName);
				currentHolder.memoryText = (TextView) view.findViewById(resourceId);
				view.setTag(currentHolder);
			} else {
				currentHolder = (ViewHolder) view.getTag();
			}

			// The first row shows this app itself
			if (position == 0) {
				currentHolder.icon.setImageDrawable(getAppIcon());
				currentHolder.nameText.setText(getAppLabel());
				// The adapter exists only after MSG_REFRESH_LIST, which comes after
				// dalvikMemoryText is set.
				currentHolder.memoryText.setText(dalvikMemoryText + " M");
				currentHolder.actionButton.setVisibility(View.GONE);
			} else {
				currentHolder.icon.setImageDrawable(backTaskList.get(position - 1).getIcon());
				currentHolder.actionButton.setVisibility(View.VISIBLE);

				currentHolder.memoryText.setText(memoryFormat.format(backTaskList.get(position- 1).getMemsize()) + " M");

				currentHolder.nameText.setText(backTaskList.get(position- 1).getName());
				final View itemView = view;
				// The listener is set again on every bind, so a recycled row acts on its current
				// entry and view.
				currentHolder.actionButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!animating){
							removeTaskWithAnimation(itemView,position - 1);
						}
					}
				});
			}
			return view;
		}

	}

	class ViewHolder {
		ImageView icon;
		TextView nameText;
		Button actionButton;
		TextView memoryText;
		boolean removed = false;
	}

	/**
	 * Dalvik private dirty memory of this process in MB, formatted.
	 *
	 * @return
	 */
	public String getDalvikMemoryText() {
		// dalvikPrivateDirty is in KB, so 20480 gives "20". The text is parsed back with the same
		// format in loadTaskList.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[] { pid });
		// DalvikPrivateDirty
		float totalMemorySize = memoryInfo[0].dalvikPrivateDirty / 1024f;
		return String.valueOf(memoryFormat.format(totalMemorySize));
	}

	/**
	 * Total memory in KB, read from the MemTotal line.
	 *
	 * @return
	 */
	public long getTotalMemoryKb() {
		// Reads only the first line and removes every non-digit from "MemTotal:" on, so "MemTotal:
		// 3934124 kB" gives 3934124. A first line without that label makes substring throw, which
		// is not caught here. I/O errors give 0.
		try {
			FileReader localFileReader = new FileReader("proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
			String allMemInfo = localBufferedReader.readLine();
			return Long.parseLong(allMemInfo.substring(allMemInfo.indexOf("MemTotal:")).replaceAll("\\D+", ""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Used memory in KB: total memory minus ActivityManager.MemoryInfo.availMem.
	 * @return
	 */
	public long getUsedMemoryKb(){
		// availMem is in bytes, so /1024 gives KB. A total of 3000000 KB with 1024000000 bytes
		// free gives 2000000. The float result is truncated to a long.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		return (long) (getTotalMemoryKb() - outInfo.availMem/1024f);
	}
}
