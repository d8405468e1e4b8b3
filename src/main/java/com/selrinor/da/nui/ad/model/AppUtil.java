/*
 * Static helpers for one UI layer. They launch external chat deep links, decide member status from
 * the cached user info and the A/B group, and build a member prompt dialog. They also swap which
 * launcher component is enabled, show a timed guide popup and resolve app icons. The member checks
 * read LoginController's cached bean and AbTestUtil's group, so their answers change once user
 * info has been fetched. Icon loading walks a chain of sources: a decoded file at the info's icon
 * path, ImageLoader, the installed package's icon or bundled drawables. When a bitmap is found it
 * is written back to the icon path, so the first source succeeds on later calls.
 */
package com.selrinor.da.nui.ad.model;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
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

import com.android.app.resource.R;
import ui.BackgroundHelper;
import com.android.app.util.resource.ResourceUtil;
import packages.PackageHelper;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.abi.AppListProvider;
import com.selrinor.da.nui.abi.AbTestUtil;
import com.selrinor.da.nui.abi.LoginStatusSender;
import com.selrinor.da.nui.privacy.ToastUtil;
import login.LoginController;
import com.selrinor.da.nui.util.LogUtil;
import app.image.ImageLoader;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.CounterActivity;
import com.galtenor.kxqp.util.ThreadUtil;

import kotlin.Unit;
import router.DualaidRouter;

import java.io.File;
import java.io.FileInputStream;

public class AppUtil {

