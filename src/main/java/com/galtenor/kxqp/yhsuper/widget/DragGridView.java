/*
 * Lays out app icons in a grid that expands to show every row, and turns long presses into actions
 * on the pressed item. dispatchTouchEvent records the pressed position and a snapshot of the item,
 * then uses one shared Handler to schedule one of three delayed tasks: an action menu for app
 * items, a remove-ad dialog for ad items, or, once edit mode is on, a floating copy of the item
 * that follows the finger. Edit mode is the isDrag flag, set by the menu's reorder action or by
 * setIsDrag. While it is on, onTouchEvent moves the overlay, swaps entries in the adapter's list,
 * animates the shifted items and scrolls near the edges. An adapter of the required type must be
 * set before touches arrive, and the context must be an Activity.
 */
package com.galtenor.kxqp.yhsuper.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.GameSdk;
import com.galtenor.kxqp.yhsuper.a.DragAdapter;
import com.galtenor.kxqp.yhsuper.a.DragGridAdapter;
import com.galtenor.kxqp.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.yhsuper.e.DragListener;
import com.galtenor.kxqp.yhsuper.e.RemovePositionCallback;
import com.galtenor.kxqp.yhsuper.util.AppInfoUtils;
import com.galtenor.kxqp.yhsuper.util.AppInstallHelper;
import com.galtenor.kxqp.yhsuper.util.DensityUtils;
import com.galtenor.kxqp.yhsuper.g.DialogUtils;
import com.galtenor.kxqp.yhsuper.g.LoadingDialog;
import com.galtenor.kxqp.yhsuper.util.PxUtils;
import com.galtenor.kxqp.yhsuper.util.SpUtils2;
import com.galtenor.kxqp.yhsuper.g.ThreadUtils;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 *         长按拖动图标控件
 */
public class DragGridView extends GridView {
    //触发移动事件的最短时间
    private long dragResponseMs = 500;
    //是否可以拖动，默认不可以
    private boolean isDrag = false;
    //事件分发flag
    private boolean pendingFlag = false;

    /**
     * Must be an Activity, because getStatusBarHeight casts it to one.
     */
    private Context context;
    //系统提供的震动器，在拖动时候震动反馈
    private Vibrator vibrator;
    //窗口管理者
    private WindowManager windowManager;
    //窗口的布局参数
    private WindowManager.LayoutParams windowLayoutParams;
    //为拖动Grid Item的 View
    private ImageView dragImageView;
    //状态栏高度
    private int statusBarHeight;
    //自动滚动的步长
    private static final int SCROLL_STEP = 20;
    //交换动画结束后才可再次交换位置
    private boolean canMove = true;

    /**
     * Last finger position during a drag; scrollRunnable reads moveY to decide whether to scroll.
     */
    private int moveX;
    private int moveY;
    /**
     * Adapter position under the finger at ACTION_DOWN. The menu actions read it when they are
     * clicked, and it moves to the new slot after each swap.
     */
    private int dragPosition;
    /**
     * Down coordinates in this view's space, used for the overlay position and the offsets.
     */
    private int downX;
    private int downY;
    /**
     * Screen y at down, compared with later raw y against touchSlop.
     */
    private int rawDownY;

    /**
     * 适配器
     */
    private DragAdapter dragAdapter;
    /**
     * 按下的item view
     */
    private View dragView = null;
    /**
     * item选择对应的图像
     */
    private Bitmap dragBitmap;
    /**
     * 回调接口
     */
    private DragListener listener;

