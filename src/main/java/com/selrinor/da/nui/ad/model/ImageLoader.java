package com.selrinor.da.nui.ad.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Lets the user pick a picture from the gallery for a clone's icon and hands it back decoded. The
 * picking itself is the app's gallery picker (gesturelock ImageLoader), which answers a file path.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public interface ImageLoadListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed(String reason);
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageLoadListener listener) {
        if (!(context instanceof Activity)) {
            listener.onImageLoadFailed("no activity to pick from");
            return;
        }
        com.selrinor.da.nui.gesturelock.ImageLoader.getInstance().selectImage((Activity) context,
                new com.selrinor.da.nui.gesturelock.ImageLoader.ImageLoadListener() {
                    @Override
                    public void onImageLoadFailed(String str) {
                        listener.onImageLoadFailed(str);
                    }

                    @Override
                    public void onImageLoadComplete(String path) {
                        listener.onImageLoaded(BitmapFactory.decodeFile(path));
                    }
                }, false, true);
    }
}
