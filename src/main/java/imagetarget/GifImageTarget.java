package imagetarget;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Shows a loaded drawable in an ImageView and starts it when it is animated (a GIF).
 */
public class GifImageTarget extends DrawableImageViewTarget {

    public GifImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        super.setResource(resource);
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
    }
}
