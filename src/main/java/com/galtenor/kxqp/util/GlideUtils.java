package com.galtenor.kxqp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
    /**
     * Loads an ad picture into the view; nothing happens without a url.
     */
    public static void withLoadAdImgUrl(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null || url == null || url.isEmpty()) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads a picture into the view; nothing happens without a url. */
    public static void withLoadImgUrl(Context context, String url, ImageView imageView) {
        withLoadAdImgUrl(context, url, imageView);
    }
}
