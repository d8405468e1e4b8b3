/*
 * Shows an image file in a zoomable clip view, turned upright from its EXIF orientation, and hands
 * the clipped result back to the caller. A caller starts it through startActivity with a file
 * path. onCreate reads the orientation, decodes the file, rotates the bitmap if needed and puts it
 * in the ZoomPreviewLayout, and it finishes when decoding yields null. The OK button saves the
 * layout's bitmap to a fixed file in external storage and returns that path in the "crop_image"
 * extra. Cancel, or a failed save, finishes with no result set.
 */
package com.torsarix.nui.yhsuper.custom_icon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.ZoomPreviewLayout;
import com.selrinor.da.nui.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoActivity extends Activity implements View.OnClickListener
{
    public Context context;
    public ZoomPreviewLayout clipImageLayout;

    /**
     * Starts the activity for a result under the given request code. The caller reads the saved
     * path from the "crop_image" extra in its onActivityResult.
     */
    public static void startActivity(Activity activity, String path, int code)
    {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, code);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_photo);
        clipImageLayout = findViewById(R.id.id_clipImageLayout);
        String path = getIntent().getStringExtra("path");
        // Orientation is read from the file before decoding, because the decoded Bitmap carries no
        // EXIF data.
        int angle = getExifRotation(path);
        Bitmap bitmap = loadBitmap(path);
        if (bitmap != null)
        {
            // An angle of 0 covers upright images and also every orientation other than the three
            // plain rotations, so those images are shown as decoded.
            if (angle == 0)
            {
                clipImageLayout.getZoomImageView().setImageBitmap(bitmap);
            }
            else
            {
                clipImageLayout.getZoomImageView().setImageBitmap(rotateBitmap(angle, bitmap));
            }
        }
        else
        {
            finish();
        }
        View okView = findViewById(R.id.okBtn);
        okView.setOnClickListener(this);
        // Tags 0 and 1 tell the two buttons apart in onClick, which parses them back to int.
        okView.setTag(0);
        View cancelView = findViewById(R.id.cancleBtn);
        cancelView.setOnClickListener(this);
        cancelView.setTag(1);
    }
    /**
     * Decodes the file at full size (sample size 1) through its file descriptor. It returns null
     * for a null path, for a file that cannot be opened, or for data that cannot be decoded. The
     * stream is closed in each case, and a failure to close is only logged.
     */
    public final Bitmap loadBitmap(String path)
    {
        if (path == null)
        {
            return null;
        }
        Bitmap resultBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        FileInputStream stream = null;
        try
        {
            stream = new FileInputStream(path);
            resultBitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return resultBitmap;
    }
    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90, 180 and 270 give 90, 180 and
     * 270. A missing tag defaults to NORMAL and yields 0, as do flipped or transposed values. An
     * unreadable file is logged and also yields 0.
     */
    public final int getExifRotation(String path)
    {
        int degree = 0;
        // 获取EXIF信息
        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
            return degree;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }
    /**
     * Returns a new bitmap turned by degree. createBitmap shifts the rotated bounds back to the
     * origin, so a 4000x3000 image turned by 90 comes out 3000x4000.
     */
    public final Bitmap rotateBitmap(int degree, Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
    /**
     * Any existing file is deleted first. Write failures are logged and make this return false,
     * so the caller can tell whether the file was written.
     */
    public final boolean saveBitmap(Bitmap bitmap, String path)
    {
        boolean saved = false;
        File file = new File(path);
        if (file.exists())
        {
            file.delete();
        }
        FileOutputStream stream = null;
        try
        {
            file.createNewFile();
            stream = new FileOutputStream(file);
            // For PNG the quality argument has no effect, since the format is lossless. The
            // boolean from compress becomes the result unless closing fails.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            saved = written;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    // A failed close turns an otherwise successful write into false.
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }
    @Override
    public void onClick(View v)
    {
        // The tags were stored as Integer objects in onCreate. Going through toString and parseInt
        // turns them back into 0 (OK) or 1 (cancel).
        int tag = Integer.parseInt(v.getTag().toString());
        LogUtil.verbose("PhotoActivity", "tag = " + tag);
        switch (tag)
        {
            case 0:
                Bitmap bitmap = clipImageLayout.getBitmap();
                // The file name is fixed, so each save replaces the previous clip.
                String path = Environment.getExternalStorageDirectory() + "/clip_temp.jpg";
                if (!saveBitmap(bitmap, path))
                {
                    // On a failed save no result is set, so the caller receives RESULT_CANCELED
                    // after finish().
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("crop_image", path);
                setResult(RESULT_OK, intent);
                break;
            default:
                break;
        }
        // Both buttons, and both save outcomes, end the activity.
        finish();
    }
}
