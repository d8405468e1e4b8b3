/*
 * Shows a small per-app action menu as a PopupWindow next to a tapped icon, and can open two
 * full-screen dialogs from it. showFor inflates and measures the menu and reads the screen size.
 * adjustPosition then picks a column-based x offset, decides whether the menu fits below the
 * anchor or must go above it, and shows the matching arrow. bindClickListeners tags the four items
 * 1 to 4 for onClick, which routes each tap: a rename-and-icon dialog that saves through
 * VersionManager and the shared icon cache, a dialog that creates a shortcut with a temporary name
 * and icon, move mode, or uninstall through the adapter. A single static instance comes from
 * getInstance and is cleared in dismiss, which onClick always calls, so the next showFor gets a
 * fresh object.
 */
package com.selrinor.da.nui.abi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selrinor.da.nui.AnimationState;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.ad.model.AppActionListener;
import com.selrinor.da.nui.ad.model.CustomDialogLayout;
import com.selrinor.da.nui.ad.model.TriangleDrawable;
import com.galtenor.kxqp.Versioning;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import dimen.DimenUtil;

/**
 * 自定义弹出view
 */
public class AppIconPopupWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Created lazily by getInstance and set back to null in dismiss, so a popup object is not
     * reused after it closes.
     */
    private static AppIconPopupWindow instance;
    private Context context;
    /**
     * Absolute screen position passed to showAtLocation; adjustPosition rebuilds it on every call.
     */
    private Point offset;
    /**
     * True when the space below the anchor is not larger than the menu height, so the menu is
     * drawn above the anchor.
     */
    private boolean isAbove;
    /**
     * Built on first use and kept until its confirm or reset button dismisses it and sets this
     * back to null, which forces a rebuild next time.
     */
    private Dialog selfIconDialog;
    /**
     * Built on first use and nulled again by its confirm button, so the next open builds a new
     * dialog.
     */
    private Dialog customIconDialog;
    /**
     * Pixel sizes parsed in showFor. Width places the right column; height drives the fits-below
     * check.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Starts as the tapped view the menu points at, but setItemSize overwrites it with each
     * resized item view.
     */
    private View anchorView;
    /**
     * App the menu acts on. addShortcut changes its name and icon temporarily and restores them
     * afterwards.
     */
    private GaltenorAppInfo appInfo;
    /**
     * Host package name used for every getIdentifier lookup in this class.
     */
    private String packageName;
    /**
     * Adapter that is redrawn, asked to uninstall, or reloaded. The delayed reload after a dialog
     * button sets it to null, so later button presses skip the reload.
     */
    private AppListAdapter adapter;
    /**
     * Index passed into showFor. Only its value modulo 3 is used, to choose the left, middle or
     * right placement.
     */
    private int position;
    /**
     * Decor-view child with id full_layout that the popup is shown over. When it is not found the
     * popup is never shown, but listeners are still bound.
     */
    private View fullLayout;
    /**
     * Created on the first showFor on the calling thread's Looper. Posts the list reload 50 ms
     * after a dialog button is pressed.
     */
    private Handler handler = null;


    private AppIconPopupWindow() {
    }

    /**
     * Creates the popup on the first call and again after every dismiss, because dismiss clears
     * instance.
     */
    public static AppIconPopupWindow getInstance() {
        if (instance == null) {
            instance = new AppIconPopupWindow();
        }
        return instance;
    }

    /**
     * 显示popwindow
     *
     * @param context
     * @param anchor            显示位置
     * @param selectedViewPager
     * @param appInfo
     * @param adapter
     */
    public void showFor(Context context, View anchor, int selectedViewPager, GaltenorAppInfo appInfo, AppListAdapter adapter) {
        // context, packageName and appInfo must be set first, because every resource lookup here
        // and in adjustPosition and bindClickListeners goes through them.
        this.context = context;
        packageName = context.getPackageName();
        this.appInfo = appInfo;
        this.adapter = adapter;
        if (null == handler)
            handler = new Handler();

        // The context is cast to Activity, so any other Context type throws ClassCastException.
        // This lookup runs before the anchor check.
        int dialogId = context.getResources().getIdentifier("full_layout", "id", packageName);
        fullLayout = ((Activity) context).getWindow().getDecorView().findViewById(dialogId);
        anchorView = anchor;
        // With a null anchor the method returns after storing context and app info, so nothing is
        // measured or shown.
        if (anchorView == null) {
            return;
        }

        position = selectedViewPager;

        // Transparent background, so only the drawables of the inflated layout are visible.
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        int layoutid = context.getResources().getIdentifier("lyl_pop_window", "layout", packageName);
        View contentView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutid, null);
        // If inflation yields null, the popup is left without content and is not shown.
        if (contentView == null) {
            return;
        }
        setContentView(contentView);

        setOutsideTouchable(false);
        setFocusable(true);

        // Width is exactly 168dp. Height uses a very large AT_MOST bound so the content measures
        // to its natural height, which adjustPosition later reads through getMeasuredHeight; the
        // measure must therefore come first.
        int windowWidth = View.MeasureSpec.makeMeasureSpec(DimenUtil.dp2px(context, 168),
                View.MeasureSpec.EXACTLY);
        int windowHeight = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                View.MeasureSpec.AT_MOST);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getContentView().setLayoutParams(params);
        getContentView().measure(windowWidth, windowHeight);

        // The screen-size string is split on commas: part 0 is parsed as the width and part 1 as
        // the height. A non-numeric part throws NumberFormatException. Both values must be set
        // before adjustPosition reads them.
        screenWidth = Integer.parseInt(DimenUtil.getScreenSize(context).split(",")[0]);
        screenHeight = Integer.parseInt(DimenUtil.getScreenSize(context).split(",")[1]);

        // Fills offset, arrow, size and animation; showAtLocation below depends on offset being
        // set here.
        adjustPosition();

        if (fullLayout != null) {
            // Positioned from the top-left, matching the getLocationOnScreen coordinates used to
            // build offset.
            showAtLocation(fullLayout, Gravity.LEFT | Gravity.TOP, offset.x, offset.y);
        }
        // Runs even when fullLayout was missing and nothing was shown.
        bindClickListeners();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the singleton means the next getInstance builds a new popup, with both dialog
        // references empty.
        instance = null;
    }

    /**
     * 设置窗口位置
     */
    private void adjustPosition() {
        // Reset on each call so the previous placement does not carry over.
        isAbove = false;
        offset = new Point();
        int[] location = new int[2];
        // location[0] is the anchor's left edge and location[1] its top, both in screen pixels.
        anchorView.getLocationOnScreen(location);

        int topUpId = context.getResources().getIdentifier("pop_title_up", "id", packageName);
        ImageView topUpView = getContentView().findViewById(topUpId);
        // In the test build the up arrow is redrawn as a bottom-pointing triangle in the blue
        // dialog color. When getcolor returns 0 the layout's own image is kept.
        if (null != topUpView) {
            //测试版本设置背景颜色
            if (AbTestUtil.isTestVersion(context.getApplicationContext())) {
                String colorStr = "pop_custom_dialog_bg" + "_blue";
                int color = ResourceUtil.getcolor(context, colorStr);
                if (color != 0) {
                    TriangleDrawable triangleDrawable = new TriangleDrawable(color, Gravity.BOTTOM);
                    Versioning.setBackground(topUpView, triangleDrawable);
                }
            }
        }
        int topdowndId = context.getResources().getIdentifier("pop_title_down", "id", packageName);
        ImageView topDownView = getContentView().findViewById(topdowndId);
        // The same test-build recoloring is applied to the down arrow, with the triangle pointing
        // to the top.
        if (null != topDownView) {
            //测试版本设置背景颜色
            if (AbTestUtil.isTestVersion(context.getApplicationContext())) {
                String colorStr = "pop_custom_dialog_bg" + "_blue";
                int color = ResourceUtil.getcolor(context, colorStr);
                if (color != 0) {
                    Drawable drawable = new TriangleDrawable(color, Gravity.TOP);
                    Versioning.setBackground(topDownView, drawable);
                }
            }
        }


        int rootViewId = context.getResources().getIdentifier("rootView", "id", packageName);
        LinearLayout rootView = getContentView().findViewById(rootViewId);

        // Chooses one of three horizontal placements. For example, position 7 gives 7 % 3 = 1, the
        // middle case. A negative position gives a negative index that matches no case, leaving x
        // at 0.
        int index = this.position % 3;
        // w must match the 168dp measure width used in showFor. h is the measured content height
        // without the arrow.
        int w = DimenUtil.dp2px(context, 168), h = getContentView().getMeasuredHeight();

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        // Default background. In the test build it is swapped for the blue variant, but only when
        // that drawable exists.
        int id = context.getResources().getIdentifier("pop_window_bg", "drawable", packageName);

        //测试版本设置背景颜色
        if (AbTestUtil.isTestVersion(context.getApplicationContext())) {
            String bgStrBlue = "pop_window_bg" + "_blue";
            int bgIdBlue = context.getResources().getIdentifier(bgStrBlue, "drawable", packageName);
            if (bgIdBlue != 0)
                id = bgIdBlue;
        }
        rootView.setBackground(context.getResources().getDrawable(id));
        // The body is laid out under the down arrow, which is the visible arrow when the menu
        // opens below the anchor.
        rlp.addRule(RelativeLayout.BELOW, topdowndId);

        rootView.setLayoutParams(rlp);

        // topLeft becomes the arrow's left margin inside the menu, so that the arrow points at the
        // anchor in each column.
        int topLeft = 0;
        if (index == 0) {
            // Left column: the menu starts 12dp right of the anchor's left edge, and the arrow
            // sits 14dp in.
            offset.x = location[0] + DimenUtil.dp2px(context, 12);
            topLeft = DimenUtil.dp2px(context, 14);
        } else if (index == 1) {
            // Middle column: the menu aligns with the anchor's left edge, and the arrow sits at
            // half the width minus 8dp. If w is 336 px and dp2px(8) is 16, topLeft = 168 - 16 =
            // 152.
            offset.x = location[0];
            topLeft = (w / 2) - DimenUtil.dp2px(context, 8);
        } else if (index == 2) {
            // Right column: the menu is pinned 12dp from the right screen edge, whatever the
            // anchor's x, with the arrow 30dp from the menu's right side. With screenWidth 1080,
            // dp2px(12) = 24 and w = 336, x = 1080 - 24 - 336 = 720.
            offset.x = screenWidth - DimenUtil.dp2px(context, 12) - w;
            topLeft = w - DimenUtil.dp2px(context, 30);
        }
        // The menu opens below only when the space under the anchor's bottom edge is strictly
        // greater than h; equal space sends it above. For example, screenHeight 1920 with an
        // anchor top of 1500 and height 200 leaves 220, so h = 300 goes above at y = 1500 - 300 =
        // 1200.
        if (screenHeight - (location[1] + anchorView.getHeight()) > h) {
            // Moved up by the 11dp arrow height, so the top arrow overlaps the anchor's bottom
            // edge.
            offset.y = location[1] + anchorView.getHeight() - DimenUtil.dp2px(context, 11);
            isAbove = false;
        } else {
            // The body's bottom meets the anchor's top, and the 11dp up arrow drawn under the body
            // overlaps the anchor.
            offset.y = location[1] - h;
            isAbove = true;
        }

        // The arrow is 22dp wide and 11dp tall. The same 11dp is added to the popup height below.
        int t = DimenUtil.dp2px(context, 11);
        RelativeLayout.LayoutParams tRlp = new RelativeLayout.LayoutParams(DimenUtil.dp2px(context, 22), t);
        if (isAbove) {
            // Both arrow views are used here without null checks, so both ids must exist in
            // lyl_pop_window.
            topUpView.setVisibility(View.VISIBLE);
            topDownView.setVisibility(View.GONE);
            tRlp.leftMargin = topLeft;
            tRlp.addRule(RelativeLayout.BELOW, rootViewId);
            topUpView.setLayoutParams(tRlp);

        } else {
            topDownView.setVisibility(View.VISIBLE);
            topUpView.setVisibility(View.GONE);
            tRlp.leftMargin = topLeft;
            topDownView.setLayoutParams(tRlp);
        }

        setWidth(w);
        // The window height covers the body plus the one visible 11dp arrow.
        setHeight(h + DimenUtil.dp2px(context, 11));
        //设置动画
        int popAnimationStyle = context.getResources().getIdentifier("pop_window_animation", "style", packageName);
        // If the style is missing, getIdentifier gives 0, and 0 disables the popup animation.
        setAnimationStyle(popAnimationStyle);

        //测试版本设置icon尺寸
        if (AbTestUtil.isTestVersion(context.getApplicationContext())) {
            // The test build shrinks these four item views to 24dp squares. Afterwards anchorView
            // refers to the last of them, not the tapped view.
            setItemSize("item_pop_icon_img");
            setItemSize("item_pop_move_tv");
            setItemSize("item_pop_custom_tv");
            setItemSize("item_pop_delete_tv");
        }
    }

    /**
     * Resolves the id by name and sets the view's layout width and height to 24dp. Names that
     * resolve to 0 are skipped.
     */
    private void setItemSize(String id) {
        int resId = context.getResources().getIdentifier(id, "id", packageName);
        if (resId != 0) {
            anchorView = getContentView().findViewById(resId);
            anchorView.getLayoutParams().width = DimenUtil.dp2px(context, 24);
            anchorView.getLayoutParams().height = DimenUtil.dp2px(context, 24);
        }

    }

    /**
     * 设置各个item点击监听
     */
    private void bindClickListeners() {
        // Each item gets a numeric string tag that onClick parses to route the tap. All four ids
        // must be present in the content view, because none of these lookups is null-checked.
        int lylIconId = context.getResources().getIdentifier("item_pop_icon_relative", "id", packageName);
        RelativeLayout lylIcon = getContentView().findViewById(lylIconId);
        lylIcon.setTag("1");
        lylIcon.setOnClickListener(this);

        int itemMoveId = context.getResources().getIdentifier("item_pop_move_relative", "id", packageName);
        RelativeLayout lylItemMove = getContentView().findViewById(itemMoveId);
        lylItemMove.setTag("2");
        lylItemMove.setOnClickListener(this);

        int lylItemCustomId = context.getResources().getIdentifier("item_pop_custom_relative", "id", packageName);
        RelativeLayout lylItemCustom = getContentView().findViewById(lylItemCustomId);
        lylItemCustom.setTag("3");
        lylItemCustom.setOnClickListener(this);
        // The custom item is made visible whatever visibility the layout declares.
        lylItemCustom.setVisibility(View.VISIBLE);

        int lylItemDeleteId = context.getResources().getIdentifier("item_pop_delete_relative", "id", packageName);
        RelativeLayout lylItemDelete = getContentView().findViewById(lylItemDeleteId);
        lylItemDelete.setTag("4");
        lylItemDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Parses the tag set in bindClickListeners: 1 opens the shortcut dialog, 2 enters move
        // mode, 3 opens the rename-and-icon dialog, and 4 uninstalls.
        int index = Integer.parseInt(v.getTag().toString());
        switch (index) {
            case 1: //图标
                showCustomIconDialog(appInfo);
                break;
            case 2:
                // Sets the shared AnimationState.moveMode to 0, shows the long-press hint for 2000
                // ms and redraws the list.
                AnimationState.moveMode = 0;
                int resId = context.getResources().getIdentifier("long_click_icon_hint", "string", packageName);
                ToastResHelper.show(context, resId, 2000);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:  //自定义图标
                showSelfIconDialog(appInfo);
                break;
            case 4: //删除
                if (null != appInfo) {
                    // Only appInfo is checked, so adapter must be non-null whenever appInfo is
                    // set.
                    adapter.uninstallApp(appInfo);
                }
                break;
        }
        // Every branch ends here, closing the popup and clearing the singleton. A dialog opened
        // above stays up because it is a separate Dialog window.
        dismiss();
    }

    /**
     * @param info 自定义图标弹窗
     */
    private void showSelfIconDialog(GaltenorAppInfo info) {
        // The dialog is built once per popup instance; later calls show the existing one again.
        if (selfIconDialog == null) {
            ViewGroup layout = (ViewGroup) ResourceUtil.getLayout(context, "lyl_pop_self_icon_dialog");

            // In the test build the dialog body and back image switch to their blue variants when
            // those drawables exist.
            int dialogId = context.getResources().getIdentifier("dialog_main", "id", packageName);
            View dialogView = layout.findViewById(dialogId);
            if (dialogView != null)  //测试版本设置背景颜色
                if (null != dialogView) {
                    //测试版本设置背景颜色
                    if (AbTestUtil.isTestVersion(context.getApplicationContext())) {
                        String bgStrBlue = "pop_window_bg" + "_blue";
                        int bgIdBlue = context.getResources().getIdentifier(bgStrBlue, "drawable", packageName);
                        if (bgIdBlue != 0) {
                            Versioning.setBackgroundDrawable(bgIdBlue, dialogView, context);
                        }
                    }
                }


            int backId = context.getResources().getIdentifier("dialog_image_back", "id", packageName);
            ImageView backView = layout.findViewById(backId);
            if (backView != null)  //测试版本设置背景颜色
                if (null != backView) {
                    //测试版本设置背景颜色
                    if (AbTestUtil.isTestVersion(context.getApplicationContext())) {
                        String bgStrBlue = "pop_custom_icon_out" + "_blue";
                        int bgIdBlue = context.getResources().getIdentifier(bgStrBlue, "drawable", packageName);
                        if (bgIdBlue != 0) {
                            backView.setImageDrawable(context.getResources().getDrawable(bgIdBlue));
                        }
                    }
                }


            int nameEditId = context.getResources().getIdentifier("pop_name_edit", "id", packageName);
            final EditText nameEdit = layout.findViewById(nameEditId);
            // The hint shows the current name, or nothing when the name is empty.
            String defaultName = TextUtils.isEmpty(info.getAppName()) ? "" : info.getAppName();
            nameEdit.setHint(defaultName);
            // Typed text is cleaned on each change by NameTextWatcher.
            nameEdit.addTextChangedListener(new NameTextWatcher(nameEdit));

            // customLayout reports the chosen icon as a drawable resource name, or null when no
            // icon was chosen.
            final CustomDialogLayout customLayout = (CustomDialogLayout) layout.findViewById(context.getResources().getIdentifier("custom_relaLayout", "id", packageName));

            int sureId = ResourceUtil.getId(context, "pop_sure_but");
            if (sureId != 0) {
                Button sureBut = layout.findViewById(sureId);
                sureBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm button first closes the dialog and nulls the field, so the
                        // next open builds a new dialog.
                        if (selfIconDialog != null && selfIconDialog.isShowing()) {
                            selfIconDialog.dismiss();
                            selfIconDialog = null;
                        }
                        Bitmap bitmap = null;
                        String iconPath = null;
                        // path is the chosen icon's drawable name. With no icon and no typed name,
                        // confirm only closes the dialog and saves nothing.
                        String path = customLayout.getSelectedType();

                        //判断是否有设置图标,没有设置图标或名称则直接返回
                        if (null == path && TextUtils.isEmpty(nameEdit.getText())) {
                            return;
                        }

                        //设置过图标
                        if (null != path) {
                            // The name is resolved to a resource id, and a positive id means the
                            // drawable exists. Its bitmap goes into the shared icon cache under
                            // packageName_uid, and the id itself, as a decimal string, becomes the
                            // stored icon path.
                            int iconResId = context.getResources().getIdentifier(path, "drawable", packageName);
                            if (iconResId > 0) {
                                Drawable iconDrawable = context.getResources().getDrawable(iconResId);
                                if (iconDrawable != null) {
                                    bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                                    putIconCache(info.getAppPackageName(), info.getUid(), bitmap);
                                }
                                iconPath = iconResId + "";
                            }
                        }


                        // ppath is always put, holding null when no icon was chosen; gname is put
                        // only when a name was typed. For example, a typed name with no icon gives
                        // a map with ppath null and gname set.
                        Map<String, String> nameMap = new HashMap<>();
                        nameMap.put("ppath", iconPath);

                        //设置名字
                        if (!TextUtils.isEmpty(nameEdit.getText())) {
                            nameMap.put("gname", nameEdit.getText().toString());
                        }

                        // Hands the map to VersionManager together with the game id and package
                        // name.
                        VersionManager.getInstance().updateAppInfo(info.getGameId(), info.getAppPackageName(), nameMap);
                        if (adapter != null) {
                            // After 50 ms the adapter is reloaded from InitialData's app list and
                            // then dropped. Only the first button press on this popup instance
                            // reloads the list.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.addList(InitialData.getInstance(context).getAppList());
                                    adapter = null;
                                }
                            }, 50);
                        }
                    }

                });
            }
            int resetId = ResourceUtil.getId(context, "pop_reset_but");
            if (resetId != 0) {
                Button resetBut = layout.findViewById(resetId);
                resetBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selfIconDialog != null && selfIconDialog.isShowing()) {
                            selfIconDialog.dismiss();
                            selfIconDialog = null;
                        }
                        String name = info.getAppName();
                        String icon = info.getIconPath();
                        //恢复默认图标
                        Map<String, String> nameMap = new HashMap<>();
                        // The stored icon path is parsed as an int; a null or non-numeric path
                        // throws and is caught, leaving 0. Only a positive value, like the
                        // resource id the confirm button writes, counts as a custom icon to clear:
                        // ppath becomes "0" and the cached bitmap is removed.
                        Integer iconInt = 0;
                        try {
                            iconInt = Integer.valueOf(icon);
                        } catch (Exception e) {
                            iconInt = 0;
                        }
                        if (null != icon && iconInt > 0) {
                            nameMap.put("ppath", "0");
                            removeIconCache(info.getAppPackageName(), info.getUid());
                        }
                        //恢复默认名字
                        //查询原始名字
                        String originalName = getGameNameForPackage(info.getAppPackageName());
                        // The installed label from PackageManager serves as the original name.
                        // gname is reset only when the label differs from the current name
                        // ignoring case: "mygame" against "MyGame" leaves the name alone. A null
                        // label skips the rename.
                        if (null != originalName) {
                            if (!originalName.equalsIgnoreCase(name)) {
                                nameMap.put("gname", originalName);
                            }
                        }
                        // Called even when the map is empty, followed by the same delayed one-time
                        // adapter reload as the confirm button.
                        VersionManager.getInstance().updateAppInfo(info.getGameId(), info.getAppPackageName(), nameMap);
                        if (adapter != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.addList(InitialData.getInstance(context).getAppList());
                                    adapter = null;
                                }
                            }, 50);
                        }
                    }
                });
            }
            // The layout is transparent and the window below is sized to the full display, so the
            // dialog covers the screen with its content centred.
            layout.setBackgroundColor(context.getResources().getColor(context.getResources().getIdentifier("transparent", "color", packageName)));
            int dialogThemeId = context.getResources().getIdentifier("pop_custom_dialog_theme", "style", context.getPackageName());
            selfIconDialog = new Dialog(context, dialogThemeId);
            customLayout.setDialog(selfIconDialog);
            selfIconDialog.setContentView(layout);
            Window dialogWindow = selfIconDialog.getWindow();
            // The keyboard starts hidden, and the window resizes when the keyboard opens.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            WindowManager windowManager = (WindowManager) layout.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }
        if (!selfIconDialog.isShowing()) {
            selfIconDialog.show();
        }
    }

    public static void removeIconCache(String packName, int uid) {
        GameUtil.getIconCache().remove(buildCacheKey(packName, uid));
    }

    public static void putIconCache(String packName, int uid, Bitmap bitmap) {
        GameUtil.getIconCache().put(buildCacheKey(packName, uid), bitmap);
    }

    /**
     * Joins the package name and user id with an underscore, so pkg.a with uid 10 gives pkg.a_10.
     * put and remove both build the key this way, so they hit the same cache entry.
     */
    private static String buildCacheKey(String packName, int userId) {
        return packName + "_" + userId;
    }

    /**
     * @param info 自定义图标弹窗
     */
    private void showCustomIconDialog(GaltenorAppInfo info) {
        // Uses the same build-once pattern and test-build styling as showSelfIconDialog, but its
        // confirm button creates a shortcut instead of saving app info.
        if (customIconDialog == null) {
            ViewGroup layout = (ViewGroup) ResourceUtil.getLayout(context, "lyl_pop_custom_icon_dialog");
            int dialogId = context.getResources().getIdentifier("dialog_main", "id", packageName);
            View dialogView = layout.findViewById(dialogId);
            if (dialogView != null)  //测试版本设置背景颜色
                if (null != dialogView) {
                    //测试版本设置背景颜色
                    if (AbTestUtil.isTestVersion(context.getApplicationContext())) {
                        String bgStrBlue = "pop_window_bg" + "_blue";
                        int bgIdBlue = context.getResources().getIdentifier(bgStrBlue, "drawable", packageName);
                        if (bgIdBlue != 0) {
                            Versioning.setBackgroundDrawable(bgIdBlue, dialogView, context);
                        }
                    }
                }

            int backId = context.getResources().getIdentifier("dialog_image_back", "id", packageName);
            ImageView backView = layout.findViewById(backId);
            if (backView != null)  //测试版本设置背景颜色
                if (null != backView) {
                    //测试版本设置背景颜色
                    if (AbTestUtil.isTestVersion(context.getApplicationContext())) {
                        String bgStrBlue = "pop_custom_icon_out" + "_blue";
                        int bgIdBlue = context.getResources().getIdentifier(bgStrBlue, "drawable", packageName);
                        if (bgIdBlue != 0) {
                            backView.setImageDrawable(context.getResources().getDrawable(bgIdBlue));
                        }
                    }
                }


            int addedIconId = context.getResources().getIdentifier("added_icon_img", "id", packageName);
            ImageView imgAdded = layout.findViewById(addedIconId);
            // The preview shows the app's current bitmap, or default_icon when the app has none.
            Bitmap bitmap = info.getAppIcon();
            Drawable icon = null;
            if (bitmap != null) {
                icon = new BitmapDrawable(bitmap);
            } else {
                int normalResId = context.getResources().getIdentifier("default_icon", "drawable", packageName);
                icon = context.getResources().getDrawable(normalResId);
            }

            imgAdded.setImageDrawable(icon);

            int nameEditId = context.getResources().getIdentifier("pop_name_edit", "id", packageName);
            final EditText nameEdit = layout.findViewById(nameEditId);
            String defaultName = TextUtils.isEmpty(info.getAppName()) ? "" : info.getAppName();
            nameEdit.setHint(defaultName);

            nameEdit.addTextChangedListener(new NameTextWatcher(nameEdit));

            final CustomDialogLayout customLayout = (CustomDialogLayout) layout.findViewById(context.getResources().getIdentifier("custom_relaLayout", "id", packageName));
            int sureId = ResourceUtil.getId(context, "pop_sure_but");
            if (sureId != 0) {
                Button sureBut = layout.findViewById(sureId);
                sureBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customIconDialog != null && customIconDialog.isShowing()) {
                            customIconDialog.dismiss();
                            customIconDialog = null;
                        }
                        Bitmap bitmap = null;
                        // A chosen icon is resolved to its bitmap. With no icon chosen, bitmap
                        // stays null and addShortcut keeps the app's own icon.
                        String path = customLayout.getSelectedType();
                        if (path != null) {
                            int resId = context.getResources().getIdentifier(path, "drawable", packageName);
                            if (resId > 0) {
                                Drawable d = context.getResources().getDrawable(resId);
                                bitmap = ((BitmapDrawable) d).getBitmap();
                            }
                        }

                        // The typed name may be empty, in which case addShortcut keeps the current
                        // name.
                        addShortcut(nameEdit.getText().toString(), bitmap);

                    }
                });
            }
            layout.setBackgroundColor(context.getResources().getColor(context.getResources().getIdentifier("transparent", "color", packageName)));
            int dialogThemeId = context.getResources().getIdentifier("pop_custom_dialog_theme", "style", context.getPackageName());
            customIconDialog = new Dialog(context, dialogThemeId);
            customLayout.setDialog(customIconDialog);
            customIconDialog.setContentView(layout);
            Window dialogWindow = customIconDialog.getWindow();
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            WindowManager windowManager = (WindowManager) layout.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            lp.width = width;
            lp.height = height;
            dialogWindow.setAttributes(lp);
        }
        if (!customIconDialog.isShowing()) {
            customIconDialog.show();
        }
    }

    private void addShortcut(String name, Bitmap bitmap) {
        // The mate string is appended to the name for the existence check only when cid is 0 and
        // the resource exists. With cid 0 the check uses appName plus the mate text; with any
        // other cid it uses appName alone.
        boolean isShow = true;
        int mateId = context.getResources().getIdentifier("mate", "string", packageName);
        if (appInfo.cid == 0) {
            isShow = true;
        } else {
            isShow = false;
        }
        String gameNamePre = "", iconPre = "";

        // The original name, icon and path are saved so the temporary changes below can be undone
        // after the shortcut is made.
        gameNamePre = appInfo.getAppName();
        Bitmap iconBitmapPre = appInfo.getAppIcon();
        iconPre = appInfo.getIconPath();

        String tagName = isShow && mateId != 0 ? context.getResources().getString(mateId) : "";
        int shortcutState = GameUtil.checkShortcutState(context, appInfo.getAppName() + tagName);
        // A state of 0 shows the shortcut_exists toast and returns before appInfo is touched.
        if (shortcutState == 0) {
            int resId = context.getResources().getIdentifier("shortcut_exists", "string", packageName);
            Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
            return;
        }

        // Any exception from init or createShortcut is swallowed, and the restore below still
        // runs.
        try {
            GameUtil util = GameUtil.getInstance();
            util.init(context);

            // rename ends up true only when a non-empty name was typed. Unlike the name and icon,
            // rename is not restored afterwards.
            if (appInfo.rename) {
                appInfo.rename = false;
            }

            if (!TextUtils.isEmpty(name)) {
                appInfo.rename = true;
                appInfo.setAppName(name);
            }
            // With a chosen bitmap, the icon path is set to the host package name and the icon is
            // replaced before createShortcut. Both branches call createShortcut.
            if (bitmap != null) {
                appInfo.setIconPath(packageName);
                appInfo.setIcon(bitmap);
                util.createShortcut(context, appInfo);
            } else {
                util.createShortcut(context, appInfo);
            }
        } catch (Exception ex) {

        }

        // Restores the values saved before the changes, so appInfo keeps its old name, icon and
        // icon path.
        appInfo.setAppName(gameNamePre);
        appInfo.setIcon(iconBitmapPre);
        appInfo.setIcon(iconBitmapPre);
        appInfo.setIconPath(iconPre);
    }

    public void onBeforeAction(GaltenorAppInfo appInfo, Context context, AppActionListener appActionListener) {

    }

    public void onAfterAction(GaltenorAppInfo appInfo, Context context, AppActionListener appActionListener) {

    }


    /**
     * Rewrites the field whenever filtering changes its text. setText fires onTextChanged again,
     * but that second pass finds the text already filtered and stops.
     */
    private class NameTextWatcher implements TextWatcher {

        private EditText editText;

        private NameTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable enText = editText.getText();
            String filtername = enText.toString();
            String filterEmoji = filterName(filtername.toString());
            if (!filtername.equals(filterEmoji)) {
                editText.setText(filterEmoji);
                // Moves the cursor to the end, since setText would otherwise leave it at the
                // start.
                editText.setSelection(filterEmoji.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Returns the installed app's label through GameUtil.getAppLabel. Returns null when packname
     * is null or when the lookup throws, as it does for a package that is not installed.
     */
    public String getGameNameForPackage(String packname) {
        if (packname == null) {
            return null;
        }
        try {
            PackageManager pManager = context.getPackageManager();
            ApplicationInfo appInfo = pManager.getApplicationInfo(packname, 0);
            return GameUtil.getAppLabel(appInfo, pManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes every character outside the allowed set and then trims. For example, "My Game!"
     * becomes "MyGame", since spaces are removed too.
     */
    private static String filterName(String name) throws PatternSyntaxException {
        // 只允许字母、数字、@_.和汉字
        String regEx = "[^a-zA-Z0-9@_.\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        return m.replaceAll("").trim();
    }
}
