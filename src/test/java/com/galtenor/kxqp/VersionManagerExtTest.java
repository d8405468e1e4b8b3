package com.galtenor.kxqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galtenor.kxqp.swipe.AddGameData;
import com.galtenor.kxqp.swipe.CachedAppInfo;
import com.selrinor.da.nui.ui.CloneJobsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerExtTest extends BackendTest {
    private static final String PKG = "com.example.notes";

    private Application app;
    private VersionManagerExt versionManager;
    private File apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        apk = new File(app.getCacheDir(), "notes.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = "2.1";
        info.versionCode = 21;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        versionManager = VersionManagerExt.getInstance();
        versionManager.setContext(app);
    }

    /** An added app goes into its user's app list and its config file, is read back, and is removed. */
    @Test
    public void addedAppIsWrittenToAndReadFromItsAppList() {
        SearchedGame added = versionManager.addLocalPkg(PKG, true, 1, false);
        assertNotNull(added);

        List apps = versionManager.getAllProviderApps(false, 1);
        assertEquals(1, apps.size());
        SearchedGame read = (SearchedGame) apps.get(0);
        assertEquals(PKG, read.gameLib);
        assertEquals("Notes", read.gameName);
        assertEquals(apk.getPath(), read.savePath);
        assertEquals(1, read.uid);
        assertTrue(versionManager.existsInAppList(PKG, 5, 0, 1));
        // The main user's list (app_list.config) is a file of its own.
        assertFalse(versionManager.existsInAppList(PKG, -1, 0, 0));

        // The app's .cfg file keeps the same entry.
        String cfg = versionManager.getCfgFilePath(added.gameId);
        versionManager.generateCfgFile(cfg, added);
        GameDetail parsed = versionManager.parseLocalConfig(cfg);
        assertEquals(PKG, parsed.gameLib);
        assertEquals("21", parsed.version);
        assertEquals(apk.getPath(), parsed.savePath);

        versionManager.removeFromAppListFile(PKG, 1);
        assertFalse(versionManager.existsInAppList(PKG, -1, 0, 1));
    }

    /** An app added through the posted list write goes into its user's app list. */
    @Test
    public void appAddedLaterGoesIntoItsUsersAppList() {
        assertNotNull(versionManager.addLocalPkg(PKG, false, 2, false));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(versionManager.existsInAppList(PKG, 5, 0, 2));
        assertFalse(versionManager.existsInAppList(PKG, -1, 0, 0));
    }

    /** A tmp list file left over from an interrupted write holds up neither way of adding an app. */
    @Test
    public void leftoverTmpListFileDoesNotHoldUpAnAdd() throws Exception {
        File[] leftovers = new File[2];
        for (int uid = 1; uid <= 2; uid++) {
            File tmp = new File(versionManager.getCfgRootPath() + "game_res/3rd/config/" + versionManager.getAppListFileName(uid) + ".tmp");
            tmp.getParentFile().mkdirs();
            tmp.createNewFile();
            tmp.setLastModified(System.currentTimeMillis() - 60000L);
            leftovers[uid - 1] = tmp;
        }
        // An add that still waits after 15 s is held up; the files are then removed to end the wait.
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean heldUp = new AtomicBoolean();
        new Thread(() -> {
            try {
                if (!done.await(15, TimeUnit.SECONDS)) {
                    heldUp.set(true);
                    for (File tmp : leftovers) {
                        tmp.delete();
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start();
        assertNotNull(versionManager.addLocalPkg(PKG, true, 1, false));
        assertNotNull(versionManager.addLocalPkg(PKG, false, 2, false));
        shadowOf(Looper.getMainLooper()).idle();
        done.countDown();

        assertFalse(heldUp.get());
        assertTrue(versionManager.existsInAppList(PKG, 5, 0, 1));
        assertTrue(versionManager.existsInAppList(PKG, 5, 0, 2));
    }

    /** An app whose name holds "&" and "<" stays in the cached app list once the list is saved. */
    @Test
    public void cachedAppNamedWithMarkupStaysInTheCacheList() throws Exception {
        String pkg = "com.example.cartoon";
        String name = "Tom & Jerry <3";
        CloneJobsTest.install(app, pkg, name);
        File list = new File(versionManager.getCfgRootPath() + "game_res/3rd/config/cache_list.config");
        list.getParentFile().mkdirs();
        list.createNewFile();
        versionManager.addCacheAppInfo(CachedAppInfo.CacheToSb(new CachedAppInfo(pkg, name, 1, "1.0", "", 0)).toString());
        List cached = AddGameData.parseAppDetailsNoFilter(app, list.getPath());
        assertEquals(1, cached.size());
        assertEquals(name, ((CachedAppInfo) cached.get(0)).gameName);
    }

    /** shareApk uploads the apk, broadcasts its link; ShareReceiver opens the share dialog. */
    @Test
    public void sharedApkLinkReachesTheShareDialog() {
        versionManager.shareApk(apk.getPath());

        Intent broadcast = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".share").equals(intent.getAction())) {
                broadcast = intent;
            }
        }
        assertNotNull(broadcast);
        String link = broadcast.getStringExtra("gpath");
        assertTrue(link, link.endsWith(".apk"));
        assertFalse(broadcast.getBooleanExtra("error", false));

        new ShareReceiver().onReceive(app, broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("gpath"));

        Robolectric.buildActivity(ShareActivity.class, started).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
