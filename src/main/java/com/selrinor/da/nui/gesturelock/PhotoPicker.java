package com.selrinor.da.nui.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;

/**
 * Picks a picture from the gallery for a dialog (through ImageLoader's picker) and hands it back
 * decoded. release drops a pick still waiting, so a closed dialog hears nothing.
 */
public class PhotoPicker {
    private static final PhotoPicker instance = new PhotoPicker();
    private PhotoPickCallback pending;

    public interface PhotoPickCallback {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed(String message);
    }

    public static PhotoPicker getInstance() {
        return instance;
    }

    public void pickImage(Context context, PhotoPickCallback callback) {
        pending = callback;
        ImageLoader.getInstance().selectImage((Activity) context, new ImageLoader.ImageLoadListener() {
            @Override
            public void onImageLoadFailed(String message) {
                PhotoPickCallback c = pending;
                pending = null;
                if (c != null) {
                    c.onImageLoadFailed(message);
                }
            }

            @Override
            public void onImageLoadComplete(String path) {
                PhotoPickCallback c = pending;
                pending = null;
                if (c != null) {
                    c.onImageLoaded(BitmapFactory.decodeFile(path));
                }
            }
        }, false, true);
    }

    public void release(Context context) {
        pending = null;
    }
}
