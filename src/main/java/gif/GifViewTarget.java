package gif;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.image.target.ResultCallback;

/**
 * Shows a loaded GIF in the ImageView and starts it playing; a still image just shows.
 */
public class GifViewTarget extends ResultCallback<Drawable> {
    private final ImageView imageView;

    public GifViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Drawable resource) {
        imageView.setImageDrawable(resource);
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        imageView.setImageDrawable(errorDrawable);
    }
}
