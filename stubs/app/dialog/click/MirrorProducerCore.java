// Stand-in for the producer core of the app-cloning engine's vendor (it builds an independent
// copy of a clone's app, installs and starts it), which no registry serves and which is not in
// the sources. Plain: it keeps what the producer screen sets; producing reports that this build
// cannot make independent copies (MirrorHelper.startProducer), and launching hands the clone to
// the engine stand-in (GameSdk.startApp).
package app.dialog.click;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.app.mirror.MirrorHelper;
import com.galtenor.kxqp.GameSdk;
import com.selrinor.da.nui.privacy.ToastUtil;

import java.io.File;

public class MirrorProducerCore {
    private final Activity activity;
    private String pkgName;
    private int uid;
    private boolean mtc;
    private boolean toInstallPermission;
    private boolean customIcon;
    private boolean appLaunched;
    private int requestDialogCount;
    private int requestPermissionCount;
    private int gifInstallDialogCount;
    private int gifPermissionDialogCount;
    private int installCount;
    private int mirrorIconRes;
    private String appName;
    private File iconFile;

    public MirrorProducerCore(Application application, Activity activity, String pageName) {
        this.activity = activity;
    }

    /** Nothing was produced, so there is no install to follow up. */
    public void handleIntent(Intent intent, Runnable onInstallComplete) {
    }

    public void produceApk(Runnable onInstallComplete) {
        MirrorHelper.INSTANCE.startProducer(activity, pkgName, false, uid);
    }

    public void launchApp(Runnable onFinishRequested) {
        appLaunched = GameSdk.getInstance().startApp(activity, pkgName, uid);
        if (!appLaunched) {
            ToastUtil.show(activity, "启动失败");
        }
        onFinishRequested.run();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume(Runnable onFinishRequested) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public String getReportPkg() {
        return pkgName;
    }

    public int getReportUid() {
        return uid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isMtc() {
        return mtc;
    }

    public void setMtc(boolean mtc) {
        this.mtc = mtc;
    }

    public boolean isToInstallPermission() {
        return toInstallPermission;
    }

    public void setToInstallPermission(boolean toInstallPermission) {
        this.toInstallPermission = toInstallPermission;
    }

    public void setCustomIcon(boolean customIcon) {
        this.customIcon = customIcon;
    }

    public boolean isAppLaunched() {
        return appLaunched;
    }

    public int getRequestDialogCount() {
        return requestDialogCount;
    }

    public void setRequestDialogCount(int requestDialogCount) {
        this.requestDialogCount = requestDialogCount;
    }

    public int getRequestPermissionCount() {
        return requestPermissionCount;
    }

    public void setRequestPermissionCount(int requestPermissionCount) {
        this.requestPermissionCount = requestPermissionCount;
    }

    public int getGifInstallDialogCount() {
        return gifInstallDialogCount;
    }

    public void setGifInstallDialogCount(int gifInstallDialogCount) {
        this.gifInstallDialogCount = gifInstallDialogCount;
    }

    public int getGifPermissionDialogCount() {
        return gifPermissionDialogCount;
    }

    public void setGifPermissionDialogCount(int gifPermissionDialogCount) {
        this.gifPermissionDialogCount = gifPermissionDialogCount;
    }

    public int getInstallCount() {
        return installCount;
    }

    public void setInstallCount(int installCount) {
        this.installCount = installCount;
    }

    public int getMirrorIconRes() {
        return mirrorIconRes;
    }

    public void setMirrorIconRes(int mirrorIconRes) {
        this.mirrorIconRes = mirrorIconRes;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public File getIconFile() {
        return iconFile;
    }

    public void setIconFile(File iconFile) {
        this.iconFile = iconFile;
    }
}
