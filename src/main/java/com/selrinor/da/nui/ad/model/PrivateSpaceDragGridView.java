/*
 * Implements a grid for a private-space app list where items can be repaired, removed or dragged
 * to new positions. On ACTION_DOWN over any item except the last, dispatchTouchEvent snapshots the
 * item and schedules one of two runnables on a shared Handler. If isDrag is false,
 * longPressRunnable opens a repair/remove dialog after dragResponseMs. If isDrag is already true,
 * dragRunnable shows a floating bitmap window after 10 ms. While dragging, onInterceptTouchEvent
 * claims the gesture and onTouchEvent moves that window, reorders items through the adapter and
 * InitialData, animates neighbours and auto-scrolls near the edges. Leaving the touched item,
 * moving vertically beyond touchSlop, or lifting the finger clears every pending callback, so a
 * schedule only fires if the press stays put.
 */
package com.selrinor.da.nui.ad.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.ad.AppInstallHelper;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.privacy.DensityUtil;
import com.selrinor.da.nui.gesturelock.DragGridAdapter;
import com.selrinor.da.nui.gesturelock.PrivSpaceAdapter;
import com.torsarix.nui.AppPathVerifier;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.kxqp.util.FileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Grid whose adapter must be a PrivSpaceAdapter. The last adapter position is never dragged, never
 * opens the dialog and is never a drop target.
 */
public class PrivateSpaceDragGridView extends GridView {

    // 拖拽触摸响应的时间
    private long dragResponseMs = 500;
    // 是否拖拽
    private boolean isDrag = false;
    // 拖拽的ImageView
    private ImageView dragImageView;
    // 拖拽的ImageView的布局，即其窗口Item布局
    private WindowManager.LayoutParams windowLayoutParams;
    private WindowManager windowManager;
    private Bitmap dragBitmap;
    // 移动的起始位置
    private int downX, downY;
    private int moveX, moveY;
    // 触及视角与View左和上的偏差
    private int touchOffsetX, touchOffsetY;
    // 偏移量
    private int rawOffsetY, rawOffsetX;
    // 屏幕上下偏移量
    private int scrollUpBound, scrollDownBound;
    private int statusBarHeight;
    private Vibrator vibrator;
    // 触发拖曳事件的item的视角
    private View dragView = null;
    // 是否设置了列数
    private boolean numColumnsSet;
    private int numColumns;
    // 上下文
    private Context context;

    // 拖曳的item
    private int dragPosition;
    private int columnWidth;
    private int horizontalSpacing;

    // 处理滑动冲突参数
    private int touchSlop;
    private int downRawY;
    private boolean touchHandled = false;
    // 防止顺序混乱
    private boolean reorderEnabled = true;

    /**
     * Created on the constructing thread's looper. It carries the long-press, drag and scroll
     * runnables. removeCallbacksAndMessages(null) in the touch code removes all three at once.
     */
    private Handler handler = new Handler();
    private PrivSpaceAdapter dragAdapter;
    private TopViewListener topViewListener;
    // 进入拖拽状态，显示拖拽窗口
    private Runnable dragRunnable = new Runnable() {
        @Override
        public void run() {
            // Setting isDrag before the window exists matters: onTouchEvent only handles moves
            // once isDrag is true and dragImageView is non-null.
            isDrag = true;
            // 使手机震动一下给人清晰反映
            vibrator.vibrate(50);
            // The real cell is hidden so that only the floating copy, built from the bitmap taken
            // on ACTION_DOWN, is seen under the finger.
            dragView.setVisibility(View.INVISIBLE);
            showDragWindow(dragBitmap, downX, downY);

            Log.d("PrivSpacGridView", "gzp_mCommonAppTopChangeListener:_" + topViewListener);
            // 是否显示顶部栏
            if (topViewListener != null) {
                Log.d("PrivSpacGridView", "gzp_changTopView_true");
                topViewListener.onTopViewChanged(true);
            }
        }
    };

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            vibrator.vibrate(50);
            // The dialog's child views are looked up only after show(), because the dialog's
            // content view is created when it is shown.
            AlertDialog dialog = DialogFactory.createDialog(context, R.layout.privspac_gridview_long_press_layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            TextView repair = dialog.findViewById(R.id.tv_commapp_repair);
            TextView uninstall = dialog.findViewById(R.id.tv_commapp_remove_app);
            TextView cancel = dialog.findViewById(R.id.tv_commapp_change_position);
            // The change-position entry is hidden, so its click handler below is not reachable
            // from this dialog as laid out.
            cancel.setVisibility(View.GONE);
            cancel.setOnClickListener(v -> onCancelClick(dialog, v));
            repair.setOnClickListener(v -> onRepairClick(dialog, v));
            uninstall.setOnClickListener(v -> onRemoveClick(dialog, v));
        }