    /**
     * Fires an intent that carries only data, with no action, built by appending qKey unescaped to
     * a fixed URL-encoded deep link. Returns true once startActivity returns. Any exception,
     * typically ActivityNotFoundException when nothing handles the scheme, shows a toast and
     * returns false.
     */
    public static boolean openQqAgent(Context context, String qKey) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qKey));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.show(context, "未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * Opens an ACTION_VIEW chat deep link with key as the uin query value. Unlike openQqAgent,
     * failure is reported only through the stack trace and a toast, and nothing is returned.
     */
    public static void openQqChat(Context context, String key) {
        String toistr="mqqwpa://im/chat?chat_type=wpa&uin="+key;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(toistr)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "未安装手Q或安装的版本不支持");
        }
    }

    public static void openVipPage(Context context) {
        DualaidRouter.with(context).navigate("vipMember3");
    }

    /**
     * Only triggers a user-info fetch with a callback that does nothing; whatever follows the
     * fetch is up to LoginController.
     */
    public static void openMemberCenter(Context context){
        LoginController.INSTANCE.fetchUserInfo(context, () -> Unit.INSTANCE);
    }

    /**
     * The order of checks matters here. A missing cached bean returns false before the A/B group
     * is consulted, so membership by group still needs cached user info. Otherwise the grade is
     * parsed: "3" gives true, "0" or "-1" give false, and a null or non-numeric grade throws
     * NumberFormatException and gives false.
     */
    public static boolean isVipUser() {
        NativeUserInfoBean userInfoBean = LoginController.INSTANCE.getCachedUserInfo();
        if (userInfoBean == null) {
            return false;
        }
        if (LoginStatusSender.isVipByGroup(AbTestUtil.getAbGroup())) {
            return true;
        }

        String grade = userInfoBean.getGrade();
        int result = 0;
        try {
            result = Integer.parseInt(grade);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        if (result > 0) {
            return true;
        }
        return false;
    }

    /**
     * Differs from isVipUser: there is no cached-bean check, and the group check runs first. A
     * positive parsed grade passes whatever require is; otherwise the result is require == 0.
     * Examples: (0,"0") is true and (1,"0") is false. (0,"x") is false, because the parse failure
     * returns before require is read. A null actual also throws NumberFormatException and returns
     * false.
     */
    public static boolean checkVipGrade(int require, String actual) {
        int result = 0;
        try {
            if (LoginStatusSender.isVipByGroup(AbTestUtil.getAbGroup())) {
                return true;
            }
            result = Integer.parseInt(actual);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        if (result > 0) {
            return true;
        }
        return (require == 0);
    }

    /**
     * Makes the same decision as isVipUser and maps it to a display label; getVipStatusText below
     * does the same with different text.
     */
    public static String getVipLabel() {
        return isVipUser() ? "vip" : "非vip";
    }
    
    public static String getVipStatusText() {
        if (isVipUser()) {
            return "付费用户";
        } else {
            return "未付费用户";
        }
    }

    /**
     * Both buttons dismiss the dialog, and tapping outside it does too. The OK button first routes
     * to the member page through openVipPage, then dismisses.
     */
    public static void showVipDialog(Context context) {
        final AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvDesc = dialog.findViewById(R.id.tv_basic_dialog_desc);
        tvDesc.setText("私密空间为会员功能\n前往查看功能详情");
        tvDesc.setTextSize(18);

        TextView tvCancel = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        TextView tvOk = dialog.findViewById(R.id.tv_basic_dialog_ok);
        tvOk.setText("立即前往");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeUserInfoBean userInfoBean = LoginController.INSTANCE.getCachedUserInfo();

                openVipPage(context);
                dialog.dismiss();
            }
        });
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. A 200x100 source with a
     * 100x100 target gives factors 0.5 and 1.0. The true filter flag turns on smoothing while
     * scaling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // 获取原始图片的宽度和高度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) targetWidth) / width;
        float scaleHeight = ((float) targetHeight) / height;

        // 创建一个矩阵，用于缩放图片
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 使用缩放后的宽度和高度创建一个新的位图
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return scaledBitmap;
    }

    /**
     * Fully qualified name of CounterActivity; switchLauncherIcon uses it as the alternate
     * launcher component.
     */
    public static final String counterActivityClassName = CounterActivity.class.getName();

    /**
     * With isDefault true and a launch intent, the package's current launch activity is disabled
     * and CounterActivity is enabled. With isDefault false, the swap below makes CounterActivity
     * the disabled one and the DefaultLauncher component the enabled one. With isDefault true but
     * no launch intent, DefaultLauncher is disabled and CounterActivity enabled. DONT_KILL_APP
     * keeps the process running through each change.
     */
    public static void switchLauncherIcon(Context mContext, boolean isDefault) {
        ComponentName cn;
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launchIntent != null && isDefault) {
            cn = launchIntent.getComponent();
        } else {
            cn = new ComponentName(mContext, "com.android.app.resource.ui.DefaultLauncher");
        }
        ComponentName activityName = new ComponentName(mContext, counterActivityClassName);
        final PackageManager packageManager = mContext.getPackageManager();
        // The swap lets one disable-then-enable sequence serve both directions.
        if (!isDefault) {
            ComponentName tmp = cn;
            cn = activityName;
            activityName = tmp;
        }
        // getComponent can return null, so the guard skips disabling rather than handing null to
        // PackageManager.
        if (cn != null) {
            packageManager.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        if (activityName != null) {
            packageManager.setComponentEnabledSetting(activityName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Any exception from the query reports notifications as enabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isNotEmpty(final String data) {
        return !TextUtils.isEmpty(data);
    }

    /**
     * Shows a hint under view with a triangle pointer drawn by TriangleDrawable, 12x6 dp and 5 dp
     * in from the left. A null view returns before anything is created. The popup closes on an
     * outside touch or after 5000 ms through ThreadUtil.
     */
    public static void showGuideTip(final Context context, final View view) {
        if (view == null) return;
        PopupWindow pw = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.text_hint_layout, null);
        TextView guideText = contentView.findViewById(R.id.guide_text);
        View guideTriangleView = contentView.findViewById(R.id.guide_triangle_view);
        final int triangleMarginStart = ResourceUtil.dip2px(context, 5);
        final int triangleColor = context.getResources().getColor(R.color.color_3f3f3f);
        guideText.setText(R.string.toast_for_agree_privacy);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ResourceUtil.dip2px(context, 12), ResourceUtil.dip2px(context, 6));
        ll.leftMargin = triangleMarginStart;
        guideTriangleView.setLayoutParams(ll);
        BackgroundHelper.setBgDrawable(guideTriangleView, new TriangleDrawable(triangleColor, Gravity.TOP), "guide_triangle_view");
        pw.setContentView(contentView);
        // Colour 0 is fully transparent, so the popup has a background drawable without any
        // visible fill.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setOutsideTouchable(true);
        try {
            // Measuring with two zero (unspecified) specs gives the content its natural size
            // before it is shown; a failure is only logged and the popup is still shown.
            contentView.measure(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pw.showAsDropDown(view, 0, 0);
        ThreadUtil.postDelayed(() -> pw.dismiss(), 5000);
    }

    /**
     * The first source is the decoded file at the icon path. When that works, the bitmap goes
     * straight to the view and is cached on info, and no other source is tried.
     */
    public static void loadAppIcon(final Context mContext, final GaltenorAppInfo info, final ImageView ivIcon) {
        String iconPath = info.getIconPath();
        Bitmap bitmap = readBitmap(iconPath);
        if (bitmap != null) {
            ivIcon.setImageBitmap(bitmap);
            info.setIcon(bitmap);
        } else {
            // Reached when the file is missing or cannot be decoded. ImageLoader gets the path
            // when useIconFile is on and the file exists, or for any android.resource URI such as
            // those built by getResourceUri.
            boolean iconByMemory = GameUtil.getInstance().useIconFile(mContext);
            boolean exists = (iconPath != null && new File(iconPath).exists());
            if ((iconByMemory && exists) || (iconPath != null && iconPath.startsWith("android.resource"))) {
                ImageLoader.with(mContext).load(iconPath).into(ivIcon);
            } else {
                try {
                    // One specific package name gets a bundled drawable and skips the package
                    // lookup, so nothing is cached on info or saved for it.
                    if (TextUtils.equals(info.getAppPackageName(), "com.mm.tencent.unblock")) {
                        ivIcon.setImageResource(R.drawable.icon_account_unblock);
                    } else {
                        // The first lookup uses PackageHelper's default form; a null result is
                        // retried with the extra true flag.
                        PackageInfo packageInfo = PackageHelper.getPackageInfo(mContext, info.getAppPackageName());
                        if (packageInfo == null) {
                            packageInfo = PackageHelper.getPackageInfo(mContext, info.getAppPackageName(), true);
                        }
                        if (packageInfo != null) {
                            bitmap = GameUtil.drawableToBitmap(GameUtil.getAppIcon(packageInfo.applicationInfo, mContext.getPackageManager()));
                        } else if (TextUtils.equals(info.getAppPackageName(), "com.tencent.mm")) {
                            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_wechat);
                        }
                        LogUtil.debug("CommUtils", "showAppIcon: " + bitmap + ", " + iconPath);
                        if (bitmap != null) {
                            ImageLoader.with(mContext).load(bitmap).into(ivIcon);
                            info.setIcon(bitmap);
                            // Saving to iconPath lets readBitmap succeed on the next call and cut
                            // this chain short.
                            if (iconPath != null) {
                                AppListProvider.saveIcon(bitmap, iconPath);
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Any failure in lookup or decoding is only logged; the ImageView keeps
                    // whatever it showed before.
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a null path (FileInputStream throws NullPointerException, caught here), a
     * missing file or undecodable data. RGB_565 uses 2 bytes per pixel and drops alpha. The
     * try-with-resources block closes the stream in every case.
     */
    private static Bitmap readBitmap(final String source) {
        try (FileInputStream fis = new FileInputStream(source)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            return BitmapFactory.decodeStream(fis, null, opt);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String getResourceUri(Context context,int id){
        return ""+ Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(id)
                + '/' + context.getResources().getResourceTypeName(id) +
                '/' + context.getResources().getResourceEntryName(id) );
    }
}
