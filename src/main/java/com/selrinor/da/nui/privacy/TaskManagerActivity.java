/*
 * Shows the memory use of running apps for each user id from 0 to the maximum uid, and lets the
 * user stop any of them by tapping its row button. onResume shows the progress layout and calls
 * refresh, which runs loadTaskData off the main thread. loadTaskData builds the list through PMW,
 * posts a sync of taskItems to the main thread, computes the memory totals and then sends handler
 * message 2. Message 2 calls initData, which fills the three legend rows and starts the stepped
 * progress animation through messages 1 and 0. The float memory fields are written on the worker
 * thread and read on the main thread once message 2 is delivered.
 */
package com.selrinor.da.nui.privacy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.UidHelper;
import com.selrinor.da.nui.privacy.gesturelock.AppInfoStore;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.packagebridge.PMW;
import com.example.bytedancebi.BiReport;
import com.torsarix.nui.GameSdkManager;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.util.ThreadUtil;

import ea.PackageHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskManagerActivity extends BaseActivity2 {

  public ListView listView;
  public RelativeLayout progressLayout;

  public GameSdkManager configManager;
  public String ownPackageName;
  public String appMemoryText;
  public MemoryProgressBar progressBar;
  public MemoryItemLayout osTaskLayout;
  public MemoryItemLayout myTaskLayout;
  public MemoryItemLayout lastTaskLayout;
  public ImageView backButton;
  /**
   * Holder of the row most recently bound by getView; it is replaced on every getView call.
   */
  public ViewHolder currentHolder;

  public TaskAdapter adapter;
  public ArrayList<TaskItem> taskItems;

  public int pendingRefresh = 0;
  public float totalMemory;
  public float myMemory;
  public float osMemory;
  public PackageManager packageManager;

  public float osPercent;
  public float myPercent;
  // 1 steps the progress up to this app's share, 0 continues up to the combined share,
  // 2 shows freshly loaded data
  public final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // Worked example: with myPercent 12.5 and osPercent 40, message 1 raises the bar from 1 to
      // 13, hands over to message 0 at 13, and message 0 stops once the bar reaches 53. Each
      // removeMessages before a resend keeps at most one pending timer of that kind.
      int progress = progressBar.getProgress();
      switch (msg.what) {
        case 0: {
          progressBar.setProgress(++progress);
          if (progress <= osPercent + myPercent) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 10);
          }
          break;
        }
        case 1: {
          progressBar.setProgress(++progress);
          if (progress > myPercent) {
            handler.sendEmptyMessageDelayed(0, 0);
          } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10);
          }
          break;
        }
        case 2: {
          // Drops any queued duplicate of this message so that one load is shown once.
          handler.removeMessages(2);
          initData();
          if (adapter != null) {
            adapter.notifyDataSetChanged();
          } else {
            adapter = new TaskAdapter();
            listView.setAdapter(adapter);
          }
          progressLayout.setVisibility(View.GONE);
          contentLayout.setVisibility(View.VISIBLE);
          // Lets the row buttons accept kill taps again after a removal has finished reloading.
          animating = false;
          break;
        }
        default:
          break;
      }

    }
  };
  public RelativeLayout contentLayout;
  public boolean refreshing = false;
  public boolean animating = false;
  public DecimalFormat formatter;
  public DecimalFormat decimalFormat = new DecimalFormat("#0.##");

  @Override
  public String getValue() {
    return "内存管理";
  }

  @Override
  public void initData() {
    // The bar restarts from zero on every load, and message 1 then steps it back up.
    progressBar.setProgress(0);
    osTaskLayout.setMemoryText(formatter.format(osMemory));
    myTaskLayout.setMemoryText(formatter.format(myMemory));
    // The third row is whatever neither the OS nor this app accounts for, in the same units as the
    // other two.
    lastTaskLayout.setMemoryText(formatter.format((totalMemory - osMemory - myMemory)));
    // Percentages are taken against totalMemory. For example, myMemory 500 out of totalMemory 4000
    // gives myPercent 12.5.
    osPercent = osMemory / totalMemory * 100;
    myPercent = myMemory / totalMemory * 100;
    progressBar.setMyMemory(myPercent);
    handler.sendEmptyMessage(1);
  }

  @Override
  public void initViews() {
    listView = findViewById(R.id.task_content_list);
    progressBar = findViewById(R.id.task_progressbar);
    osTaskLayout = findViewById(R.id.os_task_layout);
    myTaskLayout = findViewById(R.id.my_task_layout);
    lastTaskLayout = findViewById(R.id.last_task_layout);
    backButton = findViewById(R.id.iv_back);
    backButton.setVisibility(View.VISIBLE);
    TextView toolbar = findViewById(R.id.tv_toolbar);
    toolbar.setText("内存管理");
    progressLayout = findViewById(R.id.progerss_layout);
    // The content layout stays hidden behind the progress layout until a load succeeds or fails.
    contentLayout = findViewById(com.baidu.mobads.proxy.R.id.content_layout);
    osTaskLayout.setDrawableName(R.drawable.task_dot_my);
    myTaskLayout.setDrawableName(R.drawable.task_dot_os);
    lastTaskLayout.setDrawableName(R.drawable.task_dot_last);
    osTaskLayout.setNameText("task_os_memory");
    myTaskLayout.setNameText("app_name");
    lastTaskLayout.setNameText("task_last_memory");
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeWithAnimation();
      }
    });
  }

  @Override
  public View getContentView() {
    BiReport.builder()
            .putKey("da_activity", getValue())
            .putKey("da_ui_event_name", "onCreate")
            .apply("da_ui_activity_event");
    // These fields are read later by loadTaskData, getDalvikMemory and getAppIcon, so they must be
    // set before a refresh runs.
    ownPackageName = getPackageName();
    configManager = GameSdkManager.getInstance();
    formatter = decimalFormat;
    packageManager = this.getPackageManager();
    return LayoutInflater.from(context).inflate(R.layout.activity_task_manager_yh, null);
  }

  public final void animateCollapse(final View view, Animation.AnimationListener l) {
    // The starting height is taken once, so each frame shrinks the view from its original size
    // rather than from its current size.
    final int startHeight = view.getMeasuredHeight();
    Animation animation = new Animation() {
      @Override
      public void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
          view.setVisibility(View.GONE);
        } else {
          // The height shrinks linearly with the interpolated time. For example, a 120 px row at
          // 0.25 is laid out at 90 px.
          view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
          view.requestLayout();
        }
      }

      @Override
      public boolean willChangeBounds() {
        return true;
      }
    };
    if (l != null) {
      animation.setAnimationListener(l);
    }
    animation.setDuration(300);
    view.startAnimation(animation);
  }

  public final void removeWithAnimation(View view, int position) {
    animateCollapse(view, new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        // While this flag is set, every row's click handler returns early, so only one removal can
        // run at a time.
        TaskManagerActivity.this.animating = true;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The kill must come first, because killTask reads the uid and package from taskItems at
        // this position. The adapter is told of the removal at once so the list shows the
        // remaining rows.
        killTask(position);
        taskItems.remove(position);
        ((ViewHolder) view.getTag()).needsRebind = true;
        adapter.notifyDataSetChanged();
        // Reloads the whole list and the memory figures from the system after the kill.
        refresh();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  public final void killTask(int position) {
    // The item's uid field holds the user id it was found under in loadTaskData, not an app uid.
    PMW.getInstance().killApp(taskItems.get(position).getUid(),
        taskItems.get(position).getPackageName());
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // finish is called again here, together with the task_out exit transition.
    closeWithAnimation();
  }

  public final void closeWithAnimation() {
    finish();
    overridePendingTransition(0, R.anim.task_out);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (taskItems != null) {
      taskItems.clear();
      // Nulling the list makes any sync still posted by loadTaskData return early.
      taskItems = null;
    }
    if (adapter != null) {
      adapter = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // This stays visible until message 2 arrives with loaded data, or the load fails.
    progressLayout.setVisibility(View.VISIBLE);
    refresh();
  }

  public final void refresh() {
    // This list is created only once per instance. Later loads update it in place rather than
    // replacing it.
    if (taskItems == null) {
      taskItems = new ArrayList<>();
    }
    // The load runs through ThreadUtil.executeAsync, and loadTaskData sends its results back
    // through the main-thread handler.
    ThreadUtil.executeAsync(this::loadTaskData);
  }

  private void loadTaskData() {
    try {
      //获取数据
      List<SkNativeInfoBean2> dates = AppInfoStore.loadInfoList();
      int maxUid = UidHelper.getMaxUid(this);
      List<TaskItem> newDate = new ArrayList<TaskItem>();
      long total = 0;
      // The loop is inclusive, so user id maxUid is also scanned.
      for (int userId = 0; userId <= maxUid; userId++) {
        List<TaskItem> userItems = new ArrayList<>();
        PMW wrapper = PMW.getInstance();
        SparseArray<HashMap<String, Object>> runningAppMemoryInfos = wrapper.getRunningAppMemoryInfos(userId);
        LogUtil.log("TaskManagerActivityYh", "runningAppMemoryInfos2.size():" + runningAppMemoryInfos.size() + ", u = " + userId);
        for (int i = 0; i < runningAppMemoryInfos.size(); i++) {
          TaskItem taskItem = new TaskItem();
          // Each entry maps "pkg" to a package name and "pss" to a numeric string, which is later
          // divided by 1024 like the other memory figures.
          HashMap<String, Object> objectHashMap = runningAppMemoryInfos.get(runningAppMemoryInfos.keyAt(i));
          String pkg = objectHashMap.get("pkg").toString();
          String pss = objectHashMap.get("pss").toString();
          Drawable icon;
          String name;
          try {
            ApplicationInfo applicationInfo = wrapper.getApplicationInfo(userId, pkg, 0);
            icon = GameUtil.loadIcon(applicationInfo, packageManager);
            name = GameUtil.loadLabel(applicationInfo, packageManager);
            // Apps without a resolvable icon or label are dropped before their pss is added, so
            // they count neither in the list nor in total.
            if (icon == null || name == null) {
              continue;
            }
          } catch (Exception e) {
            LogUtil.log("TaskManagerActivityYh", "get info error:" + e);
            continue;
          }
          total += Long.parseLong(pss);
          taskItem.setName(name);
          taskItem.setIcon(icon);
          // a matching record overrides the name and icon
          for (int n = 0; n < dates.size(); n++) {
            // Only the first record whose uid and package both match is applied, because of the
            // break below.
            if (dates.get(n).getUid() == userId
                    && TextUtils.equals(dates.get(n).getAppPackageName(), pkg)) {
              taskItem.setName(dates.get(n).getAppName());
              String originIcon = dates.get(n).getIconPath();
              // Icon paths that contain a known keyword map to bundled drawables. Any other path
              // is decoded as a bitmap file.
              if (originIcon.contains("custom_img_clock")) {
                taskItem.setIcon(getResources().getDrawable(R.drawable.custom_img_clock));
              } else if (originIcon.contains("custom_img_weather")) {
                taskItem.setIcon(getResources().getDrawable(R.drawable.custom_img_weather));
              } else if (originIcon.contains("custom_img_photo")) {
                taskItem.setIcon(getResources().getDrawable(R.drawable.custom_img_photo));
              } else if (originIcon.contains("custom_img_camera")) {
                taskItem.setIcon(getResources().getDrawable(R.drawable.custom_img_camera));
              } else if (originIcon.contains("custom_img_calculator")) {
                taskItem.setIcon(getResources().getDrawable(R.drawable.custom_img_calculator));
              } else if (originIcon.contains("custom_colors")) {
                taskItem.setIcon(getResources().getDrawable(R.drawable.custom_colors));
              } else {
                Drawable drawable = new BitmapDrawable(getResources(), originIcon);
                taskItem.setIcon(drawable);
              }
              break;
            }
          }
          taskItem.setUid(userId);
          taskItem.setPackageName(pkg);
          taskItem.setMemory(Float.parseFloat(pss) / 1024);
          userItems.add(taskItem);
        }
        // Duplicates are merged only within one user id, because userItems is rebuilt for each id.
        mergeDuplicates(userItems);
        newDate.addAll(userItems);
        userItems.clear();
      }
      // sync the shown list in place with the new data
      handler.post(() -> {
        if (taskItems == null) {
          return;
        }
        int currentItemSize = taskItems.size();
        int newItemSize = newDate.size();
        // The loop runs to the longer of the two lengths. Indexes past the new size trim the shown
        // list from its end. For example, 5 shown items and 3 new ones give three set calls and
        // two removals, leaving 3.
        int maxItemSize = Math.max(currentItemSize, newItemSize);
        for (int i = 0; i < maxItemSize; i++) {
          if (i < newItemSize) {
            TaskItem item = newDate.get(i);
            if (item == null) {
              continue;
            }
            if (i < currentItemSize) {
              taskItems.set(i, item);
            } else {
              taskItems.add(item);
            }
          } else {
            taskItems.remove(taskItems.size() - 1);
          }
        }
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      });

      // MemTotal is read in kB, so dividing by 1024 gives MB. The pss sum and the other-memory
      // figure are scaled the same way.
      totalMemory = getTotalMemory() / 1024f;
      appMemoryText = getDalvikMemory();
      // The dalvik figure returns as text formatted with "#0.##" and is parsed back into a number
      // with the same formatter.
      myMemory = total / 1024f + formatter.parse(appMemoryText).floatValue();
      long otherMemory = getOtherMemory();
      // OS memory is used memory minus the pss of the listed apps. Both values are in kB before
      // the division.
      long osMemoryLong = otherMemory - total;
      osMemory = osMemoryLong / 1024f;
      // The totals are written before message 2 is sent, so initData sees the values from this
      // load.
      handler.sendEmptyMessage(2);
    } catch (Exception e) {
      e.printStackTrace();
      // On any failure the spinner is hidden and kill taps are enabled again, and the list keeps
      // its previous contents.
      handler.post(() -> {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        animating = false;
      });
    }

  }

  public final void mergeDuplicates(List<TaskItem> userItems) {
    List<TaskItem> itemList = new ArrayList<TaskItem>();
    try {
      for (int i = 0; i < userItems.size(); i++) {
        String user = userItems.get(i).getPackageName();
        int uid = userItems.get(i).getUid();

        // The inner loop compares each item with every later item that has the same package and
        // uid. For example, two entries for one package at 30 and 20 become a single entry at 50.
        for (int j = i + 1; j < userItems.size(); j++) {
          if (user.equals(userItems.get(j).getPackageName())
                  && uid == userItems.get(j).getUid()) {
            userItems.get(i).setMemory(userItems.get(i).getMemory()
                    + userItems.get(j).getMemory());
            itemList.add(userItems.get(j));
          }
        }
      }
    } catch (Exception ignored) {

    }
    // Later duplicates are removed after the loop, so the indexes used above stay stable while it
    // runs.
    userItems.removeAll(itemList);
  }

  public long getTotalMemory() {
    long totalMemory = 0;
    String memInfoPath = "proc/meminfo";
    String line;
    try (FileReader fileReader = new FileReader(memInfoPath);
         BufferedReader localBufferedReader = new BufferedReader(fileReader, 2048)) {
      // Only the first line is read. Everything up to "MemTotal:" is cut off and all non-digits
      // are stripped, so "MemTotal:  3809468 kB" becomes 3809468.
      line = localBufferedReader.readLine();
      line = line.substring(line.indexOf("MemTotal:"));
      line = line.replaceAll("\\D+", "");
      totalMemory = Long.parseLong(line);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // The result is 0 when the file cannot be opened or read.
    return totalMemory;
  }

  public String getOwnAppName() {
    return "微双开应用";
  }

  public Drawable getAppIcon() {
    try {
      // Falls back to findPackageInfo when the first lookup returns null. The result is null if
      // both lookups fail or any exception is thrown.
      PackageInfo pi = PackageHelper.getPackageInfo(this, ownPackageName);
      if (pi == null) {
        pi = PackageHelper.findPackageInfo(this, ownPackageName, true);
      }
      return pi != null ? GameUtil.loadIcon(pi.applicationInfo, this.getPackageManager()) : null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  public long getOtherMemory() {
    long otherMemory;
    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(info);
    // availMem is in bytes, so dividing by 1024 brings it to kB to match MemTotal. The result is
    // the used memory in kB.
    otherMemory = (long) (getTotalMemory() - (info.availMem / 1024f));
    return otherMemory;
  }

  public String getDalvikMemory() {
    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    int pid = android.os.Process.myPid();
    Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{pid});
    // dalvikPrivateDirty is reported in kB, so dividing by 1024 gives MB, which is then formatted
    // with "#0.##". For example, 20480 kB becomes "20".
    return String.valueOf(formatter.format(memInfo[0].dalvikPrivateDirty / 1024f ));
  }

  public class TaskAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      int count = 0;
      if (taskItems != null) {
        count = taskItems.size();
      }
      // the first row shows this app itself
      return count + 1;
    }

    /**
     * Items and ids are not used. Rows read taskItems directly with a one-position offset.
     */
    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View holderView;
      // Row 0 is always inflated fresh, and so is any recycled view flagged after a collapse.
      // Other rows reuse the holder stored in the view's tag.
      if (convertView == null || position == 0 || ((ViewHolder) convertView.getTag()).needsRebind) {
        holderView = LayoutInflater.from(TaskManagerActivity.this).inflate(
                R.layout.task_list_item_yh, null);
        currentHolder = new ViewHolder();
        currentHolder.icon = holderView.findViewById(R.id.task_game_iv);
        currentHolder.actionButton = holderView.findViewById(R.id.task_game_btn);
        currentHolder.nameText = holderView.findViewById(R.id.task_game_tv);
        currentHolder.memoryText = holderView.findViewById(R.id.task_memory_tv);
        holderView.setTag(currentHolder);
      } else {
        holderView = convertView;
        currentHolder = (ViewHolder) convertView.getTag();
      }

      if (position == 0) {
        currentHolder.icon.setImageDrawable(getAppIcon());
        currentHolder.nameText.setText(getOwnAppName());
        // appMemoryText holds only this process's dalvik figure, without the pss of the listed
        // apps.
        currentHolder.memoryText.setText(appMemoryText + " M");
        currentHolder.actionButton.setVisibility(View.GONE);
      } else {
        currentHolder.icon.setImageDrawable(taskItems.get(position - 1).getIcon());
        currentHolder.actionButton.setVisibility(View.VISIBLE);
        currentHolder.memoryText.setText(formatter.format(taskItems.get(position - 1).getMemory()) + " M");
        currentHolder.nameText.setText(taskItems.get(position - 1).getName());
        currentHolder.actionButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (animating) {
              return;
            }
            // The list index is captured when the row is bound. A tap is ignored while another
            // removal animation is still running.
            removeWithAnimation(holderView, position - 1);
          }
        });
      }

      return holderView;
    }
  }

  /**
   * Holds the views of one row. It is stored as the row view's tag so that getView can reuse it.
   */
  public class ViewHolder {
    public ImageView icon;
    public TextView nameText;
    public Button actionButton;
    public TextView memoryText;
    /**
     * When set, getView inflates a new row instead of reusing this holder's view.
     */
    public boolean needsRebind = false;
  }

}
