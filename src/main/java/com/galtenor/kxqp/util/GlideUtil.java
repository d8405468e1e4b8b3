package com.galtenor.kxqp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galtenor.kxqp.callback.ImageLoadingListener;

import app.image.ImageLoader;
import app.image.ImageRequest;
import app.image.target.ResultCallback;

/**
 * Image helpers over the app's ImageLoader.
 */
public class GlideUtil {

    /**
     * Loads the picture and sets it as the view's background; a placeholder resource (0 for none)
     * stands in until then.
     */
    public static void loadAsBackground(Context context, String url, int placeholderRes, final View view) {
        if (view == null) {
            return;
        }
        ImageRequest<Drawable> request = ImageLoader.with(context).asDrawable().loadUrl(url);
        if (placeholderRes != 0) {
            request.placeholder(placeholderRes);
        }
        request.into(new ResultCallback<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                view.setBackground(placeholder);
            }
        });
    }

    /**
     * Loads the picture at the path as a bitmap and hands it to the listener, which shows it; the
     * view shows the placeholder until then.
     *
     * @param circle  crop the picture to a circle
     * @param noCache load it afresh instead of from the caches
     */
    public static void setImageDrawable(Context context, String path, int placeholderRes, boolean circle,
                                        boolean noCache, ImageView view, final ImageLoadingListener listener) {
        if (view != null && placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        ImageRequest<Bitmap> request = ImageLoader.with(context).asBitmap().loadAny(path);
        if (circle) {
            request.transform(transform.CircleCrop2.create());
        }
        if (noCache) {
            request.diskCacheStrategy(1);
        }
        request.into(new ResultCallback<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource) {
                listener.onLoadingComplete(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadingFailed();
            }
        });
    }
}
