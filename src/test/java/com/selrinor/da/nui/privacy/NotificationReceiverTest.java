package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;

import com.android.ggapsvc.LBService;
import com.galtenor.kxqp.SmtServServiceYH;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.galtenor.kxqp.util.ApkVersionInfo;
import com.selrinor.diagnostics.VersionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.WhiteListRoutes;
import stubs.backend.ScreensRoutes;
import testsupport.BackendTest;

/** The manifest receiver, reached as Android reaches it: by a connectivity broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest extends BackendTest {
    private static final String PKG = "com.example.chat";

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /**
     * A network change restarts the keep-alive service and, from the second change on, sends the
     * clones' packages with their signature and apk MD5s for the white list, which is then kept.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void networkChangeRestartsServiceAndSendsWhiteList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a static of the process: an earlier test's network broadcast (e.g. after adding WeChat) clears it
        NotificationReceiver.firstRun = true;
        File apk = new File(app.getCacheDir(), "chat.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = apk.getPath();
        info.signatures = new Signature[]{new Signature(new byte[]{5, 6})};
        shadowOf(app.getPackageManager()).installPackage(info);
        VersionManager.getInstance().init(app);
        assertNotNull(VersionManager.getInstance().install(PKG, 0, false, false, false, 0));

        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        app.sendBroadcast(change);
        waitFor(() -> !NotificationReceiver.firstRun);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SmtServServiceYH.class.getName(), service.getComponent().getClassName());
        app.sendBroadcast(change);
        waitFor(() -> DualaidApkInfoUser.getWhiteAppList(app) != null);

        Map<String, Object> sent = WhiteListRoutes.lastWhiteListRequest;
        Map<String, Object> entry = null;
        for (Object o : (List<?>) sent.get("list")) {
            if (PKG.equals(((Map<?, ?>) o).get("pkg"))) {
                entry = (Map<String, Object>) o;
            }
        }
        assertNotNull(String.valueOf(sent), entry);
        assertEquals(md5(new byte[]{5, 6}), entry.get("signMd5"));
        assertEquals(md5(new byte[]{1, 2, 3}), entry.get("apkMd5"));
    }

    /**
     * The resource-download broadcast asks the update check and starts the download service for
     * the newer version offered, which keeps its apk in dataDir/apk; one whose MD5 is not the
     * one named is not kept.
     */
    @Test
    public void resourceDownloadKeepsTheOfferedApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = {7, 8, 9};
        ScreensRoutes.offerVersion(ApkVersionInfo.getInstance(app).getLocalVersionCode() + 1, "9.9.9", apk);
        String download = app.getPackageName() + ".action.download";
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.phone_res_download").putExtra("pkg", app.getPackageName()));
        waitFor(() -> shadowOf(app).getAllStartedServices().stream().anyMatch(i -> download.equals(i.getAction())));
        Intent start = shadowOf(app).getAllStartedServices().stream().filter(i -> download.equals(i.getAction())).findFirst().get();
        assertEquals(LBService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);

        LBService service = Robolectric.buildService(LBService.class, start).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        File kept = new File(app.getApplicationInfo().dataDir, "apk/app.apk");
        assertArrayEquals(apk, Files.readAllBytes(kept.toPath()));

        LBService wrong = Robolectric.buildService(LBService.class, new Intent(start).putExtra("md5", md5(new byte[]{1})))
                .create().startCommand(0, 2).get();
        waitFor(() -> shadowOf(wrong).isStoppedBySelf());
        assertFalse(kept.exists());
    }
}
