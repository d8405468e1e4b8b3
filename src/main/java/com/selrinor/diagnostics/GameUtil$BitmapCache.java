package com.selrinor.diagnostics;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class GameUtil$BitmapCache extends LruCache<String, Bitmap> {

    public GameUtil$BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Only delegates; removed bitmaps are not recycled here.
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    /**
     * The result is in kilobytes, rounded down. For example, 100x100 ARGB_8888 gives 400*100/1024
     * = 39, so maxSize is in KB too.
     */
    @Override
    public int sizeOf(String key, Bitmap value) {
        // Size in kilobytes
        return value.getRowBytes() * value.getHeight() / 1024;
    }

}
