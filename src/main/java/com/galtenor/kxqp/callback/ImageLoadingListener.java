package com.galtenor.kxqp.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of an image load, or its failure.
 */
public interface ImageLoadingListener {
    void onLoadingComplete(Bitmap loadedImage);

    void onLoadingFailed();
}
