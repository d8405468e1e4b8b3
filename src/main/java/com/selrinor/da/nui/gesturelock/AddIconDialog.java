/*
 * Builds a dialog that creates a home-screen shortcut for the app described by bean. The icon is a
 * built-in clock, weather or photo image or a picked bitmap, and the user types a name. initViews
 * runs from the constructor: it tags each clickable view with an integer, and onClick switches on
 * that tag. The visible check image together with customBitmap holds the current icon choice.
 * Confirming runs confirmAdd, then loadIconBitmap, then addShortcut. addShortcut may fall back to
 * the bean's own icon and may overlay a tap bubble. It then installs the shortcut by broadcast and
 * by pin request, and a second later re-checks the result and stores the name.
 */
package com.selrinor.da.nui.gesturelock;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.common.SpM;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.ShortCutActivity;
import com.galtenor.kxqp.util.ThreadUtil;
import app.device.PhoneInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AddIconDialog extends Dialog implements View.OnClickListener {
    /**
     * 昵称编辑框
     */
    public EditText nameEdit;
    /**
     * 时钟布局
     */
    public RelativeLayout clockLayout;
    /**
     * 天气布局
     */
    public RelativeLayout weatherLayout;
    /**
     * 选择图片布局
     */
    public RelativeLayout photoLayout;

    /**
     * 已选择图片布局
     */
    public RelativeLayout photoSelectedLayout;
    /**
     * Bound to tag 8; tapping it opens the tip dialog.
     */
    public RelativeLayout dialog2Layout;
    public ImageView clockCheck;
    public ImageView weatherCheck;
    public ImageView photoCheck;
    public ImageView photoSelectedCheck;
    /**
     * Source of the app name, package, uid, icon path and launch extras; initViews reads its app
     * name during construction, so it must be non-null.
     */
    public SkNativeInfoBean2 bean;
    /**
     * 自定义图标Button
     */
    public Button sureButton;
    public Context context;
    /**
     * 自定义图片展示ImageView
     */
    public ImageView customIcon;
    public ImageView addedIcon;
    /**
     * Set by a successful pick under tag 4 or by setCustomBitmap, and cleared by tags 1 to 3.
     * loadIconBitmap uses it only when no built-in check is visible.
     */
    public Bitmap customBitmap = null;
    public String packageName;
    /**
     * Root of the inflated layout; every findViewById goes through it, so initViews can only run
     * after the inflation in the constructor.
     */
    public final View view;
    public ImageView checkBox;
    /**
     * Starts true and is flipped by tag 9; while true, addShortcut draws the tap bubble over the
     * final icon.
     */
    public boolean isHighLightOpen = true;

    /**
     * The window is styled first, then the layout is inflated and its views are bound before it
     * becomes the dialog content. The soft-input flags keep the keyboard hidden at first and
     * resize the window when it opens.
     */
    public AddIconDialog(Context context, int themeResId, SkNativeInfoBean2 skNativeInfoBean2) {
        super(context, themeResId);
        this.context = context;
        packageName = context.getPackageName();
        this.bean = skNativeInfoBean2;
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.custom_dialog_bg);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.CENTER);
        view = LayoutInflater.from(context).inflate(R.layout.custom_add_desktop, null);

        LogUtil.log("CustomAddIconDialog", "mView:_" + view);
        initViews();
        setContentView(view);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Only views registered through bindClickView reach this listener, and each carries an
        // Integer tag, so toString and valueOf give back the same int.
        int tag = Integer.valueOf(view.getTag().toString());
        switch (tag) {
            // Tags 1 to 3 are the built-in icons. Each one drops any picked bitmap so
            // loadIconBitmap cannot fall back to it, hides every check, resets the preview, then
            // shows only its own check, so at most one choice is marked.
            case 1:
                customBitmap = null;
                hideAllChecks();
                resetPreviewIcon();
                clockCheck.setVisibility(View.VISIBLE);
                break;
            case 2:
                customBitmap = null;
                hideAllChecks();
                resetPreviewIcon();
                weatherCheck.setVisibility(View.VISIBLE);
                break;
            case 3:
                customBitmap = null;
                hideAllChecks();
                //需要重置已选择图片数据
                resetPreviewIcon();
                photoCheck.setVisibility(View.VISIBLE);
                break;
            // Picking a photo: the selected check is shown again straight away when an earlier
            // pick exists, before the picker reports back.
            case 4:
                hideAllChecks();
                if (customBitmap != null && photoSelectedCheck != null) {
                    photoSelectedCheck.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().pickImage(context, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        // A bitmap is stored and previewed only when both it and the preview view
                        // exist. Otherwise a toast is shown and customBitmap keeps its old value.
                        if (customIcon != null && bitmap != null) {
                            customBitmap = bitmap;
                            customIcon.setImageDrawable(new BitmapDrawable(bitmap));
                            photoSelectedCheck.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast(context, "图片异常");
                        }
                    }

                    @Override
                    public void onImageLoadFailed(String message) {
                        LogUtil.log("CustomAddIconDialog", "imageLoadFailed = " + message);
                        ToastUtil.showToast(context, "图片异常");
                    }
                });
                break;
            // Confirms only while the dialog is showing, then dismisses it.
            case 7:
                if (isShowing()) {
                    confirmAdd();
                    dismiss();
                }
                break;
            case 8:
                showTipDialog();
                break;
            // The image is chosen from the old value before it is flipped: true shows the white
            // unchecked image and becomes false.
            case 9:
                if (isHighLightOpen) {
                    checkBox.setImageResource(R.drawable.img_checked_nomal_white);
                } else {
                    checkBox.setImageResource(R.drawable.img_checked_selected_blue);
                }
                isHighLightOpen = !isHighLightOpen;
                break;
        }
    }

    public static ImageView getCustomIconView(AddIconDialog addIconDialog) {
        return addIconDialog.customIcon;
    }

    /**
     * Assigns the bitmap and returns the same argument.
     */
    public static Bitmap setCustomBitmap(AddIconDialog addIconDialog, Bitmap bitmap) {
        addIconDialog.customBitmap = bitmap;
        return bitmap;
    }

    public static ImageView getSelectedCheckView(AddIconDialog addIconDialog) {
        return addIconDialog.photoSelectedCheck;
    }

    public static Context contextOf(AddIconDialog addIconDialog) {
        return addIconDialog.context;
    }

    /**
     * 执行添加
     */
    public final void confirmAdd() {
        //根据不同状态获取桌面图标bitmap
        Bitmap customIcon = loadIconBitmap();
        // loadIconBitmap may return null; addShortcut then derives the icon from bean. An empty
        // edit text makes addShortcut choose a default name.
        if (bean != null) {
            addShortcut(nameEdit.getText().toString(), customIcon);
        }
    }

    /**
     * Only delegates to Dialog.
     */
    @Override
    public void setOnDismissListener(@Nullable final OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * @param name   填入的名称
     * @param bitmap 要更换的bitmap
     */
    public void addShortcut(String name, Bitmap bitmap) {
        try {
            // Hands the dialog's context to the GameUtil singleton before the shortcut status
            // queries below.
            GameUtil.getInstance().setContext(context);

            // A null bitmap means no choice in the dialog produced one, so the icon comes from
            // bean's icon path. The first built-in drawable name contained in the path wins; for
            // example, a path containing custom_img_weather decodes the weather drawable. Any
            // other path is decoded as a file, with the bean's app icon as fallback.
            if (bitmap == null) {
                //获取到选择的图片路径
                String iconPath = bean.getIconPath();

                if (iconPath != null && iconPath.contains("custom_img_clock")) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_img_clock);
                } else if (iconPath != null && iconPath.contains("custom_img_weather")) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_img_weather);
                } else if (iconPath != null && iconPath.contains("custom_img_photo")) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_img_photo);
                } else if (iconPath != null && iconPath.contains("custom_img_camera")) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_img_camera);
                } else if (iconPath != null && iconPath.contains("custom_img_calculator")) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_img_calculator);
                } else if (iconPath != null && iconPath.contains("custom_colors")) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_colors);
                } else {
                    //获取选择的图片
                    bitmap = BitmapFactory.decodeFile(bean.getIconPath());
                    Bitmap appIcon = bean.getAppIcon();
                    //获取到的图片为空，且应用图标不为空，则选用appIcon
                    if (bitmap == null && appIcon != null) {
                        bitmap = appIcon;
                    }
                }

                // The null check keeps overlayIcon from scaling a missing source when neither the
                // file nor the app icon gave a bitmap.
                if (isHighLightOpen && bitmap != null) {
                    Bitmap bubbleIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_short_tap);
                    //将气泡与图片合成
                    bitmap = overlayIcon(bitmap, bubbleIcon);
                }
            } else {
                if (isHighLightOpen) {
                    Bitmap bubbleIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_short_tap);
                    //将气泡与图片合成
                    bitmap = overlayIcon(bitmap, bubbleIcon);
                }
            }

            //如果输入框中输入的名称为空则使用默认dialog中的名称。
            if (TextUtils.isEmpty(name)) {
                name = bean.getAppName();
                String showNameKey = "app_change_name_" + bean.getAppPackageName() + "_" + bean.getUid();
                boolean isChangeName = SpM.getBoolean(context, "user_phone_info", showNameKey, false);
                if (!isChangeName && bean.getUid() == 0) {
                    name += "1";
                }
            }
            // Status 0 is treated as "already on the desktop": it sets not_remind and shows the
            // exists toast. Any other value installs the shortcut, then re-checks after 1000 ms in
            // saveShortcutName.
            int shortcutStatus = GameUtil.getShortcutStatus(context, name);
            LogUtil.log("CustomAddIconDialog", "addShortCut shortcutStatus = " + shortcutStatus);
            if (shortcutStatus == 0) {
                //添加成功后重置不再提醒
                SharedPreferences permissionSharedpreferences = context.getSharedPreferences("permissionSp", Context
                        .MODE_PRIVATE);
                permissionSharedpreferences.edit().putBoolean("not_remind", true).apply();
                LogUtil.log("CustomAddIconDialog", "has added shortCut");
                Toast.makeText(context, R.string.shortcut_exists, Toast.LENGTH_SHORT).show();
            } else {
                installShortcut(bean, name, bitmap);
                String shortcutName = name;
                // name is reassigned above, so an effectively final copy is needed for the lambda.
                ThreadUtil.postDelayed(() -> saveShortcutName(shortcutName), 1000L);
            }
        } catch (Exception e) {
            // Failures are only logged, except that an icon path under this package's drawable
            // resources also shows an error toast.
            String iconPath = bean.getIconPath();
            if (iconPath != null && iconPath.contains("android.resource://" + context.getPackageName() + "/drawable")) {
                ToastUtil.showToastRes(context, R.string.add_icon_to_desk_error_tip);
            }
            LogUtil.log("CustomAddIconDialog", "addIconToTable: e= " + e);
        }
    }

    /**
     * Runs one second after installing. Status 0 now gives the success toast and sets not_remind;
     * any other status keeps the name under shortcut_name in permissionSp.
     */
    private void saveShortcutName(String shortcutName) {
        int shortStatus = GameUtil.getShortcutStatus(context, shortcutName);
        LogUtil.log("CustomAddIconDialog", "addIconToTable: " + shortStatus + ", " + shortcutName);
        SharedPreferences permissionSharedpreferences = context.getSharedPreferences("permissionSp", Context
                .MODE_PRIVATE);
        if (shortStatus == 0) {
            //添加成功后重置不再提醒
            permissionSharedpreferences.edit().putBoolean("not_remind", true).apply();
            LogUtil.log("CustomAddIconDialog", "addIconToTable: has added shortCut");
            ToastUtil.showToast(context, shortcutName + "-快捷方式添加成功");
        } else {
            permissionSharedpreferences.edit().putString("shortcut_name", shortcutName).apply();
        }
    }

    /**
     * Installs by two routes that share one launch intent. That intent opens ShortCutActivity with
     * the gameid, savePath, gamelib, flag and user extras. First a legacy install broadcast is
     * sent; then, on API 26 and up where pinning is supported, a pin request is made. TargetApi
     * only silences lint; the SDK check below guards the newer calls at runtime.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void installShortcut(SkNativeInfoBean2 appInfo, String shortCutName, Bitmap icon) {
        try {
            // 步骤1：创建意图，其动作需要设置为com.android.launcher.action.INSTALL_SHORTCUT
            Intent intentInstall = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //是否允许重复创建
            intentInstall.putExtra("duplicate", false);

            //步骤2：设置快捷方式的名称
            intentInstall.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);


            // 步骤3：设置快捷方式的图标
            intentInstall.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);

            //步骤4：设置快捷方式的意图(当用户点击快捷方式图标的时候，执行的意图)
            Intent shortCutIntent = new Intent(Intent.ACTION_MAIN);
            shortCutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            shortCutIntent.putExtra("gameid", appInfo.getGameId());
            shortCutIntent.putExtra("savePath", appInfo.getApkPath());
            shortCutIntent.putExtra("gamelib", appInfo.getAppPackageName());
            shortCutIntent.putExtra("flag", appInfo.getFlag());
            shortCutIntent.putExtra("user", appInfo.getUid());
            shortCutIntent.setClass(context, ShortCutActivity.class);
            shortCutIntent.putExtra("lbExtraName", "lbExtra");
            LogUtil.log("CustomAddIconDialog", "addShortCut currentLauncherPackage:" + getLauncherPackage(context));
            intentInstall.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
            //步骤5：发送广播，将快捷方式安装到手机上
            context.sendBroadcast(intentInstall);
            // Recorded right after the broadcast, without waiting for the pin request.
            GameUtil.recordShortcut(context, shortCutName);

            //通过ShortcutManager请求固定快捷方式
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager.isRequestPinShortcutSupported()) {
                    // The shortcut id is the label itself, so two shortcuts with the same name
                    // share one id.
                    ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, shortCutName);
                    if (icon != null) {
                        builder.setIcon(Icon.createWithBitmap(icon));
                    }
                    builder.setShortLabel(shortCutName).setIntent
                            (shortCutIntent);
                    // The target activity is set only when neither the manufacturer nor the brand
                    // matches either of the two strings checked here.
                    if (!("samsung".equalsIgnoreCase(PhoneInfo.getManufacturer()) || "samsung".equalsIgnoreCase(PhoneInfo.getBrand()))) {
                        if (!("vivo".equalsIgnoreCase(PhoneInfo.getManufacturer()) || "vivo".equalsIgnoreCase(PhoneInfo.getBrand()))) {
                            ComponentName name = new ComponentName(context.getPackageName(), ShortCutActivity.class.getName());
                            builder.setActivity(name);
                        }
                    }

                    shortcutManager.requestPinShortcut(builder.build(), null);
                }
            }
        } catch (Exception e) {
            // Exceptions stop here, so addShortcut still schedules saveShortcutName after a failed
            // install.
            e.printStackTrace();
        }
    }


    /**
     * 根据当前不同的选择状态获取到图标资源id
     */
    public final int getSelectedIconRes() {
        //有图标优先使用图标
        int result = -1;
        // Priority is clock, then weather, then photo; -1 means none of these checks is visible,
        // including when only the picked-photo check is shown.
        if (clockCheck.getVisibility() == View.VISIBLE) {
            result = R.drawable.custom_img_clock;
        } else if (weatherCheck.getVisibility() == View.VISIBLE) {
            result = R.drawable.custom_img_weather;
        } else if (photoCheck.getVisibility() == View.VISIBLE) {
            result = R.drawable.custom_img_photo;
        }
        return result;
    }

    /**
     * 获取系统默认桌面应用包名
     *
     * @return Package name of default launcher
     */
    public final String getLauncherPackage(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        ResolveInfo res = pm.resolveActivity(intent, 0);
        if (res.activityInfo == null) {
            return "";
        }
        // if resolveActivity is android and set as default, it will return
        // android as launcher package name
        if (res.activityInfo.packageName.equals("android")) {
            return "";
        } else {
            return res.activityInfo.packageName;
        }
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        clockLayout = (RelativeLayout) bindClickView(R.id.rl_dialog_clock, 1);
        weatherLayout = (RelativeLayout) bindClickView(R.id.rl_dialog_weather, 2);
        photoLayout = (RelativeLayout) bindClickView(R.id.rl_dialog_photo, 3);
        photoSelectedLayout = (RelativeLayout) bindClickView(R.id.rl_dialog_photo_selecked, 4);
        LogUtil.log("CustomAddIconDialog", "mRl_dialog_photo_selecked:_" + photoSelectedLayout);
        clockCheck = view.findViewById(R.id.iv_dialog_clock_check);
        weatherCheck = view.findViewById(R.id.iv_dialog_weather_check);
        photoCheck = view.findViewById(R.id.iv_dialog_photo_check);
        photoSelectedCheck = view.findViewById(R.id.iv_dialog_photo_selecked_check);
        customIcon = view.findViewById(R.id.iv_custom_icon);
        addedIcon = view.findViewById(R.id.iv_added_icon);
        CommUtils.loadAppIcon(context, bean, addedIcon);
        nameEdit = view.findViewById(R.id.et_custom_name);
        nameEdit.setHint(TextUtils.isEmpty(bean.getAppName()) ? "" : (bean.getAppName() + "+"));
        nameEdit.addTextChangedListener(new NameTextWatcher(nameEdit));
        sureButton = (Button) bindClickView(R.id.bt_sure, 7);
        dialog2Layout = (RelativeLayout) bindClickView(R.id.rv_goto_dialog2, 8);

        bindClickView(R.id.ll_checkbox, 9);
        checkBox = view.findViewById(R.id.iv_checkbox);
    }

    /**
     * When the id is absent from the layout, null is returned and no listener or tag is set.
     */
    public final View bindClickView(int id, int tag) {
        View clickView = view.findViewById(id);
        if (clickView != null) {
            clickView.setTag(tag);
            clickView.setOnClickListener(this);
        }
        return clickView;
    }

    /**
     * 加载图标
     */
    public final Bitmap loadIconBitmap() {
        // A visible built-in check takes precedence over a picked bitmap; null when neither
        // applies.
        int iconSelect = getSelectedIconRes();
        if (iconSelect > -1) {
            //获取到选择的是内置图片
            Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), iconSelect);

            return decodeResource;
        } else if (customBitmap != null) {
            LogUtil.log("CustomAddIconDialog", "is custom bitmap");
            return customBitmap;
        }

        return null;
    }

    /**
     * Scales the icon to a square of the launcher's large icon size, for example 144 to 144x144,
     * without keeping its aspect ratio. It draws the result into a new bitmap of the same config.
     * The bubble is then scaled to the same size and drawn on top at the origin.
     */
    public final Bitmap overlayIcon(Bitmap bitmap, Bitmap bubbleBitmap) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int iconMaxWidth = am.getLauncherLargeIconSize();
        Bitmap scaledButmap = Bitmap.createScaledBitmap(bitmap, iconMaxWidth, iconMaxWidth, true);

        Bitmap bmp = Bitmap.createBitmap(scaledButmap.getWidth(), scaledButmap.getHeight(), scaledButmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(scaledButmap, new Matrix(), null);

        bubbleBitmap = CommUtils.scaleBitmap(bubbleBitmap, scaledButmap.getWidth(), scaledButmap.getHeight());

        canvas.drawBitmap(bubbleBitmap, 0, 0, null);

        return bmp;
    }

    /**
     * Hides all four check images, which leaves the choice empty until one is shown again.
     */
    public final void hideAllChecks() {
        clockCheck.setVisibility(View.GONE);
        weatherCheck.setVisibility(View.GONE);
        photoCheck.setVisibility(View.GONE);
        photoSelectedCheck.setVisibility(View.GONE);
    }

    public static String filterName(String str) throws PatternSyntaxException {
        return sanitizeName(str);
    }

    /**
     * Removes every character other than ASCII letters, digits, @, _, . and the CJK range 4e00 to
     * 9fa5. For example, "Ab c-1!" becomes "Abc1", since spaces are removed too.
     */
    public static String sanitizeName(String text) throws PatternSyntaxException {
        String allowedCharactersRegEx = "[^a-zA-Z0-9@_.\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(allowedCharactersRegEx);
        Matcher matcher = pattern.matcher(text);
        String filteredText = matcher.replaceAll("");
        return filteredText.trim();
    }

    /**
     * Puts back the camera placeholder and hides the picked-photo check; customBitmap itself is
     * not touched.
     */
    public final void resetPreviewIcon() {
        if (customIcon != null) {
            customIcon.setImageResource(R.drawable.photo_camera_icon);
        }
        if (photoSelectedCheck != null) {
            photoSelectedCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new TipDialog with the custom_add_icon_dialog style on every call.
     */
    public final void showTipDialog() {
        TipDialog dialog = new TipDialog(context, R.style.custom_add_icon_dialog);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Sanitizes the name as it is typed. When filtering changes the text, setText fires this
     * watcher again; that second pass finds the text already filtered and stops. The cursor then
     * moves to the end, so typing "a b" leaves "ab".
     */
    public class NameTextWatcher implements TextWatcher {
        public EditText editText;

        public NameTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            String name = editText.getText().toString();
            String filterName = filterName(name.toString());
            if (!name.equals(filterName)) {
                editText.setText(filterName);
                editText.setSelection(filterName.length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
