/*
 * Static helpers for the gesture-lock and privacy screens. They switch which launcher component is
 * enabled, decide membership from the stored user grade, open QQ or member pages, show the member
 * dialog and a timed hint popup, and load, scale and cache bitmaps. isVip and isVipByGrade both
 * count an active ad-suppression state for the current activity as membership; isVip also requires
 * user info stored under UrlConfig.userInfoKey. loadAppIcon ties the bitmap helpers together: it
 * tries the icon file, then the image loader, then the installed package, and writes any icon it
 * builds back to disk so a later call can decode the file directly. The class keeps no mutable
 * state.
 */
package com.selrinor.da.nui.gesturelock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import applist.ActivityHooks;

import com.android.app.game.SearchGameListUtil;
import com.android.app.resource.R;
import com.android.app.util.resource.ResourceUtil;
import com.selrinor.diagnostics.BaseGameUtil;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.CounterActivity;
import com.galtenor.kxqp.util.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.image.ImageLoader;
import applist.InstalledAppHelper;
import login.LoginController;
import router.DualaidRouter;
import packages.PackageHelper;
import constants.PackageConstants;
import ui.BackgroundHelper;

public class CommUtils {
    /**
     * Fully qualified CounterActivity name, used by setLauncherIconEnabled to build the counter
     * launcher component.
     */
    public static final String counterActivityClassName = CounterActivity.class.getName();

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Swaps the enabled launcher entry. With enable true, the CounterActivity component is enabled
     * and the package's current launch component is disabled. With false, the DefaultLauncher
     * component is enabled and the counter component is disabled. The disable call runs before the
     * enable call, and DONT_KILL_APP keeps the running process alive through both changes.
     */
    public static void setLauncherIconEnabled(Context context, boolean enable) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentNameNormal, componentNameCounter;
        // With no launch intent, or when disabling, the fixed DefaultLauncher component stands in
        // for the normal entry instead of the intent's component.
        if (intent == null || !enable) {
            componentNameNormal = new ComponentName(context, "com.android.app.resource.ui.DefaultLauncher");
        } else {
            componentNameNormal = intent.getComponent();
        }
        componentNameCounter = new ComponentName(context, counterActivityClassName);
        PackageManager packageManager = context.getPackageManager();
        ComponentName enableComponentName = enable ? componentNameCounter : componentNameNormal;
        ComponentName disableComponentName = enable ? componentNameNormal : componentNameCounter;
        // intent.getComponent() can return null; in that case this side's enabled setting is left
        // unchanged.
        if (disableComponentName != null) {
            packageManager.setComponentEnabledSetting(disableComponentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        if (enableComponentName != null) {
            packageManager.setComponentEnabledSetting(enableComponentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 获取图片的uri地址
     *
     * @param context
     * @param resId
     */
    public static String getResourceUri(Context context, int resId) {
        Uri uri = Uri.parse(
                            ContentResolver.SCHEME_ANDROID_RESOURCE +
                            "://" + context.getResources().getResourcePackageName(resId)
                            + "/" + context.getResources().getResourceTypeName(resId) + "/" +
                            context.getResources().getResourceEntryName(resId));
        return ""+uri;
    }

    /**
     * Decodes as RGB_565 (2 bytes per pixel, no alpha), which halves memory compared with
     * ARGB_8888. Any exception, including a null or missing path, yields null, and decodeStream
     * also returns null for data it cannot decode, so callers only need a null check.
     */
    public static Bitmap loadBitmapFile(String imgFile) {
        Bitmap result;
        try (FileInputStream fis = new FileInputStream(imgFile)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            result = BitmapFactory.decodeStream(fis, null, opts);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 获取会员状态文本
     */
    public static String getMemberStatusText() {
        // Label depends only on isVip, so ad suppression alone also yields the paid label.
        return isVip() ? "付费用户" : "未付费用户";
    }

    public static String getMemberTag() {
        return isVip() ? "vip" : "非vip";
    }

    /**
     * 跳到会员页面
     */
    public static void openMemberPage(Context context) {
        // The route name is resolved by DualaidRouter; no result is returned or checked here.
        DualaidRouter.with(context)
                .navigate("vipMember3");
    }

    /**
     * 是否vip用户
     */
    public static boolean isVip() {
        // The null check runs before the suppression check, so a user with no stored info is never
        // a member, even while ads are suppressed.
        NativeUserInfoBean userInfoBean = UserInfoStore.getInstance()
                .getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
        int grade = 0;
        if (userInfoBean == null) {
            return false;
        }

        // Suppression for the current activity counts as membership without reading the grade.
        if (AdSuppressionChecker.isSuppressed(ActivityHooks.getCurrent())) {
            return true;
        }

        // A non-numeric grade, including null (which parseInt rejects with NumberFormatException),
        // counts as not a member.
        try {
            grade = Integer.parseInt(userInfoBean.getGrade());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        // Any positive grade except 5 is a member: 1 or 3 give true, while 0, 5 or -1 give false.
        return grade > 0 && grade != 5;
    }

    /**
     * Applies the same grade rule as isVip to a grade passed in, with no stored-user check. A
     * parsable non-member grade still returns true when forceParse is 0. For example, grade 5
     * gives true with forceParse 0 and false with forceParse 1, and an unparsable grade gives
     * false whatever forceParse is.
     */
    public static boolean isVipByGrade(int forceParse, String grade) {
        int g = 0;
        try {
            // Runs before parsing, so suppression returns true even for an unparsable grade.
            if (AdSuppressionChecker.isSuppressed(ActivityHooks.getCurrent())) {
                return true;
            }

            g = Integer.parseInt(grade);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        if (g > 0 && g != 5) {
            return true;
        }
        return forceParse == 0 ? true : false;
    }

    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled(Context context) {
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            return notification.areNotificationsEnabled();
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * qqNum is appended to the mqqwpa chat URI as given. If no activity handles the URI,
     * startActivity throws and a toast is shown instead.
     */
    public static void openQqChat(Context context, String qqNum) {
        try {
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(qqUrl)));
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show(context, "未安装手Q或安装的版本不支持");
        }
    }

    /**
     * qqKey is appended as given to an already percent-encoded URL. Returns true only when
     * startActivity did not throw.
     */
    public static boolean openQqQrCode(Context context, String qqKey) {
        Intent i = new Intent();
        String targetUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
        targetUrl += qqKey;
        i.setData(Uri.parse(targetUrl));
        try {
            context.startActivity(i);
            return true;
        } catch (Exception ex) {
            ToastUtil.show(context, "未安装手Q或安装的版本不支持");
        }
        return false;
    }

    /**
     * Used as the delayed task in showHintPopup; popup must be non-null.
     */
    public static void dismissPopup(PopupWindow popup) {
        popup.dismiss();
    }

    /**
     * Member-only notice for the private space. Cancel and an outside touch just close it; the
     * confirm button opens the member page and then dismisses. The layout must contain the three
     * ids, or findViewById returns null and the text calls throw.
     */
    public static void showPrivacyVipDialog(Context context) {
        final AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view);
        dialog.setCanceledOnTouchOutside(true);
        TextView desc = dialog.findViewById(R.id.tv_basic_dialog_desc);
        desc.setText("私密空间为会员功能\n前往查看功能详情");
        desc.setTextSize(18);

        TextView cancel = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        TextView ok = dialog.findViewById(R.id.tv_basic_dialog_ok);
        ok.setText("立即前往");

        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            NativeUserInfoBean userInfoBean = UserInfoStore.getInstance()
                    .getStoredObject(UrlConfig.userInfoKey, NativeUserInfoBean.class);
            CommUtils.openMemberPage(context);
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showMemberTips(Context context) {
        // Only asks LoginController to refresh user info; nothing is shown here.
        LoginController.Companion.refreshUserInfo(context);
    }

    /**
     * 保存图片到应用缓存目录
     *
     * @param context 上下文
     * @param src     图片源
     * @return 获取图片的本地地址
     */
    public static String saveBitmapToCache(Context context, Bitmap src) {
        // Files go under filesDir/cache rather than the system cache directory. If mkdirs fails,
        // opening the output stream throws an IOException and the method returns null.
        String localCacheFolder = context.getFilesDir() + File.separator + "cache";
        File dir = new File(localCacheFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name comes from DateUtil.getUnixTimeSeconds(); two saves that get the same value
        // write the same file, and the later one overwrites the earlier.
        String fileName = DateUtil.getUnixTimeSeconds() + ".jpg";
        File file;
        try {
            file = new File(localCacheFolder, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Quality 100 is the highest JPEG setting; JPEG output carries no alpha channel.
                src.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * bitmap大小
     *
     * @param bmpOriginal 图片
     * @param width       期望宽
     * @param height      期望高
     * @return 图片
     */
    public static Bitmap scaleBitmap(Bitmap bmpOriginal, int width, int height) {
        // Scales each axis on its own, so the aspect ratio is not kept: a 200x100 source sized to
        // 50x50 gets scaleX 0.25 and scaleY 0.5. The float cast avoids integer division, which
        // would give 0 for any shrink. The true flag filters the scaled pixels.
        int oldWitdh = bmpOriginal.getWidth();
        int oldHeight = bmpOriginal.getHeight();
        float scaleX = width / (float) oldWitdh;
        float scaleY = height / (float) oldHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bmpOriginal, 0, 0,
                oldWitdh,
                oldHeight, matrix, true);
    }

    /**
     * 加载显示应用图标
     */
    public static void loadAppIcon(Context context, GaltenorAppInfo itemData, ImageView ivAppIcon) {
        // Tries sources in order. First it decodes the icon file directly. If that fails, it lets
        // ImageLoader load the path, when the file exists with storage permission or the path is
        // an android.resource URI. Otherwise it builds a bitmap from the installed package, the
        // special-icon table or a bundled drawable. A built bitmap is shown, stored on itemData
        // and saved to iconPath, or to a default path when iconPath is empty.
        String iconPath = itemData.getIconPath();
        LogUtil.debug("CommUtils", "showAppIcon: iconPath=" + iconPath + ", "+itemData);
        Bitmap bitmap = loadBitmapFile(iconPath);
        if (bitmap != null) {
            ivAppIcon.setImageBitmap(bitmap);
            itemData.setIcon(bitmap);
        } else {
            boolean hasPermision = GameUtil.getInstance().hasStoragePermission(context);
            boolean iconFileExist = iconPath != null && new File(iconPath).exists();
            if ((hasPermision && iconFileExist)
                    || (iconPath != null && iconPath.startsWith("android.resource"))) {
                ImageLoader.with(context)
                                .loadUrl(iconPath)
                                .into(ivAppIcon);
            } else {
                try {
                    // This package always uses a fixed drawable, and that drawable is not saved to
                    // disk.
                    if(TextUtils.equals(itemData.getAppPackageName(), PackageConstants.ACCOUNT_UNBLOCK_PKG)) {
                        ivAppIcon.setImageResource(R.drawable.icon_account_unblock);
                    } else {
                        PackageInfo pki = PackageHelper.getPackageInfo(context, itemData.getAppPackageName());
                        if (pki == null) {
                            // Falls back to findPackageInfo when getPackageInfo finds nothing.
                            pki = PackageHelper.findPackageInfo(context, itemData.getAppPackageName(), true);
                        }
                        Bitmap iconBitmap = null;
                        if (pki != null) {
                            Drawable icon = GameUtil.getApplicationIcon(pki.applicationInfo, context.getPackageManager());
                            iconBitmap = BaseGameUtil.drawableToBitmap(icon);
                        } else if (PackageConstants.SPECIAL_ICON_PACKAGES.contains(itemData.getAppPackageName())) {
                            int resId = SearchGameListUtil.getSpecialAppIcon(itemData.getAppPackageName());
                            iconBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                        } else if (DualaidApkInfoUser.supportZhuoyitong(context) && GameUtil.hasBundledIcon(itemData.getAppPackageName())) {
                            // Bundled drawables are named after the package with dots turned into
                            // underscores and lowercased, so com.Foo.Bar looks up drawable
                            // com_foo_bar. getIdentifier returns 0 when no such drawable exists,
                            // decodeResource then gives null, and no icon is set.
                            String pkg = itemData.getAppPackageName().replace(".","_").toLowerCase();
                            int icon = context.getResources().getIdentifier(pkg, "drawable", context.getPackageName());
                            iconBitmap = BitmapFactory.decodeResource(context.getResources(),icon);
                        }
                        LogUtil.debug("CommUtils", "showAppIcon: " + iconBitmap + ", "+iconPath);
                        if (iconBitmap != null) {
                            ImageLoader.with(context)
                                            .loadAny(iconBitmap)
                                            .into(ivAppIcon);
                            itemData.setIcon(iconBitmap);
                            //保存图标到本地
                            if (TextUtils.isEmpty(iconPath)) {
                                // Default path is the data path joined directly, with no separator
                                // added, to game_res/3rd/icon/<package>.png.
                                iconPath = VersionManager.getInstance().getDataPath() + "game_res/3rd/icon/" + itemData.getAppPackageName() + ".png";
                            }
                            if (iconPath != null) {
                                InstalledAppHelper.saveBitmap(iconBitmap, iconPath);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any failure in the fallback chain is only logged, and the image view keeps
                    // whatever it showed before.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示提示文本框
     */
    public static void showHintPopup(Context context, View anchorView) {
        // Shows the agree-privacy hint below anchorView with a small upward triangle (12x6 dp, 5
        // dp left margin) in the hint's background colour. It closes on an outside touch or after
        // 5000 ms. A null anchor shows nothing.
        if (anchorView == null) {
            return;
        }

        PopupWindow popup = new PopupWindow(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View hintTextView = inflater.inflate(R.layout.text_hint_layout, null);
        TextView tvHintText = hintTextView.findViewById(R.id.guide_text);
        View vHintTriangle = hintTextView.findViewById(R.id.guide_triangle_view);
        int dp5 = ResourceUtil.dip2px(context, 5);
        int bgColor = context.getResources().getColor(R.color.color_3f3f3f);
        tvHintText.setText(R.string.toast_for_agree_privacy);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ResourceUtil.dip2px(context, 12),
                ResourceUtil.dip2px(context, 6));
        lp.leftMargin = dp5;
        vHintTriangle.setLayoutParams(lp);
        BackgroundHelper.setBgDrawable(vHintTriangle,
                new TriangleDrawable(bgColor, Gravity.TOP), "guide_triangle_view");
        popup.setContentView(hintTextView);
        ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        popup.setBackgroundDrawable(transparent);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        try {
            // measure(0, 0) passes UNSPECIFIED specs so the content has a size before
            // showAsDropDown; failures are only logged.
            hintTextView.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.showAsDropDown(anchorView, 0, 0);
        ThreadUtil.postDelayed(() -> dismissPopup(popup), 5000L);
    }
}
