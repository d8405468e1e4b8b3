package com.android.app.resource;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;
import stubs.push.PushServer;

/**
 * The start command (README): starts the backend and push stand-ins, then the app from the
 * manifest's launcher, follows each screen it opens until the main screen, saves a PNG of each
 * under target/screens and prints the texts on it. The splash's privacy dialog is saved and
 * printed too, and agreed to. Run only on demand: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static final String MAIN_SCREEN = "com.selrinor.da.nui.ui.MainActivity";

    @Test
    public void start() throws Exception {
        BackendServer.startForApp();
        PushServer.start(PushServer.PORT);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher in the manifest");
        ResolveInfo info = found.get(0);
        String target = info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name;
        System.out.println("launcher: " + info.activityInfo.name + " -> " + target);
        Intent next = new Intent(launch).setClassName(app, info.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int step = 1; next != null && step <= 8; step++) {
            String name = next.getComponent().getClassName();
            if (name.equals(info.activityInfo.name)) name = target;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_agree_continue) != null) {
                View privacy = dialog.getWindow().getDecorView();
                File shot = new File(dir, step + "-" + cls.getSimpleName() + "-privacy.png");
                save(privacy, shot);
                System.out.println("privacy dialog on " + name + " (" + shot + ")");
                for (String text : texts(privacy, new ArrayList<>())) {
                    System.out.println("  text: " + text);
                }
                System.out.println("  click: " + ((TextView) dialog.findViewById(R.id.btn_agree_continue)).getText());
                dialog.findViewById(R.id.btn_agree_continue).performClick();
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            }
            File png = new File(dir, step + "-" + cls.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + step + ": " + name + " (" + png + ")");
            for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
                System.out.println("  text: " + text);
            }
            if (name.equals(MAIN_SCREEN)) return;
            next = shadowOf(app).getNextStartedActivity();
            for (int wait = 0; next == null && wait < 100; wait++) {
                Thread.sleep(100); // the next screen may be started from a worker thread
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        throw new AssertionError("the main screen was not reached");
    }

    private static void save(View root, File png) throws Exception {
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
