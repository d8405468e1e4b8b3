package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The app's image loader over Glide: with(context).load(...).into(view or target).
 */
public class ImageLoader {
    private final RequestManager manager;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public RequestBuilder<Drawable> load(int resId) {
        return manager.load(resId);
    }

    public RequestBuilder<Drawable> loadUrl(String url) {
        return manager.load(url);
    }

    /** A bitmap, drawable, file, uri or anything else Glide can load. */
    public RequestBuilder<Drawable> loadAny(Object model) {
        return manager.load(model);
    }
}