    /**
     * 屏幕上可以滚动的实际高度头部
     */
    private int scrollTopBound;
    /**
     * 屏幕上可以滚动的实际高度底部
     */
    private int scrollBottomBound;
    /**
     * Finger offset inside the pressed item (pointOffset) and the shift from view to screen
     * coordinates (rawOffset). Together they place the overlay's corner where the item's corner is
     * on screen.
     */
    private int pointOffsetY;
    private int pointOffsetX;
    private int rawOffsetY;
    private int rawOffsetX;
    /**
     * 列数
     */
    private int numColumns;
    /**
     * 列宽
     */
    private int columnWidth;
    /**
     * 是否初始化列数标记
     */
    private boolean numColumnsSet;
    /**
     * 列间距
     */
    private int horizontalSpacing;
    //手指移动超过该距离时取消长按
    private int touchSlop;
    /**
     * Shared by every long-press task and by scrollRunnable, so removeCallbacksAndMessages(null)
     * cancels all of them at once.
     */
    private Handler handler = new Handler();

    /**
     * 长按弹出操作菜单
     */
    private Runnable longPressMenuRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted after dragResponseMs when an app item is pressed outside edit mode. Each
            // button reads dragPosition at click time, not at press time.
            vibrator.vibrate(50);
            final AlertDialog dialog = DialogUtils.createDialog(context, R.layout.gridview_long_press_layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            //添加到桌面
            dialog.findViewById(R.id.ll_commapp_add_phone_table).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "main_add_to_desktop");
                    // The style is looked up by name at runtime; getIdentifier returns 0 when no
                    // such style exists.
                    int residDialogStyle = getContext().getResources().getIdentifier("custom_add_icon_dialog", "style", getContext().getPackageName());
                    getFirstVisiblePosition();
                    // getBean can return null, so the user gets a retry toast instead of the
                    // dialog.
                    SkNativeInfoBean2 nativeInfoBean = dragAdapter.getBean(dragPosition);
                    if (nativeInfoBean != null) {
                        AddIconDialog addIconDialog = new AddIconDialog(getContext(), residDialogStyle, nativeInfoBean);
                        dialog.dismiss();
                        addIconDialog.show();
                    } else {
                        ToastUtil.showToast(context, "添加失败,请重试");
                        dialog.dismiss();
                    }
                }
            });
            //修复
            dialog.findViewById(R.id.ll_commapp_repair).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //直接修复一次
                    LoadingDialog loadingDialog = LoadingDialog.getInstance();
                    // The singleton loading dialog is bound to this context before it is shown.
                    loadingDialog.init(context);
                    loadingDialog.showLoading("repair");
                    final SkNativeInfoBean2 nativeInfoBean = dragAdapter.getBean(dragPosition);
                    if (nativeInfoBean == null) {
                        loadingDialog.hideLoading();
                        return;
                    }
                    // The package lookups and cache writes run off the UI thread. Hiding the
                    // loading dialog is posted back to the UI thread at the end.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //尝试从本地缓存中进行修复
                            try {
                                List<SkNativeInfoBean2> cacheInfos = AppInfoUtils.loadAppList();
                                PackageManager packageManager = context.getPackageManager();
                                for (int i = 0; i < cacheInfos.size(); i++) {
                                    SkNativeInfoBean2 cacheInfo = cacheInfos.get(i);
                                    // A cached entry matches only when both its uid and its
                                    // package name equal the pressed item's.
                                    if (cacheInfo.getUid() == nativeInfoBean.getUid() && TextUtils.equals(cacheInfo.getAppPackageName(),
                                            nativeInfoBean.getAppPackageName())) {
                                        ApplicationInfo applicationInfo = null;
                                        try {
                                            // Asks the system for the current install path.
                                            // NameNotFoundException leaves it null, which selects
                                            // the AppInfoUtils fallback below.
                                            applicationInfo = packageManager.getApplicationInfo(nativeInfoBean.getAppPackageName(),
                                                    PackageManager.GET_META_DATA);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            applicationInfo = null;
                                        }
                                        if (applicationInfo != null) {
                                            String apkPath = applicationInfo.publicSourceDir;
                                            if (apkPath != null && !TextUtils.isEmpty(apkPath)) {
                                                String newCachePath = apkPath;
                                                // The cache is rewritten only when the path changed.
                                                // Both the cached entry and the live bean get the
                                                // new path, so the repair call below uses it.
                                                if (!TextUtils.equals(newCachePath, nativeInfoBean.getApkPath())) {
                                                    //从系统中找到安装包信息
                                                    cacheInfo.setApkPath(newCachePath);
                                                    nativeInfoBean.setApkPath(newCachePath);
                                                    //更新缓存
                                                    List<SkNativeInfoBean2> list = cacheInfos;
                                                    AppInfoUtils.saveAppList(list, false);
                                                    break;
                                                }
                                            }
                                        } else {
                                            //从系统中找到安装包信息
                                            String apkPath = AppInfoUtils.getApkPath(context, nativeInfoBean.getAppPackageName());
                                            if (apkPath != null && !TextUtils.isEmpty(apkPath)) {
                                                String newCachePath = apkPath;
                                                if (!TextUtils.equals(newCachePath, nativeInfoBean.getApkPath())) {
                                                    //从系统中找到安装包信息
                                                    cacheInfo.setApkPath(newCachePath);
                                                    nativeInfoBean.setApkPath(newCachePath);
                                                    //更新缓存
                                                    List<SkNativeInfoBean2> list = cacheInfos;
                                                    AppInfoUtils.saveAppList(list, false);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while refreshing the cache is only logged, and the
                                // repair still runs with the bean's existing apk path.
                                e.printStackTrace();
                            }
                            //添加微信去安装，其他的修复缓存
                            if (TextUtils.equals(nativeInfoBean.getAppPackageName(), "com.tencent.mm") && AppInstallHelper.hasLocalApk(context, "com.tencent.mm")) {
                                //进行安装任务 安装微信包
                                String cachePath = AppInstallHelper.getLocalApkPath(context, "com.tencent.mm");
                                File file = new File(cachePath);
                                if (!file.exists()) {
                                    return;
                                }
                                //从新安装应用
                                GameSdk.getInstance().installApp(cachePath, nativeInfoBean.getUid());
                            } else {
                                //修复缓存
                                String cacheApkPath = nativeInfoBean.getApkPath();
                                GameSdk.getInstance().makeAppCache(cacheApkPath, nativeInfoBean.getUid());
                            }
                            //执行完毕
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.hideLoading();
                                    ToastUtil.showToast(context, "修复成功");
                                }
                            });
                        }
                    }).start();
                }
            });
            //移除应用
            dialog.findViewById(R.id.ll_commapp_remove_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "main_delete_app");
                    int resid_dialog_style = getContext().getResources().getIdentifier("custom_add_icon_dialog", "style", getContext().getPackageName());
                    SkNativeInfoBean2 nativeInfoBean = dragAdapter.getBean(dragPosition);
                    if (nativeInfoBean == null) {
                        dialog.dismiss();
                        return;
                    }
                    // The dialog receives only the icon path. The grid entry is removed solely in
                    // onRemove, using dragPosition as it stands when the callback fires.
                    RemoveAppDialog removeAppDialog = new RemoveAppDialog(getContext(), resid_dialog_style, nativeInfoBean.getIconPath());
                    removeAppDialog.setCancelable(false);
                    removeAppDialog.setRemoveCallback(new RemovePositionCallback() {
                        @Override
                        public void onRemove() {
                            if (dragAdapter != null) {
                                Log.d("DragGridView", "removePosition:_" + dragPosition);
                                dragAdapter.removeItem(dragPosition);
                            }
                        }
                    });
                    dialog.dismiss();
                    removeAppDialog.show();
                }
            });
            //修改名称和图标
            dialog.findViewById(R.id.ll_change_app_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkNativeInfoBean2 nativeInfoBean = dragAdapter.getBean(dragPosition);
                    int resid_dialog_style = getContext().getResources().getIdentifier("custom_add_icon_dialog", "style", getContext().getPackageName());
                    if (nativeInfoBean != null) {
                        ChangeAppInfoDialog changeAppInfoDialog = new ChangeAppInfoDialog(context, resid_dialog_style, nativeInfoBean);
                        dialog.dismiss();
                        changeAppInfoDialog.show();
                        //弹框消失设置更新回调
                        changeAppInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                //重新加载应用列表
                                dragAdapter.setData(AppInfoUtils.loadAppList());
                            }
                        });
                    }
                }
            });
            //修改排序
            dialog.findViewById(R.id.ll_commapp_change_position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enters edit mode. The listener must already be set through setListener. The
                    // next press on an app item then starts a drag after 10 ms instead of opening
                    // this menu.
                    listener.onEditModeChanged(true);
                    isDrag = true;
                    dialog.dismiss();
                }
            });
            // However the menu is closed, the cancel broadcast is sent whenever the stored guide
            // flag is true.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    //取消新手指导动画
                    if (SpUtils2.getBoolean(context, "SPKEY_GUIDE_ANIM")) {
                        //取消新手动画
                        Intent intent = new Intent("ACTION_CANCEL_ANIM");
                        context.sendBroadcast(intent);
                    }
                }
            });
        }
    };
    /**
     * 准许移動
     */
    private Runnable longPressDragRunnable = new Runnable() {
        // Posted 10 ms after a press in edit mode. It relies on dragView and dragBitmap being
        // captured by that same ACTION_DOWN. The real item is hidden while the overlay stands in
        // for it.
        @Override
        public void run() {
            MobclickAgent.onEvent(context, "main_longpress_app");
            isDrag = true;
            vibrator.vibrate(50);
            dragView.setVisibility(View.INVISIBLE);
            showDragView(dragBitmap, downX, downY);
        }
    };
    /**
     * 移除广告
     */
    private Runnable removeAdRunnable = new Runnable() {
        // Posted after dragResponseMs for a press in the ad range. It clears isDrag, so this press
        // never starts a drag.
        @Override
        public void run() {
            isDrag = false;
            vibrator.vibrate(50);
            final AlertDialog dialog = DialogUtils.createDialog(context, R.layout.gridview_long_press_remove_ad_layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.findViewById(R.id.tv_cancel_remove_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_confirm_remove_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击后去掉广告位
                    MobclickAgent.onEvent(context, "delete_today_adv");
                    dragAdapter.removeAd(dragPosition);
                    dialog.dismiss();
                }
            });
        }
    };
    /**
     * 拖动到边缘时自动滚动GridView
     */
    private Runnable scrollRunnable = new Runnable() {
        // Reposts itself every 25 ms while the finger is in the top or bottom tenth of the grid,
        // scrolling 20 px per tick. For example, with a height of 1000 the bounds are 100 and 900,
        // and moveY 950 scrolls down.
        @Override
        public void run() {
            if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
                //滚动到顶部/底部
                handler.removeCallbacks(scrollRunnable);
            }
            Log.d(TAG, "gridView-run: " + "==" + moveY + "==" + scrollBottomBound + "==" + getHeight() + "==" + getTop() + "==" + getY());
            int speed = 0;
            Log.d(TAG, "gridView-run: ");
            if (moveY > scrollBottomBound) {
                //向下滚动
                speed = SCROLL_STEP;
                handler.postDelayed(scrollRunnable, 25);
            } else if (moveY < scrollTopBound) {
                //向上滚动
                speed = -SCROLL_STEP;
                handler.postDelayed(scrollRunnable, 25);
            } else {
                speed = 0;
                handler.removeCallbacks(scrollRunnable);
            }
            // A zero speed in the middle band still calls smoothScrollBy, but no further tick is
            // posted.
            smoothScrollBy(speed, 10);
        }
    };
    private boolean flagO = false;
    private static final String TAG = "DragGridView";

    /**
     * touchSlop is 50 dp. The status bar height is measured once, here.
     */
    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        touchSlop = PxUtils.dp2px(this.context, 50.0f);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
        //未通过setNumColumns指定列数时，在onMeasure中计算
        if (!numColumnsSet) {
            // -1 tells onMeasure to work out the column count from the column width.
            numColumns = -1;
        }
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * True while edit mode is on, whether or not a drag overlay is currently shown.
     */
    public boolean getTopViewIsShow() {
        return isDrag;
    }

    /**
     * 展示被拖动的view
     *
     * @param bitmap
     * @param downX
     * @param downY
     */
    private void showDragView(Bitmap bitmap, int downX, int downY) {
        // Example: downX 150 with the item's left edge at 100 gives pointOffsetX 50. rawOffsetX 20
        // then puts the overlay at x = 150 - 50 + 20 = 120, the item's on-screen left edge. y also
        // subtracts the status bar height.
        windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.format = PixelFormat.TRANSLUCENT; //图片之外其他地方透明
        windowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowLayoutParams.x = downX - pointOffsetX + rawOffsetX;
        windowLayoutParams.y = downY - pointOffsetY + rawOffsetY - statusBarHeight;
        windowLayoutParams.alpha = 1.0f; // 透明度
        windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through the overlay to this grid, so onTouchEvent keeps
        // receiving the moves. NO_LIMITS lets the overlay extend past the screen edges.
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        dragImageView = new ImageView(getContext());
        Bitmap dragBitmap = createDragBitmap(bitmap);
        dragImageView.setImageBitmap(dragBitmap);        //将bitmap设置到imageView中
        windowManager.addView(dragImageView, windowLayoutParams);// 将拖动的view添加到window中
    }

    /**
     * 包装拖动View，加上边框
     *
     * @param bitmap
     * @return
     */
    private Bitmap createDragBitmap(Bitmap bitmap) {
        // The new bitmap is border pixels larger in each direction. With border 3, a 200x200
        // snapshot becomes 203x203 with the snapshot at the top-left.
        int border = DensityUtils.dp2px(context, 1);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + border, bitmap.getHeight() + border, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawBorder(canvas, border);
        return result;
    }

    /**
     * 沿画布边缘绘制边框
     */
    private void drawBorder(Canvas canvas, int size) {
        // The clip bounds equal the whole new bitmap, so the stroke runs along its outer edge.
        Rect rect = canvas.getClipBounds();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#f74c4c"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);

        canvas.drawRect(rect, paint);
    }

    /**
     * 从界面上面移动拖动View
     */
    private void removeDragView() {
        // The null check makes repeated calls harmless, for example an UP after the overlay is
        // already gone.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 更新拖动时候的view
     */
    private void updateDragView(int x, int y) {
        // Uses the same formula as showDragView, so the overlay keeps the finger at the same point
        // inside the item.
        windowLayoutParams.x = x - pointOffsetX + rawOffsetX;
        windowLayoutParams.y = y - pointOffsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImageView, windowLayoutParams); //更新view的位置
        Log.d(TAG, "mWindowLayoutParams.x_:_" + windowLayoutParams.x + "mWindowLayoutParams.y_:_" + windowLayoutParams.y);
        //更新互换顺序
        updateDragPosition(x, y);
        // Removing before posting keeps at most one scroll tick pending.
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    /**
     * 拖动结束后修改显示界面
     */
    private void finishDrag() {
        // Shows the item now at dragPosition and clears the adapter's hidden slot. isDrag is left
        // on, so edit mode lasts until setIsDrag(false).
        View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
        if (itemView != null) {
            itemView.setVisibility(VISIBLE);
        }
        //刷新屏幕
        dragAdapter.setHidePosition(-1);
        removeDragView();

    }

    /**
     * 得到拖动图像要交换的位置
     *
     * @param x
     * @param y
     */
    private void updateDragPosition(int x, int y) {
        // Positions in the trailing block are skipped. For example, with 20 items and ad, tail,
        // bottom and footer counts summing to 4, positions 16 to 19 never swap. An
        // INVALID_POSITION of -1 passes this check and is rejected below.
        int tempPosition = pointToPosition(x, y);
        Log.d(TAG, "tempPosition:_" + tempPosition);
        //不在可交换的区域，不做处理
        if (tempPosition >= getCount() - (dragAdapter.getAdCount() + dragAdapter.getTailCount() + dragAdapter.getBottomCount() + dragAdapter.getFooterCount())) {
            return;
        }
        // canMove is false while a reorder animation runs, so swaps cannot pile up mid-animation.
        if (tempPosition != dragPosition && tempPosition != AdapterView.INVALID_POSITION && canMove) {
            Log.d(TAG, "tempPosition:_" + tempPosition + "  getChildCount:_" + getChildCount());
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
            List<SkNativeInfoBean2> list = dragAdapter.getData();
            SkNativeInfoBean2 item = list.get(dragPosition);
            Log.d("1111111---", "mDragPosition = " + dragPosition + ",tempPosition = " + tempPosition);
            // This moves the item rather than swapping it. Dragging index 2 to 5 in
            // [a,b,C,d,e,f,g]: inserting at 6 gives [a,b,C,d,e,f,C,g], and removing index 2 gives
            // [a,b,d,e,f,C,g]. Backward, the original has shifted one place right, hence
            // dragPosition + 1.
            if (dragPosition < tempPosition) {
                list.add(tempPosition + 1, item);
                list.remove(dragPosition);
            } else {
                list.add(tempPosition, item);
                list.remove(dragPosition + 1);
            }
            //刷新数据后在下一次绘制前执行动画
            dragAdapter.setHidePosition(tempPosition);
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    animateReorder(dragPosition, tempPosition);
                    //更换位置
                    dragPosition = tempPosition;
                    return true;
                }
            });
        }
    }

    /**
     * 位置交换后各item的平移动画
     *
     * @param oldPosition
     * @param newPosition
     */
    private void animateReorder(int oldPosition, int newPosition) {
        // Each item between the two positions moved one slot, so it starts at its old slot's
        // offset and slides to 0. Moving forward, with 4 columns, an item now at pos 3 came from
        // pos 4, the start of the next row. It therefore starts at (-3 widths, +1 height).
        boolean isForward = newPosition > oldPosition;
        List<Animator> resultList = new LinkedList<Animator>();
        if (isForward) {
            for (int pos = oldPosition; pos < newPosition; pos++) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                if (null != view) {
                    Log.d(TAG, "pos:_" + pos);
                    if ((pos + 1) % numColumns == 0) {
                        resultList.add(createTranslateAnimator(view, -view.getWidth() * (numColumns - 1), 0, view.getHeight(), 0));
                    } else {
                        resultList.add(createTranslateAnimator(view, view.getWidth(), 0, 0, 0));
                    }
                }
            }
        } else {
            for (int pos = oldPosition; pos > newPosition; pos--) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                if (null != view) {
                    // For non-negative pos this equals pos % numColumns. An item in the first
                    // column came from the end of the previous row, so it starts (numColumns - 1)
                    // widths right and one height up.
                    if ((pos + numColumns) % numColumns == 0) {
                        resultList.add(createTranslateAnimator(view, view.getWidth() * (numColumns - 1), 0, -view.getHeight(), 0));
                    } else {
                        resultList.add(createTranslateAnimator(view, -view.getWidth(), 0, 0, 0));
                    }
                }
            }
        }
        // All shifts run together for 300 ms, and canMove blocks further swaps until they finish.
        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        resultSet.setDuration(300);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resultSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                canMove = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                canMove = true;
            }
        });
        resultSet.start();
    }

    /**
     * 为gridView设置动画
     *
     * @param view
     * @param startX
     * @param endX
     * @param startY
     * @param endY
     * @return
     */
    private Animator createTranslateAnimator(View view, int startX, int endX, int startY, int endY) {
        // Animates the view's translation offsets, so the end values of 0 leave each item at its
        // laid-out slot.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateX, translateY);
        return animatorSet;
    }

    /**
     * Sets the delay before the menu and remove-ad tasks fire. Drag start in edit mode uses a
     * fixed 10 ms instead.
     */
    public void setDragResponseMs(long dragResponseMs) {
        this.dragResponseMs = dragResponseMs;
    }

    /**
     * 获取状态栏高度，取不到时通过反射读取系统资源
     *
     * @param context
     * @return
     */
    private static int getStatusBarHeight(Context context) {
        // The visible frame's top is the status bar height. When it reads 0, the internal dimen
        // resource is read by reflection, and any failure there leaves 0.
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusHeight = rect.top;
        if (statusHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenObject = dimenClass.newInstance();
                int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenObject).toString());
                statusHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "statusHeight:_" + statusHeight);
        return statusHeight;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement DragGridAdapter and is also cast to DragAdapter, so it must
        // be both.
        if (!(adapter instanceof DragGridAdapter)) {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        } else {
            dragAdapter = (DragAdapter) adapter;
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        numColumnsSet = true;
        // The column count is kept because animateReorder needs it to wrap items between rows.
        this.numColumns = numColumns;
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        this.columnWidth = columnWidth;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //未指定列数时根据列宽计算列数
        if (numColumns == -1) {
            if (columnWidth > 0) {
                int width = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);
                numColumns = width / columnWidth;
                if (numColumns > 0) {
                    int spaceLeftOver = width - (numColumns * columnWidth) - ((numColumns - 1) * horizontalSpacing);
                    while (numColumns != 1 && spaceLeftOver < 0) {
                        numColumns--;
                        spaceLeftOver = width - (numColumns * columnWidth) - ((numColumns - 1) * horizontalSpacing);
                    }
                } else {
                    numColumns = 1;
                }
            } else {
                numColumns = 2;
            }
        }
        //高度不受限制，展开全部item
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * 是否拦截事件分发--拦截
     * <p>
     * 在拖动的时候，中断事件分发
     *
     * @param ev
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In edit mode every event is kept from the children. The toast appears only when the last
        // pressed position lies from the ad start up to before the footer.
        if (isDrag) {
            if (dragPosition >= dragAdapter.getAdStartPosition() && dragPosition < dragAdapter.getCount() - dragAdapter.getFooterCount()) {
                ToastUtil.showToast(context, "正在编辑图标位置，请完成后重试");
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 按下时根据位置安排长按任务：
     * 应用区域弹出菜单或开始拖动，广告区域弹出移除广告
     * 移出按下的item或移动过远时取消长按
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before children and interception on every event, to schedule or cancel the
        // long-press tasks and capture the drag snapshot.
        int rawY = (int) ev.getRawY();
        int x = 0;
        int y = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "dispatchTouchEvent_:_down");
                if (isDrag) {
                    // 当处于拖动状态下时，事件处理只交给自己的onTouchEvent处理
                    requestDisallowInterceptTouchEvent(true);
                }
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                rawDownY = rawY;
                dragPosition = pointToPosition(downX, downY);
                if (dragPosition == AdapterView.INVALID_POSITION) {
                    break;
                }
                //获取当前按下的view
                dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                Log.d(TAG, "childCount:_" + getChildCount() + " mDragPosition:_" + dragPosition + " FirstVisiblePosition:_" + getFirstVisiblePosition());
                // App items are the positions below the count minus the footer, bottom, tail and
                // ad counts. For example, with 30 items and counts of 1, 1, 1 and 2, positions 0
                // to 24 get app behaviour.
                if (dragPosition < (getCount() - dragAdapter.getFooterCount() - dragAdapter.getBottomCount() - dragAdapter.getTailCount() - dragAdapter.getAdCount())) {
                    // Clears anything still pending from an earlier press, so each press schedules
                    // at most one task.
                    handler.removeCallbacksAndMessages(null);
                    if (!isDrag) {
                        //长按加载对话框
                        handler.postDelayed(longPressMenuRunnable, dragResponseMs);
                    } else {
                        //已经出现编辑模式，移动开始
                        handler.postDelayed(longPressDragRunnable, 10);
                    }
                } else if (dragPosition >= dragAdapter.getAdStartPosition() && dragPosition < (getCount() - dragAdapter.getTailCount() - dragAdapter.getBottomCount() - dragAdapter.getFooterCount())) {
                    handler.removeCallbacksAndMessages(null);
                    //广告位置长按，则弹出移除广告
                    if (!isDrag) {
                        handler.postDelayed(removeAdRunnable, dragResponseMs);
                    }
                } else {
                    handler.removeCallbacksAndMessages(null);
                }


                // The offsets and snapshot are taken for every valid position, including ones that
                // schedule no task.
                pointOffsetY = downY - dragView.getTop();
                pointOffsetX = downX - dragView.getLeft();
                rawOffsetY = (int) (ev.getRawY() - downY);
                rawOffsetX = (int) (ev.getRawX() - downX);
                scrollTopBound = getHeight() / 10;
                Log.d("======", "dispatchTouchEvent: getheight = " + getHeight());
                scrollBottomBound = getHeight() * 9 / 10;
                dragView.setDrawingCacheEnabled(true);
                // The drawing cache is copied before it is destroyed, so dragBitmap outlives the
                // cache.
                dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
                dragView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "dispatchTouchEvent_:_move");
                x = (int) ev.getX();
                y = (int) ev.getY();
                int deltaX = x - downX;
                int deltaY = y - downY;
                Log.d(TAG, "deltaX:_" + deltaX + "  deltaY:_" + deltaY);
                // Leaving the pressed item's bounds cancels the pending long press. Outside edit
                // mode, the parent may intercept again, for example to scroll.
                if (!isPointInView(dragView, x, y)) {
                    //点击位置超出当前项
                    handler.removeCallbacksAndMessages(null);
                    //非移动状态下，放弃事件处理
                    if (!isDrag) {
                        requestDisallowInterceptTouchEvent(false);
                    }
                }
                // A vertical screen movement beyond touchSlop (50 dp) also cancels, even inside
                // the item.
                if (Math.abs(rawY - rawDownY) > touchSlop) {
                    handler.removeCallbacksAndMessages(null);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                x = (int) ev.getX();
                y = (int) ev.getY();
                // Releasing before dragResponseMs cancels the task, so a short tap never opens the
                // menu.
                handler.removeCallbacksAndMessages(null);
                break;
        }
        // Events always continue to the normal GridView dispatch, so clicks and onTouchEvent still
        // run.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onTouchEvent:_isDrag:_" + isDrag);
        //处于编辑状态下方可移动
        if (isDrag && dragImageView != null) {
            //拖动过程中不让父控件拦截事件
            requestDisallowInterceptTouchEvent(true);
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "onTouchEvent_:_up");
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    Log.d(TAG, "UP_moveX:_" + moveX + " moveY:_" + moveY);
                    // Up or cancel ends this drag but keeps edit mode on.
                    finishDrag();
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "onTouchEvent_:_move");
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    Log.d(TAG, "MOVE_moveX:_" + moveX + " moveY:_" + moveY + " rawY:_" + ev.getRawY());
                    updateDragView(moveX, moveY);    //更新拖动图像位置
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判断坐标是否落在view内
     *
     * @param view
     * @param x
     * @param y
     * @return
     */
    private boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int left = view.getLeft();
        int top = view.getTop();
        // The edges are inclusive, and the point is compared in the parent's coordinates via
        // getLeft and getTop. A null view counts as outside.
        if (x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight()) {
            return true;
        }
        return false;
    }

    public void setListener(DragListener listener) {
        Log.d(TAG, "gzp_setListener");
        this.listener = listener;
    }

    /**
     * Turns edit mode on or off from outside and lets the parent intercept touches again.
     */
    public void setIsDrag(boolean isDrag) {
        this.isDrag = isDrag;
        requestDisallowInterceptTouchEvent(false);
    }

}
