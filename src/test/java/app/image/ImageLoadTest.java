package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import applist.ActivityHooks;
import gif.GifViewTarget;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.android.app.resource.R;
import com.google.gson.Gson;
import com.selrinor.da.nui.gesturelock.FileCache;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.selrinor.da.nui.gesturelock.UrlConfig;
import com.selrinor.da.nui.module.member.ui.BuyMemberActivity;
import com.selrinor.da.nui.module.member.ui.view.UserStateView;
import com.selrinor.diagnostics.GameUtil;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {

    /** Job 33: a bitmap loads through the Glide wrapper into an ImageView. */
    @Test
    public void bitmapLoadsIntoImageView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ImageView imageView = new ImageView(app);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));

        assertNotNull(ImageLoader.with(app).loadAny(bitmap).into(imageView));

        // Glide decodes off the main thread and posts the result to it.
        for (int i = 0; i < 100 && !(imageView.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable drawable = imageView.getDrawable();
        assertTrue(drawable instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) drawable).getBitmap().getWidth());
    }

    /** Job 33: a GIF loads as an animation (all its frames) into the view. */
    @Test
    public void gifLoadsAsAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(gif)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), null, null), null);
            writer.writeToSequence(new IIOImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), null, null), null);
            writer.endWriteSequence();
        }
        ImageView imageView = new ImageView(app);

        ImageLoader.with(app).loadAny(gif.toByteArray()).into(new GifViewTarget(imageView));

        for (int i = 0; i < 100 && !(imageView.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(imageView.getDrawable() instanceof GifDrawable);
        assertEquals(2, ((GifDrawable) imageView.getDrawable()).getFrameCount());
    }

    /**
     * Job 33: the signed-in account's avatar, a local picture, loads through the membership
     * screen's card (decoding a file reads its Exif orientation).
     */
    @Test
    public void accountAvatarLoadsIntoMembershipScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityHooks.setContext(app);
        File picture = new File(app.getFilesDir(), "avatar.png");
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NativeUserInfoBean user = new NativeUserInfoBean();
        user.setAccessToken("token");
        user.setUserIcon(picture.getPath());
        new File(FileCache.getInstance().cacheDir).mkdirs();
        FileCache.getInstance().write(UrlConfig.userInfoKey, new Gson().toJson(user));
        PreferenceStore.putBoolean(app, "SPKEY_ISLONGIN", true);

        BuyMemberActivity activity = Robolectric.buildActivity(BuyMemberActivity.class, GameUtil.getVipIntent(app)).setup().get();
        UserStateView card = activity.findViewById(R.id.mem_vip_user_state);
        ImageView avatar = null;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof ImageView) {
                avatar = (ImageView) card.getChildAt(i);
            }
        }
        for (int i = 0; i < 250 && !(avatar.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
    }
}
