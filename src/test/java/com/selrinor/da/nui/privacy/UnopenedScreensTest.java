package com.selrinor.da.nui.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.android.app.resource.R;
import com.galtenor.kxqp.customer.CustomerConsultActivity;
import com.selrinor.da.nui.ad.model.ShareDetailActivity;
import com.torsarix.nui.yhsuper.custom_icon.PhotoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Screens nothing in the app opens, reached as Android would reach them. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /** The share help page names the app and its contact link opens the customer service hub. */
    @Test
    public void shareDetailOpensContact() {
        ShareDetailActivity page = Robolectric.buildActivity(ShareDetailActivity.class).setup().get();
        String text = ((TextView) page.findViewById(R.id.share_detail_1)).getText().toString();
        assertTrue(text, text.contains(page.getString(R.string.app_name)));
        page.findViewById(R.id.contact_us).performClick();
        assertEquals(CustomerConsultActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.share_nav_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** The trampoline hands the launch extras on to LaunchActivity and leaves at its first pause. */
    @Test
    public void dummyForwardsToLaunch() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DummyActivity.class)
                .putExtra("uid", 2).putExtra("pkgName", "com.example.chat").putExtra("apkPath", "")
                .putExtra("isFromShortcut", true);
        ActivityController<DummyActivity> dummy = Robolectric.buildActivity(DummyActivity.class, in).setup();
        Intent out = shadowOf(dummy.get()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(2, out.getIntExtra("uid", 0));
        assertEquals("com.example.chat", out.getStringExtra("pkgName"));
        assertFalse(out.hasExtra("apkPath"));
        assertTrue(out.getBooleanExtra("isFromShortcut", false));
        assertFalse(dummy.get().isFinishing());
        dummy.pause();
        assertTrue(dummy.get().isFinishing());
    }

    /** The icon crop screen returns the path of the cropped picture when OK is pressed. */
    @Test
    public void photoCropReturnsPicture() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("path", photo.getPath());
        Activity crop = Robolectric.buildActivity(PhotoActivity.class, in).setup().visible().get();
        assertFalse(crop.isFinishing());
        crop.findViewById(R.id.okBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("crop_image");
        assertTrue(path, new File(path).isFile());
    }
}
