/*
 * Backs a three-column photo picker grid where adapter position 0 is a camera button and each
 * later position shows one PhotoItem from items, shifted down by one. The camera cell takes a
 * photo through the shared CameraHelper. When needed it first asks for the CAMERA runtime
 * permission and, for a CameraResultHost activity, answers the result with a photo, a toast or the
 * app settings screen. Photo cells are recycled through ViewHolder tags and loaded by Glide as
 * square images of itemSize pixels. Photo taps pass a repeat-click check before reaching the
 * OnImageClickListener.
 */
package com.selrinor.da.nui.gesturelock;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.da.nui.privacy.PermissionUtil;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenor.kxqp.util.SettingsIntentUtil;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * Side length in pixels of every square cell, computed once in the constructor from the screen
     * width.
     */
    public int itemSize;
    public CameraHelper pickerHelper;
    public AlbumAdapter(Activity activity, ArrayList<PhotoItem> data) {
        this.activity = activity;
        // A null or empty list is replaced by a new list so getCount and getItem never see null; a
        // non-empty list is kept by reference, not copied.
        if (data == null || data.size() == 0) {
            this.items = new ArrayList<>();
        } else {
            this.items = data;
        }
        itemSize = calcColumnWidth(activity);
        pickerHelper = CameraHelper.getInstance();
    }

    /**
     *
     * @return 每个item的宽/高
     */
    public static int calcColumnWidth(Context context) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int coulumn = 3;
        int horizontalSpacing = (int) (2 * context.getResources().getDisplayMetrics().density);
        // Example: a 1080 px wide screen at density 3 gives 6 px spacing, so (1080 - 3 * 6) / 3 =
        // 354 px per cell.
        return (widthPixels - coulumn * horizontalSpacing) / coulumn;
    }

    /**
     * Stored as the photo row's tag so a recycled row can reach its ImageView without another
     * lookup.
     */
    public class ViewHolder {
        public ImageView imageView;
    }

    @Override
    public PhotoItem getItem(int position) {
        // Position 0 is the camera cell and has no item; photo positions are one above their list
        // index, so position 3 reads items.get(2).
        if (position == 0) {
            return null;
        } else {
            return items.get(position - 1);
        }
    }

    /**
     * Same null and empty rule as the constructor, followed by a redraw of the grid.
     */
    public void setItems(ArrayList<PhotoItem> items) {
        if (items == null || items.isEmpty()) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public ArrayList<PhotoItem> items;

    @Override
    public int getCount() {
        // The extra slot is the camera cell, so an empty photo list still yields a count of 1.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled photo rows from ever being handed to the camera cell and
        // the reverse.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // The camera cell ignores convertView and is inflated fresh each time; its null tag keeps
        // it apart from photo rows, whose tag is a ViewHolder.
        if (getItemViewType(position) == 0) {//按钮
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_camera_ly, parent, false);
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
            itemView.setTag(null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Below Android M, or when the app targets an older SDK, no runtime check is
                    // made and the else branch takes the photo directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                        //判断是否有权限
                        if (activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            // 1001 is the request code passed for the photo result.
                            pickerHelper.takePhoto(activity, 1001);
                        } else {
                            // The first runnable only shows the permission-needed toast; the
                            // second makes the actual permission request.
                            PermissionUtil.showPermissionDialog(activity, activity.getResources().getString(R.string.permission_for_main_photo),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(activity, activity.getResources().getString(R.string.take_photo_permission));

                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // The tip view is built before the listener so the
                                            // listener can hide it once the result comes back.
                                            View permissionV = PermissionUtil.createPermissionTip(activity, R.array.camera);
                                            // Only a CameraResultHost activity gets a result
                                            // listener, and it is set before the request is made;
                                            // for any other activity nothing here acts on the
                                            // answer.
                                            if (activity instanceof CameraResultHost) {
                                                long start = System.currentTimeMillis();
                                                ((CameraResultHost) activity).setOnResultListener(new CameraResultHost.OnResultListener() {
                                                    @Override
                                                    public void onResult(boolean accept) {
                                                        PermissionUtil.hidePermissionTip(permissionV);
                                                        long duration = Math.abs(System.currentTimeMillis() - start);
                                                        LogUtil.log("AlbumAdapter", "onResult: " + accept + ", " + duration);
                                                        if (accept) {
                                                            pickerHelper.takePhoto(activity, 1001);
                                                        } else {
                                                            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
                                                            LogUtil.log("AlbumAdapter", "onResult: shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
                                                            // A denial with no rationale that returns within one
                                                            // second opens the app details screen; for example
                                                            // 300 ms opens settings, while 2000 ms or a true
                                                            // rationale flag shows the toast.
                                                            if (shouldShowRequestPermissionRationale || duration > 1000) {
                                                                ToastUtil.show(activity, activity.getResources().getString(R.string.take_photo_permission));
                                                            } else {
                                                                Intent intent = SettingsIntentUtil.getAppDetailsIntent(activity.getPackageName());
                                                                if (intent != null) {
                                                                    activity.startActivity(intent);
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                            // Request code 1 is used for the permission; the tip
                                            // is shown after the system request starts.
                                            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                                            PermissionUtil.showPermissionTip(activity, permissionV);
                                        }
                                    });
                        }
                    } else {
                        pickerHelper.takePhoto(activity, 1001);
                    }
                }
            });
        } else {//照片
            ViewHolder holder;
            if (convertView == null) {
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_image_self_ly, parent, false);
                itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                holder = new ViewHolder();
                holder.imageView = itemView.findViewById(com.leyou.sdk.ads.R.id.iv_icon);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            PhotoItem item = getItem(position);
            // The listener is reset on every bind so a recycled row reports the item and adapter
            // position it now shows.
            holder.imageView.setOnClickListener(v -> AlbumAdapter.this.dispatchClick(holder, item, position, v));
            LogUtil.log("AlbumAdapter", "path = " + item.path);
            Uri uri = item.uri;
            // The key prefers the content Uri and falls back to the file path, matching the source
            // passed to Glide below.
            String key = uri != null ? uri.toString() : item.path;
            Object target = holder.imageView.getTag();
            // The ImageView's own tag holds the key last loaded into it, apart from the row tag
            // holding the ViewHolder; when the keys match the load is skipped, so rebinding the
            // same photo does not restart Glide.
            if (!TextUtils.equals(key, (String) target)) {
                holder.imageView.setTag(key);
                // The current drawable serves as placeholder and error image, so a recycled cell
                // keeps its old picture until the new one arrives or the load fails.
                Glide.with(activity.getApplicationContext())
                        .load(item.uri == null ? new File(item.path) : item.uri)
                        .override(itemSize, itemSize)
                        .centerCrop()
                        .thumbnail(0.25f)
                        .placeholder(holder.imageView.getDrawable())
                        .error(holder.imageView.getDrawable())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(holder.imageView);
            }
        }
        return itemView;
    }

    private void dispatchClick(ViewHolder holder, PhotoItem photoItem, int position, View v) {
        // Clicks are dropped whenever GameUtil.isFastDoubleClick(500) returns true.
        if (GameUtil.isFastDoubleClick(500)) {
            return;
        }
        // With no listener set, a tap on a photo does nothing.
        if (listener != null) {
            listener.onImageClick(holder.imageView, photoItem, position);
        }
    }

    //设置点击事件回调
    public OnImageClickListener listener;
    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    //点击事件回调接口
    public interface OnImageClickListener {
        /**
         * The view is the photo's ImageView and the position is the adapter position, one above
         * the item's index in items.
         */
        void onImageClick(View view, PhotoItem item, int position);
    }
}
