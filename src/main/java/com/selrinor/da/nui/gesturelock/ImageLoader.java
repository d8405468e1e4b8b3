package com.selrinor.da.nui.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the phone's gallery for the feedback forms, and decodes it at the size of
 * the slot it goes in. The picked picture is copied into the app's cache (compressed as JPEG
 * when asked) and its path handed to the listener.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    private ImageLoadListener pendingListener;
    private boolean pendingCompress;

    public interface ImageLoadListener {
        void onImageLoadFailed(String message);

        void onImageLoadComplete(String path);
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Opens the gallery; the result reaches the listener on the main thread. crop is not offered
     * by the gallery picker and is ignored.
     */
    public void selectImage(Activity activity, ImageLoadListener listener, boolean crop, boolean compress) {
        pendingListener = listener;
        pendingCompress = compress;
        activity.startActivity(new Intent(activity, PickActivity.class));
    }

    void deliver(Activity activity, Uri uri) {
        ImageLoadListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        if (uri == null) {
            listener.onImageLoadFailed("no picture picked");
            return;
        }
        File out = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                listener.onImageLoadFailed("cannot read " + uri);
                return;
            }
            if (pendingCompress) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    listener.onImageLoadFailed("not a picture: " + uri);
                    return;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } else {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            listener.onImageLoadFailed(String.valueOf(e));
            return;
        }
        listener.onImageLoadComplete(out.getAbsolutePath());
    }

    /**
     * Decodes the file scaled down (by powers of two) to about width x height; null when it is
     * not a picture.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The rotation the picture's EXIF data asks for, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A picked picture as a bitmap. */
    public interface PickCallback {
        void onPicked(Bitmap bitmap);

        void onFailed(String msg);
    }

    /** Picks a picture from the gallery and hands it over decoded. */
    public void pickImage(Activity activity, PickCallback callback) {
        selectImage(activity, new ImageLoadListener() {
            @Override
            public void onImageLoadFailed(String message) {
                callback.onFailed(message);
            }

            @Override
            public void onImageLoadComplete(String path) {
                Bitmap bitmap = rotateBitmap(readPictureDegree(path), decodeBitmap(path, 0, 0));
                if (bitmap == null) {
                    callback.onFailed("not a picture: " + path);
                } else {
                    callback.onPicked(bitmap);
                }
            }
        }, false, false);
    }

    /**
     * The centre of the bitmap cut to the width:height ratio and scaled to width x height, from
     * the point (x, y) of the cut; the bitmap itself when it already has that size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int x, int y) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cutWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cutHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        int left = Math.min(x + (bitmap.getWidth() - cutWidth) / 2, bitmap.getWidth() - cutWidth);
        int top = Math.min(y + (bitmap.getHeight() - cutHeight) / 2, bitmap.getHeight() - cutHeight);
        Bitmap cut = Bitmap.createBitmap(bitmap, left, top, cutWidth, cutHeight);
        return Bitmap.createScaledBitmap(cut, width, height, true);
    }

    /** The folder (ending in "/") where the users' head icons are kept. */
    public static String getIconDir(Context context) {
        File dir = new File(context.getFilesDir(), "icon");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The picture at path decoded at about width x height; null when there is none. */
    public static Bitmap decodeFile(Context context, String path, int width, int height) {
        return new File(path).isFile() ? decodeBitmap(path, width, height) : null;
    }

    /** Writes the bitmap as PNG to dir/name; false when it fails. */
    public boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        new File(dir).mkdirs();
        try (OutputStream os = new FileOutputStream(new File(dir, name))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks the gallery for one picture and hands the answer to the loader.
     */
    public static class PickActivity extends Activity {
        private static final int REQUEST_PICK = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            instance.deliver(this, resultCode == RESULT_OK && data != null ? data.getData() : null);
            finish();
        }
    }
}
