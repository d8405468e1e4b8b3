package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;

import com.galtenor.kxqp.SmtServServiceYH;
import com.galtenor.kxqp.info.DualaidApkInfoUser;
import com.selrinor.diagnostics.VersionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Receiver10Routes;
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

        Map<String, Object> sent = Receiver10Routes.lastWhiteListRequest;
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
}
