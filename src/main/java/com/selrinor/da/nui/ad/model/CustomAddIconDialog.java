/*
 * Dialog that lets the user pick a desktop shortcut icon, choose a name and turn a tap badge on or
 * off, then asks the launcher to add a shortcut that opens ShortCutActivity with the bean's app
 * data. The constructor inflates the layout and initViews tags each clickable view with an
 * integer, which onClick switches on. The current icon choice is held only as which check image is
 * visible, plus customBitmap for a picked photo. On confirm, submitShortcut calls getIconBitmap,
 * then addShortcut, which adds the badge, fills in a default name and skips names already added.
 * sendInstallShortcut then sends the install broadcast and, on API 26 and up, a pinned-shortcut
 * request, and a hint dialog may follow.
 */
package com.selrinor.da.nui.ad.model;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;
import com.galtenor.kxqp.ShortCutActivity;
import com.galtenor.kxqp.info.NetworkInfo;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * One listener, the dialog itself, serves every tagged view; the tag rather than the view id picks
 * the action.
 */
public class CustomAddIconDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout clockLayout, weatherLayout, photoLayout, photoSelectedLayout;
    private ImageView clockCheck, weatherCheck, photoCheck, photoSelectedCheck;
    /**
     * Set only by the photo loader callback and reset to null when a bundled icon is chosen, so
     * non-null means the photo option holds a picked image.
     */
    private Bitmap customBitmap = null;
    private ImageView customIconView;
    /**
     * Starts true; case 9 flips it, and addShortcut adds the badge only while it is true.
     */
    private boolean tapIconEnabled = true;
    private String packageName;
    private ImageView addedIconView;
    private ImageView checkIcon;
    private EditText nameEdit;
    private Button sureButton;
    private RelativeLayout gotoDialog2Layout;
    private SkNativeInfoBean2 bean;
    private final View view;

    /**
     * initViews must run after the inflate, because every lookup goes through view; setContentView
     * comes last and shows the already-wired layout.
     */
    public CustomAddIconDialog(Context context, int cssStyle, SkNativeInfoBean2 bean) {
        super(context, cssStyle);
        this.mContext = context;
        this.packageName = context.getPackageName();
        this.bean = bean;

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.custom_dialog_bg);
        // Keeps the keyboard hidden when the dialog opens and resizes the window when it does
        // appear, so the name field stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.CENTER);

        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.custom_add_desktop, null);
        Log.d("CustomAddIconDialog", "mView:_" + view);

        initViews();

        setContentView(view);
    }

    /**
     * Tags 1 to 4 select clock, weather, bundled photo and picked photo, 7 confirms, 8 opens the
     * tip dialog and 9 toggles the badge; onClick depends on these exact numbers.
     */
    private void initViews() {
        clockLayout = (RelativeLayout) findAndTagView(R.id.rl_dialog_clock, 1);
        weatherLayout = (RelativeLayout) findAndTagView(R.id.rl_dialog_weather, 2);
        photoLayout = (RelativeLayout) findAndTagView(R.id.rl_dialog_photo, 3);
        photoSelectedLayout = (RelativeLayout) findAndTagView(R.id.rl_dialog_photo_selecked, 4);
        Log.d("CustomAddIconDialog", "mRl_dialog_photo_selecked:_" + photoSelectedLayout);

        clockCheck = view.findViewById(R.id.iv_dialog_clock_check);
        weatherCheck = view.findViewById(R.id.iv_dialog_weather_check);
        photoCheck = view.findViewById(R.id.iv_dialog_photo_check);
        photoSelectedCheck = view.findViewById(R.id.iv_dialog_photo_selected_check);
        customIconView = view.findViewById(R.id.iv_custom_icon);
        addedIconView = view.findViewById(R.id.iv_added_icon);
        CommUtils.loadAppIcon(mContext, bean, addedIconView);
        nameEdit = view.findViewById(R.id.et_custom_name);
        // Hint is the app name followed by "+", or empty when the bean has no name.
        nameEdit.setHint(TextUtils.isEmpty(bean.getAppName()) ? "" : bean.getAppName()+"+");
        nameEdit.addTextChangedListener(new SanitizeTextWatcher(nameEdit));
        sureButton = (Button) findAndTagView(R.id.bt_sure, 7);
        gotoDialog2Layout = (RelativeLayout) findAndTagView(R.id.rv_goto_dialog2, 8);

        findAndTagView(R.id.ll_checkbox, 9);
        checkIcon = view.findViewById(R.id.iv_checkbox);
    }

    /**
     * Returns null without tagging when the id is not in the layout, so the casts in initViews
     * then hold null and that view gets no clicks.
     */
    private View findAndTagView(int id, int tag) {
        View findViewById = view.findViewById(id);
        if (findViewById != null) {
            findViewById.setTag(tag);
            findViewById.setOnClickListener(this);
        }
        return findViewById;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void onClick(View view) {
        // The tag is parsed back from its string form; only views tagged in findAndTagView reach
        // here, so the parse sees a whole number.
        switch (Integer.valueOf(view.getTag().toString()).intValue()) {
            case 1:
                // Dropping the photo and hiding the other checks leaves only the clock check
                // visible, which is what getSelectedIconRes reads at submit time.
                customBitmap = null;
                hideAllChecks();
                resetPhotoIcon();
                clockCheck.setVisibility(View.VISIBLE);
                return;
            case 2:
                customBitmap = null;
                hideAllChecks();
                resetPhotoIcon();
                weatherCheck.setVisibility(View.VISIBLE);
                return;
            case 3:
                customBitmap = null;
                hideAllChecks();
                resetPhotoIcon();
                photoCheck.setVisibility(View.VISIBLE);
                return;
            case 4:
                // All checks are hidden first. If a photo was picked earlier, its check is shown
                // again right away, and the loader is then asked for a new image.
                hideAllChecks();
                if (customBitmap != null && photoSelectedCheck != null) {
                    photoSelectedCheck.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().loadImage(mContext, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        // A success stores the bitmap and shows the photo check. With the three
                        // bundled checks hidden, getSelectedIconRes returns -1 and getIconBitmap
                        // falls through to customBitmap.
                        if (customIconView != null && bitmap != null) {
                            customBitmap = bitmap;
                            customIconView.setImageDrawable(new BitmapDrawable(bitmap));
                            photoSelectedCheck.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast(mContext, "图片异常");
                        }
                    }

                    @Override
                    public void onImageLoadFailed(String error) {
                        Log.d("CustomAddIconDialog", "imageLoadFailed = " + error);
                        ToastUtil.showToast(mContext, "图片异常");
                    }
                });
                return;
            case 7:
                // Submits only while the dialog is still showing, so a click arriving after
                // dismiss creates no second shortcut.
                if (isShowing()) {
                    submitShortcut();
                    dismiss();
                    return;
                }
                return;
            case 8:
                showTipDialog();
                return;
            case 9:
                //开关点击
                if (tapIconEnabled) {
                    checkIcon.setImageResource(R.drawable.img_checked_nomal_white);
                } else {
                    checkIcon.setImageResource(R.drawable.img_checked_selected_blue);
                }
                tapIconEnabled = !tapIconEnabled;
                return;
            default:
                return;
        }
    }

    private void showTipDialog() {
        AddIconTipDialog dialog = new AddIconTipDialog(mContext, R.style.custom_add_icon_dialog);
        // The dialog was just created and has never been shown, so this test always passes.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void submitShortcut() {
        //先获取用户选择的图标图片
        Bitmap iconBitmap = getIconBitmap();

        // With no bean nothing is created, yet the caller still dismisses the dialog.
        if (bean != null) {
            addShortcut(nameEdit.getText().toString(), iconBitmap);
        }
    }

    /**
     * A bundled icon wins over a picked photo. Null means neither was chosen, and addShortcut then
     * falls back to the app's own icon.
     */
    private Bitmap getIconBitmap() {
        Bitmap iconBitmap = null;
        int iconRes = getSelectedIconRes();
        if (iconRes > -1) {
            //用户选择的有效图标资源
            Resources r = mContext.getResources();
            iconBitmap = BitmapFactory.decodeResource(r, iconRes);
        } else if (customBitmap != null) {
            //用户自定义上传的图片
            iconBitmap = customBitmap;
            Log.d("CustomAddIconDialog", "is custom bitmap");
        }
        return iconBitmap;
    }

    private void resetPhotoIcon() {
        if (customIconView != null) {
            customIconView.setImageResource(R.drawable.photo_camera_icon);
        }
        if (photoSelectedCheck != null) {
            photoSelectedCheck.setVisibility(View.GONE);
        }
    }

    private void hideAllChecks() {
        clockCheck.setVisibility(View.GONE);
        weatherCheck.setVisibility(View.GONE);
        photoCheck.setVisibility(View.GONE);
        photoSelectedCheck.setVisibility(View.GONE);
    }

    /**
     * Checks are read in the order clock, weather, photo; since onClick hides all before showing
     * one, at most one is visible. -1 covers both no choice and the picked-photo case.
     */
    private int getSelectedIconRes() {
        int iconRes = -1;
        if (clockCheck.getVisibility() == View.VISIBLE) {
            iconRes = R.drawable.custom_img_clock;
        } else if (weatherCheck.getVisibility() == View.VISIBLE) {
            iconRes = R.drawable.custom_img_weather;
        } else if (photoCheck.getVisibility() == View.VISIBLE) {
            iconRes = R.drawable.custom_img_photo;
        }
        return iconRes;
    }

    /**
     * Removes every character that is not an ASCII letter or digit, '@', '_', '.', or in the CJK
     * range U+4E00 to U+9FA5, then trims; for example "My App-1!" becomes "MyApp1".
     */
    private static String sanitizeName(String name) throws PatternSyntaxException {
        String pattern = "[^a-zA-Z0-9@_.\u4e00-\u9fa5]";
        return Pattern.compile(pattern).matcher(name).replaceAll("").trim();
    }

    private class SanitizeTextWatcher implements TextWatcher {

        private EditText editText;

        private SanitizeTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        /**
         * setText calls this watcher again. On that pass the text already equals its sanitized
         * form, so nothing changes and the recursion stops; the cursor is moved to the end after
         * each rewrite.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            String name = editText.getText().toString();
            String sanitized = sanitizeName(name.toString());
            if (!name.equals(sanitized)) {
                editText.setText(sanitized);
                editText.setSelection(sanitized.length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Builds the final icon and name, stops if a shortcut with that name is already reported,
     * otherwise sends it and then shows either a toast or the hint dialog. Any exception ends the
     * method in the catch block.
     */
    public void addShortcut(String name, Bitmap iconBitmap) {
        try {
            GameUtil.getInstance().init(mContext);
            if(iconBitmap != null){
                // A user-chosen icon gets the badge here; the fallback branch below applies the
                // same badge after finding an icon.
                if (tapIconEnabled) {
                    // 添加角标
                    iconBitmap = overlayBadge(iconBitmap, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_short_tap));
                }
            }else{
                //如果用户没有选择图片，去取这个应用本来的图标
                String iconPath = bean.getIconPath();
                // An icon path naming one of the bundled images maps back to that drawable. Any
                // other path is decoded as a file, and the bean's in-memory icon is used if
                // decoding gives null.
                if (iconPath.contains("custom_img_clock")) {
                    iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.custom_img_clock);
                } else if (iconPath.contains("custom_img_weather")) {
                    iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.custom_img_weather);
                } else if (iconPath.contains("custom_img_photo")) {
                    iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.custom_img_photo);
                } else {
                    iconBitmap = BitmapFactory.decodeFile(bean.getIconPath());
                    Bitmap appIcon = bean.getAppIcon();
                    if (iconBitmap == null && appIcon != null) {
                        iconBitmap = appIcon;
                    }
                }
                // The badge is added only when some icon was found; a null icon is passed on to
                // the install step unchanged.
                if (tapIconEnabled && iconBitmap != null) {
                    // 添加角标
                    iconBitmap = overlayBadge(iconBitmap, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_short_tap));
                }
            }
            //如果入参快捷方式名字为空
            if (TextUtils.isEmpty(name)) {
                // An empty name becomes the app name, with a fixed suffix added when the bean's
                // uid is 0.
                name = bean.getAppName();
                if (bean.getUid() == 0) {
                    name += "双开";
                }
            }

            // 检查快捷方式是否已存在，如果存在，则不重复添加
            int shortcutStatus = GameUtil.getShortcutStatus(mContext, name);
            Log.d("CustomAddIconDialog", "addShortCut shortcutStatus = " + shortcutStatus);
            // Status 0 is treated as an existing shortcut: the not_remind flag is stored, a toast
            // is shown and no install request is sent.
            if (shortcutStatus == 0) {
                mContext.getSharedPreferences("permissionSp", Context.MODE_PRIVATE).edit().putBoolean("not_remind", true).apply();
                Log.d("CustomAddIconDialog", "has added shortCut");
                Toast.makeText(mContext, R.string.shortcut_exists, Toast.LENGTH_SHORT).show();
                return;
            }
            sendInstallShortcut(bean, name, iconBitmap);
            // 不在提示的选项 添加与否
            boolean isSelectedCheckbox = PrefsHelper.getBoolean(mContext, "SPKEY_ISSELECTED_NOHINT");
            // The flag is written by the checkbox in showNoHintDialog, so once the user ticks it,
            // later adds show only the toast.
            if (isSelectedCheckbox) {
                Toast.makeText(mContext, " 已添加。若未成功，请在【应用权限】开启【创建桌面快捷方式】", Toast.LENGTH_LONG).show();
            } else {
                showNoHintDialog();
            }
        } catch (Exception e) {
            String iconPath = bean.getIconPath();
            // The error toast appears only when the icon path points into this package's drawable
            // resources; every other failure is logged only.
            if (iconPath != null && iconPath.contains("android.resource://" + mContext.getPackageName() + "/drawable")) {
                ToastUtil.showToast(mContext, R.string.add_icon_to_desk_error_tip);
            }
            Log.d("CustomAddIconDialog", "addIconToTable: e= " + e);
        }
    }

    /**
     * Shows the after-add hint. Its checkbox row toggles the no-hint preference that addShortcut
     * reads, and its OK button closes the dialog and opens the home screen.
     */
    private void showNoHintDialog() {
        if (mContext == null) return;
        final AlertDialog dialog = DialogFactory.createDialog(mContext, R.layout.dialog_addmaintable_hint_view);
        final ImageView checkedBox = dialog.findViewById(R.id.iv_addmaintable_checkedbox);
        final TextView selectedColorText = dialog.findViewById(R.id.tv_selected_color);
        View noHintDialog = dialog.findViewById(R.id.ll_nohint_dialog);
        noHintDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value, shows the look of the opposite state and then stores
                // that opposite, so each tap flips it once. Grey text means off, blue means on.
                boolean isSelected = PrefsHelper.getBoolean(mContext, "SPKEY_ISSELECTED_NOHINT");
                if (isSelected) {
                    checkedBox.setImageResource(R.drawable.img_checked_nomal_white);
                    selectedColorText.setTextColor(Color.parseColor("#9B9B9B"));
                } else {
                    checkedBox.setImageResource(R.drawable.img_checked_selected_blue);
                    selectedColorText.setTextColor(Color.parseColor("#2196F3"));
                }
                PrefsHelper.putBoolean(mContext, "SPKEY_ISSELECTED_NOHINT", !isSelected);
            }
        });

        dialog.findViewById(R.id.tv_addmaintable_dialog_ok).setOnClickListener(v -> {
                //使用隐式意图，调用Home键
                dialog.dismiss();
                // Records that the user was sent back to the home screen before the home intent is
                // started.
                PrefsHelper.putBoolean(mContext, "SPKEY_ISBACK_TABLEMAIN", true);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //如果是服务里调用，必须加入new task标识
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                try {
                    mContext.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
        });
        dialog.show();
    }

    /**
     * 将桌面图标和角标合并：
     * iconBitmap 拉伸到标准尺寸，然后叠加角标。
     *
     * @param iconBitmap 需要叠加角标的bitmap
     * @param badge 角标图片
     */
    private Bitmap overlayBadge(Bitmap iconBitmap, Bitmap badge) {
        // Scales the icon to the launcher's large icon size as a square. For example, with a size
        // of 192, both icon and badge become 192x192, and the badge is drawn over the whole icon
        // from the top-left corner.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        int launcherLargeIconSize = am.getLauncherLargeIconSize();
        Bitmap iconNewDstBitmap = Bitmap.createScaledBitmap(iconBitmap, launcherLargeIconSize, launcherLargeIconSize, true);

        // The output takes the scaled icon's size and pixel config, so the badge is drawn onto a
        // new bitmap.
        Bitmap output = Bitmap.createBitmap(iconNewDstBitmap.getWidth(), iconNewDstBitmap.getHeight(), iconNewDstBitmap.getConfig());
        Canvas canvas = new Canvas(output);
        // An identity matrix draws the scaled icon unchanged at the origin.
        Matrix matrix = new Matrix();
        canvas.drawBitmap(iconNewDstBitmap, matrix, null);
        badge = CommUtils.scaleBitmap(badge, iconNewDstBitmap.getWidth(), iconNewDstBitmap.getHeight());
        canvas.drawBitmap(badge, 0, 0, null);
        return output;
    }

    /**
     * Sends the legacy install broadcast, records the name through GameUtil and, on API 26 and up,
     * also requests a pinned shortcut. Both paths use the same launch intent. Exceptions are
     * printed and go no further.
     */
    public void sendInstallShortcut(SkNativeInfoBean2 mLauncherAppBean2, String name, Bitmap iconBitmap) {
        try {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Asks the launcher not to add a second shortcut with the same name.
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);

            Intent currIntent = new Intent(Intent.ACTION_MAIN);
            currIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            currIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

            // The launch intent carries the bean's game id, apk path, package name, flag and uid;
            // ShortCutActivity receives them when the shortcut is tapped.
            currIntent.putExtra("gameid", mLauncherAppBean2.getGameId());
            currIntent.putExtra("savePath", mLauncherAppBean2.getApkPath());
            currIntent.putExtra("gamelib", mLauncherAppBean2.getAppPackageName());
            currIntent.putExtra("flag", mLauncherAppBean2.getFlag());
            currIntent.putExtra("user", mLauncherAppBean2.getUid());
            currIntent.setClass(mContext, ShortCutActivity.class);
            String valueName = "lbExtraName";
            //通过intent传入额外参数
            currIntent.putExtra(valueName, "lbExtra");

            // The launcher package is looked up only for this log line.
            Log.d("CustomAddIconDialog", "addShortCut currentLauncherPackage:" + getLauncherPackage(mContext));

            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, currIntent);
            mContext.sendBroadcast(shortcutIntent);
            GameUtil.recordShortcut(mContext, name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0添加快捷方式的处理
                ShortcutManager shortcutManager = mContext.getSystemService(ShortcutManager.class);
                if (shortcutManager.isRequestPinShortcutSupported()) {
                    // The name doubles as the shortcut id, so requesting the same name again
                    // reuses the id.
                    ShortcutInfo.Builder builder = new ShortcutInfo.Builder(mContext, name)
                            .setShortLabel(name) // 快捷方式的短文本
                            .setIntent(currIntent);
                    if (iconBitmap != null) {
                        builder.setIcon(Icon.createWithBitmap(iconBitmap)); // 快捷方式的图标
                    }
                    // The launch activity is set only when neither the manufacturer nor the brand
                    // matches either of the two fixed strings; for those devices the builder is
                    // built without an activity.
                    if (!"samsung".equalsIgnoreCase(NetworkInfo.getManufacturer()) && !"samsung".equalsIgnoreCase(NetworkInfo.getBrand())) {
                        if (!"vivo".equalsIgnoreCase(NetworkInfo.getManufacturer()) && !"vivo".equalsIgnoreCase(NetworkInfo.getBrand())) {
                            builder.setActivity(new android.content.ComponentName(mContext.getPackageName(), ShortCutActivity.class.getName())); // 快捷方式的启动activity
                        }
                    }
                    ShortcutInfo info = builder.build();
                    // No callback intent is passed, so the result of the pin request is not
                    // reported back here.
                    shortcutManager.requestPinShortcut(info, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取当前手机的启动器的包名

    /**
     * 查询应用程序
     */
    private String getLauncherPackage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res.activityInfo == null) {
            // should not happen. A home is always installed, isn't it?
            return "";
        }
        if (res.activityInfo.packageName.equals("android")) {
            // 有多个桌面程序存在，且未指定默认项时；
            return "";
        } else {
            return res.activityInfo.packageName;
        }
    }
}
