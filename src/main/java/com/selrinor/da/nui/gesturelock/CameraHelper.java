/*
 * Holds shared image-picking state in one lazily created instance: the folder list, the currently
 * selected images, and the file and URI of the last camera capture. updateSelection edits the
 * selected list and then tells every registered SelectListener. reset clears listeners, folders
 * and the selection together. takePicture builds a timestamped capture file under the external
 * cache and stores it in photoFile and photoUri, so the caller can read the picture once the
 * camera returns. The static helpers name new image files and ask the media scanner to index a
 * file.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.selrinor.da.nui.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraHelper {

    /**
     * Log tag used by takePicture's debug lines.
     */
    public static final String TAG = "vrf58tu03vjxw";

    public Context context;
    public int maxCount = 5;
    public boolean enabled = true;
    /**
     * While this is null, notifyListeners returns at once; reset also sets it back to null.
     */
    public List<SelectListener> listeners;

    // 照片文件
    public File photoFile;
    // 照片uri
    public Uri photoUri;

    /**
     * 当前已选列表
     */
    public ArrayList<ImageItem> selected = new ArrayList<>();
    public int selectedCount = 0;

    public List<ImageFolder> items;

    public List<ImageFolder> getItems() {
        return items;
    }

    public ArrayList<ImageItem> getSelected() {
        return selected;
    }

    public Context getContext() {
        return context;
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * 创建图片file
     *
     * @param dirFile   目录
     * @param prefix    前缀
     * @param sufixName 后缀
     */
    public static File createImageFile(File dirFile, String prefix, String sufixName) {
        // mkdirs also creates any missing parent directories before the file name is built.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
        // The name is prefix + yyyyMMdd_HHmmss + suffix, so a capture at 14:05:09 gets a name
        // ending in _140509.jpg. Two calls within the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String timeStamp = dateFormat.format(new Date(System.currentTimeMillis()));
        String imageFileName = prefix + timeStamp + sufixName;
        return new File(dirFile, imageFileName);
    }

    public static void scanFile(Context context, File file) {
        if (file == null) return;
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanIntent);
    }

    public static CameraHelper INSTANCE;

    public static CameraHelper getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (INSTANCE == null) {
            synchronized (CameraHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CameraHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A duplicate add stores the item twice, and remove drops only the first equal item. Listeners
     * are told afterwards, with the same arguments.
     */
    public void updateSelection(int pos, ImageItem item, boolean selected) {
        if (selected) {
            this.selected.add(item);
        } else {
            this.selected.remove(item);
        }
        notifyListeners(pos, item, selected);
    }

    public void reset() {
        // The lists are cleared in place before their references are dropped, so anyone still
        // holding them sees them emptied. selected is emptied but stays the same list object.
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (selected != null) {
            selected.clear();
        }
        selectedCount = 0;
    }

    public final void notifyListeners(int position, ImageItem item, boolean selected) {
        if (listeners == null) return;
        // Listeners are called in list order on the caller's thread.
        for (SelectListener listener : listeners) {
            listener.onSelectChanged(position, item, selected);
        }
    }

    public void setContext(Context context) {
        // The application context is stored instead of the caller's, so the shared instance keeps
        // no Activity alive.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setItems(List<ImageFolder> items) {
        this.items = items;
    }

    public interface SelectListener {
        void onSelectChanged(int position, ImageItem item, boolean selected);
    }

    /**
     * 自带相机拍照
     */
    public void takePicture(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The output file is prepared only when some activity can handle the capture intent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File externalCacheDir = activity.getExternalCacheDir();
            // photoFile first names the camera/ subdirectory and is then replaced by the
            // timestamped file inside it.
            photoFile = new File(externalCacheDir, "camera/");
            photoFile = createImageFile(photoFile, "IMG_", ".jpg");
            LogUtil.debug(TAG, "takePicture: " + photoFile.getAbsolutePath());
            Uri fileUri;
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".fileprovider", photoFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(photoFile);
                }
                photoUri = fileUri;
                LogUtil.debug(TAG, "takePicture: uri = " + fileUri);
                // EXTRA_OUTPUT makes the camera write the full image to fileUri, so the caller
                // reads the picture from photoFile or photoUri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
        }
        // A failure to start, such as no camera app being present, is printed and otherwise
        // ignored.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