        private void onCancelClick(AlertDialog alertDialog, View v) {
            // Turns on drag mode only; the next ACTION_DOWN on an item then schedules
            // dragRunnable.
            isDrag = true;
            alertDialog.dismiss();
        }

        private void onRepairClick(AlertDialog dialog, View v) {
            dialog.dismiss();
            ProgressDialogHelper progressDialog = ProgressDialogHelper.getInstance();
            progressDialog.setContext(context);
            progressDialog.show(R.string.repair);
            // dragPosition is read when the button is clicked, which is the item under the latest
            // ACTION_DOWN. A null item just closes the progress dialog.
            GaltenorAppInfo info = dragAdapter.getItem(dragPosition);
            if (info == null) {
                progressDialog.dismiss();
                return;
            }
            // Repair does file and database work, so it runs off the UI thread. Each outcome that
            // touches UI is posted back through ThreadUtil.
            ThreadUtil.runInBackground(() -> repairApp(info, progressDialog));
        }

        private void repairApp(GaltenorAppInfo info, ProgressDialogHelper progressDialog) {
            String oriPath = info.getPath();
            VersionManager versionManager = VersionManager.getInstance();
            versionManager.setContext(context);
            if (com.android.h.a.b(context, info.getAppPackageName()) == null) {
                com.android.h.a.b(context, info.getAppPackageName(), true);
            }
            //从本机查询下应用有没有安装
            String path = GameUtil.getLocalApkPath(context, info.getAppPackageName());
            // An empty or missing local APK path ends repair with the failure toast. No file is
            // changed in that case.
            if (TextUtils.isEmpty(path)) {
                ThreadUtil.runOnUiThread(() -> onRepairFailed(progressDialog));
                return;
            }
            File appPath = new File(path);
            if (!appPath.exists()) {
                ThreadUtil.runOnUiThread(() -> onRepairFailed(progressDialog));
                return;
            }
            boolean isRestore = true;
            // When the device's APK fails validation, the app's own APK is deleted. It is replaced
            // from the device's APK only when the ABI matches, and otherwise repair stops here.
            if (!AppInstallHelper.isApkValid(context, info.getAppPackageName(), path)) {
                FileUtil.deleteFile(new File(info.getPath()));
                boolean isArmMatch = AppInstallHelper.isArmMatch(context, info.getAppPackageName());
                if (isArmMatch) {
                    //复制本机apk到应用路径
                    isRestore = FileUtil.copyFile(GameUtil.getLocalApkPath(context, info.getAppPackageName()), info.getPath());
                    Log.d("PrivSpacGridView", "run: copyFile = " + isRestore);
                } else {
                    Log.d("PrivSpacGridView", "run: not arm Match");
                    ThreadUtil.runOnUiThread(progressDialog::dismiss);
                    return;
                }
            }
            // Verification runs only if the APK was either valid to start with or copied
            // successfully. A failed copy leaves isRestore false and skips straight to the failure
            // log.
            boolean repairSuccess = false;
            if (isRestore) {
                repairSuccess = AppPathVerifier.getInstance().verify(path, info.getUid());
            }
            if (repairSuccess) {
                //更新数据库
                if (!TextUtils.equals(oriPath, path)) {
                    info.setPath(path);
                    //更新当前对象的信息
                    info.setInAssistant(false);
                    info.setDownloadStatus(1);
                    info.setImportFromSdCard(path.contains(context.getPackageName()));

                    // Looks up a slot for the package with -1, 0 and the uid. The database row is
                    // updated only when that slot exists, but the in-memory info object is updated
                    // either way.
                    boolean hasRecord = versionManager.hasSlot(info.getAppPackageName(), -1, 0, info.getUid());
                    info.setInAssistant(false);
                    if (hasRecord) {
                        // Column values written for the app: savepath, dstatus=1, importFromSdCard
                        // (true when the path contains this app's package name) and
                        // inAssistant=false.
                        Map<String, String> map = new HashMap<>();
                        map.put("savepath", path);
                        map.put("dstatus", String.valueOf(1));
                        map.put("importFromSdCard", String.valueOf(path.contains(context.getPackageName())));
                        map.put("inAssistant", String.valueOf(false));
                        //写入数据库
                        Log.d("PrivSpacGridView", "run: repair = " + versionManager.updateAppInfo("", info.getAppPackageName(), map,
                                versionManager.convertUid(info.getUid()), true));
                    }
                }
                ThreadUtil.post(() -> onRepairSucceeded(progressDialog));
                return;
            }
            progressDialog.dismiss();
            Log.e("PrivSpacGridView", "run: repair failed");
        }

