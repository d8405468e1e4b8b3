package com.selrinor.da.nui.abi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.app.resource.R;
import com.selrinor.diagnostics.AppInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;

/** The abi package's own screens and its icon download service. */
@RunWith(RobolectricTestRunner.class)
public class AbiScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Contact screen: lists the QQ group and the mail address; the mail row opens a mail app. */
    @Test
    public void contactScreenListsWaysAndMailRowOpensMail() {
        Activity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contact);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("官方QQ群：123456789", list.getAdapter().getItem(0));

        list.performItemClick(null, 1, 1);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:service@example.com", mail.getDataString());
    }

    /** Share to Facebook: a share aimed at the Facebook clone; with none, the user is told and it closes. */
    @Test
    public void facebookShareWithoutTheCloneClosesWithNotice() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi");
        Activity activity = Robolectric.buildActivity(ShareFbActivity.class, send).setup().get();
        assertEquals(2, activity.getIntent().getIntExtra("type", -1));
        assertEquals("暂无可分享的应用", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Download service: fetches a game's icon, sets it, tells the app and stops when all are done. */
    @Test
    public void downloadServiceFetchesIconThenStops() throws Exception {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        try {
            AppInfo game = new AppInfo();
            game.iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            File save = new File(app.getCacheDir(), "icons/game.png");
            Intent intent = new Intent(app, DownloadService.class).putExtra("url", game.iconUrl)
                    .putExtra("savepath", save.getPath()).putExtra("game", game);
            ServiceController<DownloadService> controller =
                    Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
            for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertNotNull(game.icon);
            assertEquals(png.length, save.length());
            assertTrue(shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(i -> "com.galtenor.kxqp.action.init.finish".equals(i.getAction())));
            assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        } finally {
            server.stop(0);
        }
    }

    /** Download service: a resumed icon the server answers with 200, not 206, still ends and stops the service. */
    @Test
    public void downloadServiceStopsWhenServerIgnoresRange() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", ex -> {
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write(new byte[3]);
            ex.close();
        });
        server.start();
        try {
            File save = new File(app.getCacheDir(), "icons/partial.png");
            save.getParentFile().mkdirs();
            Files.write(save.toPath(), new byte[1]);
            assertTrue(runsUntilStopped("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png", save));
        } finally {
            server.stop(0);
        }
    }

    /** Download service: an icon whose connection is refused still ends and stops the service. */
    @Test
    public void downloadServiceStopsWhenConnectionFails() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        assertTrue(runsUntilStopped("http://127.0.0.1:" + port + "/icon.png", new File(app.getCacheDir(), "icons/refused.png")));
    }

    private boolean runsUntilStopped(String url, File save) throws InterruptedException {
        AppInfo game = new AppInfo();
        game.iconUrl = url;
        Intent intent = new Intent(app, DownloadService.class).putExtra("url", url)
                .putExtra("savepath", save.getPath()).putExtra("game", game);
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(service).isStoppedBySelf();
    }
}
