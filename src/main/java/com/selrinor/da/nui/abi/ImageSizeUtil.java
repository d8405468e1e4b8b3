package com.selrinor.da.nui.abi;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes for decoding an image no larger than the view that shows it.
 */
public class ImageSizeUtil {

    public static class ViewSize {
        public int width;
        public int height;
    }

    /**
     * The view's size: its laid-out size, else its layout params, else its max size, else the
     * screen's.
     */
    public static ViewSize getViewSize(ImageView imageView) {
        ViewSize size = new ViewSize();
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int width = imageView.getWidth();
        if (width <= 0 && lp != null) width = lp.width;
        if (width <= 0) width = imageView.getMaxWidth();
        if (width <= 0 || width == Integer.MAX_VALUE) width = metrics.widthPixels;
        int height = imageView.getHeight();
        if (height <= 0 && lp != null) height = lp.height;
        if (height <= 0) height = imageView.getMaxHeight();
        if (height <= 0 || height == Integer.MAX_VALUE) height = metrics.heightPixels;
        size.width = width;
        size.height = height;
        return size;
    }

    /** The power of two by which the decoded image (bounds in options) still covers reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