        private void onRepairFailed(ProgressDialogHelper progressDialog) {
            progressDialog.dismiss();
            Toast.makeText(context, "修复失败，请检查下本机应用是否存在", Toast.LENGTH_SHORT).show();
        }

        private void onRepairSucceeded(ProgressDialogHelper progressDialog) {
            progressDialog.dismiss();
            ToastUtil.showToast(context, "修复成功");
        }

        private void onRemoveClick(AlertDialog dialog, View v) {
            // The dialog style is resolved by name at runtime; getIdentifier returns 0 if no such
            // style exists.
            int style = getContext().getResources().getIdentifier("custom_add_icon_dialog", "style", getContext().getPackageName());
            GaltenorAppInfo info = dragAdapter.getItem(dragPosition);
            if (info == null) {
                dialog.dismiss();
                return;
            }
            RemoveAppDialog removeAppDialog = new RemoveAppDialog(getContext(), style, info.getIconPath());
            removeAppDialog.setCancelable(false);
            // The item is removed only when the user confirms in RemoveAppDialog. Closing that
            // dialog another way leaves the adapter untouched.
            removeAppDialog.setOnRemoveListener(() -> {
                onRemoveConfirmed();
            });
            dialog.dismiss();
            removeAppDialog.show();
        }

        private void onRemoveConfirmed() {
            if (null != dragAdapter) {
                // dragPosition is read at confirmation time, not when the dialog opened.
                Log.d("PrivSpacGridView", "removePosition:_" + dragPosition);
                dragAdapter.removeItem(dragPosition);
            }
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls 20 px every 25 ms while the finger is past a bound. Example: height 1000
            // gives scrollUpBound 100 and scrollDownBound 900, so moveY 950 scrolls down and moveY
            // 50 scrolls up. Anything in between stops the loop.
            int speed = 0;
            // 获取第一个可见的位置，所以当在这两个位置的时候，就表明我们已经到了上下限了
            if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
                handler.removeCallbacks(scrollRunnable);
            }
            // moveY is in this view's coordinates, as set by the last ACTION_MOVE in onTouchEvent.
            if (moveY > scrollDownBound) {
                speed = 20;
                handler.postDelayed(scrollRunnable, 25);
            } else if (moveY < scrollUpBound) {
                speed = -20;
                handler.postDelayed(scrollRunnable, 25);
            } else {
                speed = 0;
                handler.removeCallbacks(scrollRunnable);
            }

