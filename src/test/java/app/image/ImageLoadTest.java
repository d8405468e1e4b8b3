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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.mibelor.glide.AnimatedDrawableWrapper;

import gif.GifViewTarget;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.android.app.resource.R;
import com.selrinor.da.nui.module.member.ui.BuyMemberActivity;
import com.selrinor.da.nui.module.member.ui.view.UserStateView;
import com.selrinor.da.nui.gesturelock.FragmentFactory;
import com.selrinor.da.nui.privacy.LoginActivity;
import com.selrinor.da.nui.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.BackendTest;
import ui.usercenter.UserCenterFragment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest extends BackendTest {

    /** A bitmap loads through the Glide wrapper into an ImageView. */
    @Test
    public void bitmapLoadsIntoImageView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ImageView imageView = new ImageView(app);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));

        assertNotNull(ImageLoader.with(app).loadAny(bitmap).into(imageView));

        // Glide decodes off the main thread and posts the result to it.
        waitFor(() -> imageView.getDrawable() instanceof BitmapDrawable);
        Drawable drawable = imageView.getDrawable();
        assertTrue(drawable instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) drawable).getBitmap().getWidth());
    }

    /** A picture narrower than the blur's sampling (8 px) still loads blurred. */
    @Test
    public void smallBitmapLoadsBlurred() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ImageView imageView = new ImageView(app);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(4, 4));

        ImageLoader.with(app).loadAny(bitmap).blur(10).into(imageView);

        waitFor(() -> imageView.getDrawable() instanceof BitmapDrawable);
    }

    /** A GIF loads as an animation (all its frames) into the view. */
    @Test
    public void gifLoadsAsAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageView imageView = new ImageView(app);

        ImageLoader.with(app).loadAny(twoFrameGif()).into(new GifViewTarget(imageView));

        waitFor(() -> imageView.getDrawable() instanceof GifDrawable);
        assertTrue(imageView.getDrawable() instanceof GifDrawable);
        assertEquals(2, ((GifDrawable) imageView.getDrawable()).getFrameCount());
    }

    /**
     * The signed-in account's avatar, a local picture, loads through the membership
     * screen's card from the "My" tab (decoding a file reads its Exif orientation).
     */
    @Test
    public void accountAvatarLoadsIntoMembershipScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "avatar.png");
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.store().signUp("13900000403").put("head_img", picture.getPath());
        FragmentFactory.getInstance().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        main.tabBarLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View header = ((UserCenterFragment) main.currentFragment).adapter.headerViews.get(0);
        header.findViewById(R.id.user_info_layout).performClick();
        signIn(Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(),
                "13900000403");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        header.findViewById(R.id.rl_me_member).performClick();

        BuyMemberActivity activity = Robolectric.buildActivity(BuyMemberActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        UserStateView card = activity.findViewById(R.id.mem_vip_user_state);
        ImageView avatar = null;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof ImageView) {
                avatar = (ImageView) card.getChildAt(i);
            }
        }
        ImageView shown = avatar;
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
    }

    /** A GIF handed to a load callback draws in the view's bounds and its frames redraw the view. */
    @Test
    public void callbackGifDrawsAndRefreshesInView() throws Exception {
        AnimatedGifDrawable[] loaded = new AnimatedGifDrawable[1];
        ImageLoader.with(RuntimeEnvironment.getApplication()).loadAny(twoFrameGif()).into(new LoadCallback<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource) {
                loaded[0] = (AnimatedGifDrawable) resource;
                return true;
            }
        });
        waitFor(() -> loaded[0] != null);

        assertShowsInView(loaded[0], loaded[0].getDelegate());
    }

    /** The Glide wrapper of a GIF draws in the view's bounds and its frames redraw the view. */
    @Test
    public void wrappedGifDrawsAndRefreshesInView() throws Exception {
        ImageView source = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.with(RuntimeEnvironment.getApplication()).loadAny(twoFrameGif()).into(new GifViewTarget(source));
        waitFor(() -> source.getDrawable() instanceof GifDrawable);
        GifDrawable gif = (GifDrawable) source.getDrawable();

        assertShowsInView(new AnimatedDrawableWrapper(gif), gif);
    }

    /** Shows the wrapper in an 8 px view, then checks its delegate's bounds and a frame's redraw. */
    private static void assertShowsInView(Drawable wrapper, GifDrawable delegate) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(wrapper);
        view.layout(0, 0, 8, 8);
        assertEquals(wrapper.getBounds(), delegate.getBounds());

        shadowOf(view).clearWasInvalidated();
        delegate.invalidateSelf();
        assertTrue(shadowOf(view).wasInvalidated());
    }

    private static byte[] twoFrameGif() throws Exception {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(gif)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), null, null), null);
            writer.writeToSequence(new IIOImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), null, null), null);
            writer.endWriteSequence();
        }
        return gif.toByteArray();
    }
}