            // 每次滑动speed的距离
            smoothScrollBy(speed, 10);
        }
    };

    public PrivateSpaceDragGridView(Context context) {
        this(context, null);
    }

    /**
     * The shorter constructors delegate here, so every instance initialises the vibrator, window
     * manager, touchSlop and status bar height.
     */
    public PrivateSpaceDragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateSpaceDragGridView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        this.touchSlop = DensityUtil.dip2px(context, 50);
        vibrator = (Vibrator) context
                .getSystemService(context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        // getStatusBarHeight casts context to Activity, so this view can only be built with an
        // Activity context.
        statusBarHeight = getStatusBarHeight(context);
        // if the numColumns wasn't set to a specific number, set to AUTO_FIT
        if (!numColumnsSet) {
            numColumns = AUTO_FIT;
        }
    }

    /**
     * Reports drag mode, which callers use to decide whether the top bar is shown.
     */
    public boolean getTopViewIsShow() {
        return isDrag;
    }

    /**
     * Places a non-focusable, non-touchable window at the dragged cell's screen position. Touches
     * therefore keep reaching this grid. Example: downX 120 with cell left 100 gives touchOffsetX
     * 20; rawX 150 gives rawOffsetX 30, so x = 120 - 20 + 30 = 130.
     */
    private void showDragWindow(Bitmap bm, int x, int y) {
        windowLayoutParams = new WindowManager.LayoutParams();
        windowLayoutParams.format = PixelFormat.TRANSLUCENT;
        windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowLayoutParams.x = x - touchOffsetX + rawOffsetX;
        // The status bar height is subtracted because the window's y is laid out below it.
        // Example: 300 - 20 + 200 - 60 = 420.
        windowLayoutParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
        windowLayoutParams.alpha = 1.0f;
        windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragImageView = new ImageView(getContext());
        Bitmap bitmap = createDragBitmap(bm);
        dragImageView.setImageBitmap(bitmap);
        windowManager.addView(dragImageView, windowLayoutParams);
    }

    private Bitmap createDragBitmap(Bitmap originBitmap) {
        // The copy is enlarged by 1dp in each dimension, and that same value is used as the border
        // stroke width.
        int bitmapMargin = DensityUtil.dip2px(context, 1);
        Bitmap outputBitmap = Bitmap.createBitmap(originBitmap.getWidth() + bitmapMargin,
                originBitmap.getHeight() + bitmapMargin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        // 把原图绘制上
        canvas.drawBitmap(originBitmap, 0, 0, null);
        drawBorder(canvas, bitmapMargin);
        return outputBitmap;
    }

    private void drawBorder(Canvas canvas, int strokeWidth) {
        // The clip bounds of a fresh canvas cover the whole output bitmap, so the border outlines
        // the full enlarged image.
        Rect rect = canvas.getClipBounds();
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#f74c4c"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, borderPaint);
    }

    private void removeDragWindow() {
        // The null check lets stopDrag call this even when no window was added.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * Uses the same offset formula as showDragWindow, so the floating copy keeps its grab point
     * under the finger.
     */
    private void updateDragPosition(int x, int y) {
        windowLayoutParams.x = x - touchOffsetX + rawOffsetX;
        windowLayoutParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImageView, windowLayoutParams);
        Log.d("PrivSpacGridView", "mWindowLayoutParams.x_:_" + windowLayoutParams.x + "mWindowLayoutParams.y_:_" + windowLayoutParams.y);
        handleDragOver(x, y);
        // Removing before posting keeps at most one scrollRunnable queued per move event.
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    private void stopDrag() {
        // Converts the adapter position into a child index, since getChildAt counts only visible
        // children.
        int lastVisiblePosition = dragPosition - getFirstVisiblePosition();
        View view = getChildAt(lastVisiblePosition);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        // -1 tells the adapter no position is hidden any more, so a rebind shows every item.
        dragAdapter.setHiddenPosition(-1);
        removeDragWindow();
    }

    private void handleDragOver(int x, int y) {
        // pointToPosition returns INVALID_POSITION (-1) for gaps. That value passes the check
        // below but is rejected by the next condition.
        int tempPosition = pointToPosition(x, y);
        Log.d("PrivSpacGridView", "tempPosition:_" + tempPosition);
        // Positions from the last index upward are ignored, so nothing is dropped onto or past the
        // final cell.
        if (tempPosition >= getCount() - 1) {
            return;
        }
        if (tempPosition != dragPosition && tempPosition != INVALID_POSITION && reorderEnabled) {
            Log.d("PrivSpacGridView", "tempPosition:_" + tempPosition + "  getChildCount:_" + getChildCount());
            // All children are made visible first because the hidden cell changes with the move.
            // The adapter then hides the new position via setHiddenPosition.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
            dragAdapter.moveItem(dragPosition, tempPosition);
            // The swap is mirrored in InitialData with a third argument of 0, so the stored order
            // follows the adapter.
            InitialData.getInstance(context).swapAppPosition(dragPosition, tempPosition, 0);
            dragAdapter.setHiddenPosition(tempPosition);

            final int newPosition = tempPosition;
            final ViewTreeObserver observer = getViewTreeObserver();
            // The animation waits for the next pre-draw so it uses the child views laid out after
            // moveItem. The listener removes itself so it runs once per move.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    animateReorder(dragPosition, newPosition);
                    // dragPosition is updated only here. Until this pre-draw runs, further moves
                    // still compute from the old position.
                    dragPosition = newPosition;
                    return true;
                }
            });
        }
    }

    /**
     * This method animates all other views in the GridView container
     */
    private void animateReorder(final int oldPosition, final int newPosition) {
        // Each cell between the old and new position is animated from where its item used to sit
        // back to zero translation. Example: 4 columns, moving 1 to 6: positions 1, 2, 4 and 5
        // slide in from one width to the right. Position 3, the end of a row, slides from three
        // widths left and one row down.
        boolean isForward = newPosition > oldPosition;
        List<Animator> resultList = new LinkedList<Animator>();
        if (isForward) {
            for (int pos = oldPosition; pos < newPosition; pos++) {
                final int position = pos;
                View view = getChildAt(position - getFirstVisiblePosition());

                if (view != null) {
                    Log.d("PrivSpacGridView", "pos:_" + position);
                    // (pos + 1) % numColumns == 0 marks the last column of a row, whose item came
                    // from the first column of the next row.
                    if ((pos + 1) % numColumns == 0) {
                        resultList.add(createTranslationAnimator(view,
                                -view.getWidth() * (numColumns - 1), 0, view.getHeight(), 0));
                    } else {
                        resultList.add(createTranslationAnimator(view,
                                view.getWidth(), 0, 0, 0));
                    }
                }
            }
        } else {
            // Backward moves walk from the old position down to just above the new one. Cells in
            // column 0 get their item from the last column of the row above. Example: 4 columns,
            // moving 6 to 1: position 4 starts three widths right and one row up.
            for (int pos = oldPosition; pos > newPosition; pos--) {
                final int position = pos;
                View view = getChildAt(position - getFirstVisiblePosition());

                if (view != null) {

                    if ((pos + numColumns) % numColumns == 0) {
                        resultList.add(createTranslationAnimator(view,
                                view.getWidth() * (numColumns - 1), 0, -view.getHeight(), 0));
                    } else {
                        resultList.add(createTranslationAnimator(view,
                                -view.getWidth(), 0, 0, 0));
                    }
                }
            }
        }

        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        // All neighbour animations run together for 300 ms. The listener blocks reordering only
        // during that span.
        resultSet.setDuration(300);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resultSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                reorderEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                reorderEnabled = true;
            }
        });
        resultSet.start();
    }

    private Animator createTranslationAnimator(View view,
                                               int fromX, int toX, int fromY, int toY) {
        // Animates translationX and translationY together from the given offsets to the targets;
        // callers always pass 0 as target.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(animatorX, animatorY);
        return resultSet;
    }

    public void setDragResponseMs(long dragResponseMs) {
        this.dragResponseMs = dragResponseMs;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (!(adapter instanceof DragGridAdapter)) {
            throw new IllegalStateException(
                    "the adapter must be implements DragGridAdapter");
        }
        dragAdapter = (PrivSpaceAdapter) adapter;
    }

    @Override
    public void setNumColumns(int numColumns) {
        // The column count is mirrored because animateReorder needs it, and the flag stops the
        // constructor from forcing AUTO_FIT.
        super.setNumColumns(numColumns);
        numColumnsSet = true;
        this.numColumns = numColumns;
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        // Kept for the AUTO_FIT calculation in onMeasure.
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
        // Resolves AUTO_FIT into a concrete count, defaulting to 2 when no column width is set.
        // Example: width 1080, columnWidth 300, spacing 40 gives 3 (980 fits). columnWidth 340
        // drops to 2 because 1100 exceeds 1080. A width narrower than one column gives 1.
        if (numColumns == AUTO_FIT) {
            int count = 2;
            if (columnWidth > 0) {
                int size = Math.max(
                        MeasureSpec.getSize(widthMeasureSpec)
                                - getPaddingLeft() - getPaddingRight(), 0);
                count = size / columnWidth;
                if (count > 0) {
                    while (count != 1 && (columnWidth * count + (count - 1) * horizontalSpacing) > size) {
                        count--;
                    }
                } else {
                    count = 1;
                }
            }
            // The resolved count replaces AUTO_FIT, so later measure passes keep it instead of
            // recalculating.
            numColumns = count;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, the grid takes every event so children never see them and onTouchEvent
        // drives the drag.
        if (isDrag) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x;
        int y;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("PrivSpacGridView", "dispatchTouchEvent_:_down");
                // Stops parents from intercepting during a possible long press. This is released
                // on a move off the item unless drag mode is on.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                downRawY = (int) ev.getRawY();
                dragPosition = pointToPosition(downX, downY);
                if (dragPosition == INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                // A press on the last item clears pending callbacks and gets only default GridView
                // handling.
                if (dragPosition == getCount() - 1) {
                    handler.removeCallbacksAndMessages(null);
                    return super.dispatchTouchEvent(ev);
                }
                dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                Log.d("PrivSpacGridView", "childCount:_" + getChildCount() + " mDragPosition:_" + dragPosition + " FirstVisiblePosition:_" + getFirstVisiblePosition());
                // Any earlier schedule is cleared before posting. The dialog waits dragResponseMs,
                // while drag mode starts after 10 ms.
                if (dragPosition < getCount() - 1) {
                    handler.removeCallbacksAndMessages(null);
                    if (!isDrag) {
                        handler.postDelayed(longPressRunnable, dragResponseMs);
                    } else {
                        handler.postDelayed(dragRunnable, 10);
                    }
                }
                touchOffsetY = downY - dragView.getTop();
                touchOffsetX = downX - dragView.getLeft();
                rawOffsetY = (int) (ev.getRawY() - downY);
                rawOffsetX = (int) (ev.getRawX() - downX);
                // Auto-scroll triggers in the top and bottom tenths of the grid's height.
                scrollUpBound = getHeight() / 10;
                scrollDownBound = getHeight() * 9 / 10;
                // The bitmap is taken on every press on a draggable item so dragRunnable has it
                // ready. The drawing cache is destroyed right afterwards.
                dragView.setDrawingCacheEnabled(true);
                dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
                dragView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("PrivSpacGridView", "dispatchTouchEvent_:_move");
                x = (int) ev.getX();
                y = (int) ev.getY();
                int deltaX = x - downX;
                int deltaY = y - downY;
                Log.d("PrivSpacGridView", "deltaX:_" + deltaX + "  deltaY:_" + deltaY);
                // 判断触点是否移出触发拖动事件的View，移出就取消长按
                if (!isPointInView(dragView, x, y)) {
                    handler.removeCallbacksAndMessages(null);
                    if (!isDrag) {
                        Log.d("PrivSpacGridView", "deltaX:_requestDisallowInterceptTouchEvent_false");
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                int moveRawPosition = (int) ev.getRawY();
                int deltaRawY = moveRawPosition - downRawY;
                // 竖直方向滑动距离大于touchslop的正负，清除长按事件
                if (Math.abs(deltaRawY) > touchSlop) {
                    handler.removeCallbacksAndMessages(null);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                x = (int) ev.getX();
                y = (int) ev.getY();
                Log.d("PrivSpacGridView", "dispatchTouchEvent_:_up");
                // Lifting or cancelling removes any pending long-press, drag or scroll callback.
                handler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
        // Every action still reaches GridView's own dispatch, so scrolling and clicks work when no
        // drag is active.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d("PrivSpacGridView", "onTouchEvent:_isDrag:_" + isDrag);
        // The window check matters: in drag mode, events before dragRunnable adds the window fall
        // through to GridView.
        if (isDrag == true && dragImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("PrivSpacGridView", "onTouchEvent_:_move");
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    moveX = x;
                    moveY = y;
                    Log.d("PrivSpacGridView", "MOVE_moveX:_" + moveX + " moveY:_" + moveY);
                    updateDragPosition(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Log.d("PrivSpacGridView", "onTouchEvent_:_up");
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    Log.d("PrivSpacGridView", "UP_moveX:_" + moveX + " moveY:_" + moveY);
                    // After a drop, isDrag keeps its value, so drag mode stays on until
                    // setIsDrag(false) is called.
                    stopDrag();
                    if (isDrag == true) {
                        isDrag = true;
                    } else {
                        isDrag = false;
                    }
                    break;
            }
            // Returning true consumes the whole gesture while dragging.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int viewLeftX = view.getLeft();
        int viewRightX = viewLeftX + view.getWidth();
        int viewTopY = view.getTop();
        int viewBottomY = viewTopY + view.getHeight();

        // Bounds are inclusive on every edge. A null view counts as outside, which cancels the
        // pending callbacks.
        if (x >= viewLeftX && x <= viewRightX && y >= viewTopY
                && y <= viewBottomY) {
            return true;
        }
        return false;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        Class<?> dimenClass;
        Object dimens;
        Field field;
        int resId;
        int statusHeight = 0;
        // The visible display frame's top is used first. Its offset from the screen top is taken
        // as the status bar height.
        Rect localRect = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        // Falls back to the platform's internal status_bar_height dimension via reflection. Any
        // failure is printed and the height stays 0.
        if (0 == statusHeight) {
            try {
                dimenClass = Class.forName("com.android.internal.R$dimen");
                dimens = dimenClass.newInstance();
                field = dimenClass.getField("status_bar_height");
                resId = Integer.parseInt(field.get(dimens).toString());
                statusHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("PrivSpacGridView", "statusHeight:_" + statusHeight);
        return statusHeight;
    }

    /**
     * The listener gets onTopViewChanged(true) each time dragRunnable enters drag mode.
     */
    public void setListener(TopViewListener topViewListener) {
        Log.d("PrivSpacGridView", "gzp_setListener");
        this.topViewListener = topViewListener;
    }

    /**
     * Lets callers switch drag mode. Passing false makes the next press schedule the long-press
     * dialog again.
     */
    public void setIsDrag(boolean dragFlag) {
        isDrag = dragFlag;
    }

}
