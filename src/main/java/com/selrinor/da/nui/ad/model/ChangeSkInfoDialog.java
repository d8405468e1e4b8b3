/*
 * Lets the user rename a cloned app entry and change its icon, then writes the change into the
 * list kept by NativeInfoStore. The constructor inflates the layout, looks up the views and sends
 * each clickable one to onClick, which is the single dispatcher. The icon choice is UI state:
 * whichever check mark is visible picks one of three bundled drawables, while selectedBitmap and
 * selectedIconPath hold a picked photo saved to app storage. Confirm saves the name and icon to
 * the matching entry, and cancel restores the installed app's label and default icon path; both
 * then dismiss.
 */
package com.selrinor.da.nui.ad.model;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.resource.R;
import com.selrinor.diagnostics.GameUtil;
import com.selrinor.diagnostics.VersionManager;
import com.selrinor.da.nui.privacy.ToastUtil;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.gesturelock.NativeInfoStore;
import com.torsarix.nui.yhsuper.bean.SkNativeInfoBean2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ChangeSkInfoDialog extends Dialog implements View.OnClickListener {
    private String packageName ;
    private Context context;
    /**
     * The entry being edited. It is updated in place along with the stored copy, so any caller
     * holding the same object sees the new name and icon path.
     */
    private SkNativeInfoBean2 appInfo;
    private final View rootView;

    private TextView skNameView;
    private ImageView skIconView;
    private RelativeLayout clockLayout, weatherLayout, photoLayout, selectedPhotoLayout;
    private ImageView clockIcon, weatherIcon,
            photoIcon, customIcon;
    private ImageView clockCheck, weatherCheck, photoCheck, selectedPhotoCheck;
    private EditText customNameEdit;
    /**
     * These hold the photo picked through ImageLoader and the file path it was saved to.
     * resetPhotoSelection clears both whenever a preset tile is chosen, so a confirm never mixes a
     * preset with a photo.
     */
    private Bitmap selectedBitmap = null;
    private String selectedIconPath = "";
    private TextView cancelView;
    private TextView sureView;

    public ChangeSkInfoDialog(Context context, int themeResId, SkNativeInfoBean2 appInfo) {
        super(context, themeResId);
        this.context = context;
        this.packageName = context.getPackageName();
        this.appInfo = appInfo;
        // Views are looked up on rootView rather than through the dialog, so initViews works
        // before setContentView runs.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_change_skinfo, null);
        initViews();
        bindClickListeners();
        setContentView(rootView);
    }

    private void initViews() {
        // 顶部信息
        skNameView = rootView.findViewById(R.id.tv_show_skname);
        skIconView = rootView.findViewById(R.id.iv_show_skicon);

        // 图片选择区
        clockLayout = rootView.findViewById(R.id.rl_dialog_clock);
        clockIcon = rootView.findViewById(R.id.iv_dialog_clock);
        clockCheck = rootView.findViewById(R.id.iv_dialog_clock_check);

        weatherLayout = rootView.findViewById(R.id.rl_dialog_weather);
        weatherIcon = rootView.findViewById(R.id.iv_dialog_weather);
        weatherCheck = rootView.findViewById(R.id.iv_dialog_weather_check);

        photoLayout = rootView.findViewById(R.id.rl_dialog_photo);
        photoIcon = rootView.findViewById(R.id.iv_dialog_photo);
        photoCheck = rootView.findViewById(R.id.iv_dialog_photo_check);

        selectedPhotoLayout = rootView.findViewById(R.id.rl_dialog_photo_selecked);
        customIcon = rootView.findViewById(R.id.iv_custom_icon);
        selectedPhotoCheck = rootView.findViewById(R.id.iv_dialog_photo_selecked_check);

        customNameEdit = rootView.findViewById(R.id.et_custom_name);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        sureView = rootView.findViewById(R.id.tv_sure);

        // 关闭按钮
        View closeDialogView = rootView.findViewById(R.id.iv_close_dialog);
        closeDialogView.setOnClickListener(this);


        // The current name is also the hint, so leaving the field blank keeps that name on
        // confirm.
        customNameEdit.setHint(appInfo.getAppName());
        skNameView.setText(appInfo.getAppName());
        Log.d("ChangeSkAppInfoDialog", "initView: iconPath = "+appInfo.getIconPath());
        CommUtils.loadAppIcon(context, appInfo, skIconView);
    }

    private void bindClickListeners() {
        clockLayout.setOnClickListener(this);
        weatherLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        selectedPhotoLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Every wired view lands here. The three preset tiles and the photo tile exclude each other:
     * each one clears all check marks first, and the preset tiles also drop any picked photo.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close_dialog) {
            dismiss();
        } else if (id == R.id.rl_dialog_weather) {
            resetPhotoSelection();
            hideAllChecks();
            weatherCheck.setVisibility(View.VISIBLE);

        } else if (id == R.id.rl_dialog_photo) {
            resetPhotoSelection();
            hideAllChecks();
            photoCheck.setVisibility(View.VISIBLE);

        } else if (id == R.id.rl_dialog_clock) {
            resetPhotoSelection();
            hideAllChecks();
            clockCheck.setVisibility(View.VISIBLE);

        } else if (id == R.id.rl_dialog_photo_selecked) {
            // An earlier photo stays checked while a new one loads. If the new load fails, the
            // previous selection is left as it was.
            hideAllChecks();
            if (selectedBitmap != null) {
                selectedPhotoCheck.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().loadImage(context, new ImageLoader.ImageLoadListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        selectedBitmap = bitmap;
                        // The bitmap is written to a file so that a path string, not a Bitmap, can
                        // be stored in the entry and passed to the path-based loader.
                        selectedIconPath = saveBitmapToCache(selectedBitmap);
                        app.image.ImageLoader.with(context).load(selectedIconPath).into(customIcon);
                        selectedPhotoCheck.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.show(context, "图片异常");
                    }
                }

                @Override
                public void onImageLoadFailed(String reason) {
                    Log.d("ChangeSkAppInfoDialog", "imageLoadFailed = " + reason);
                    ToastUtil.show(context, "图片异常");
                }
            });

        } else if (id == R.id.tv_cancel) {
            // This restores the defaults. The name comes from the installed app's label, and the
            // icon from <basePath>game_res/3rd/icon/<package>.png.
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo info = packageManager.getApplicationInfo(appInfo.getAppPackageName(), PackageManager.GET_META_DATA);
                String originAppName = GameUtil.getAppLabel(info, packageManager);
                String iconPath = VersionManager.getInstance().getBasePath() + "game_res/3rd/icon/" + appInfo.getAppPackageName() + ".png";
                List<SkNativeInfoBean2> list = NativeInfoStore.loadInfoList();
                // Entries match on both uid and package name. Only the first match is changed and
                // saved; with no match, nothing is written.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUid() == appInfo.getUid() && TextUtils.equals(list.get(i).getAppPackageName(), appInfo.getAppPackageName())) {
                        int uid = appInfo.getUid();
                        // A non-zero uid adds uid + 1 as a suffix: uid 0 keeps "Label", uid 1
                        // gives "Label2", uid 2 gives "Label3".
                        if (uid != 0) {
                            originAppName = originAppName + (uid + 1);
                        }
                        list.get(i).setAppName(originAppName);
                        appInfo.setAppName(originAppName);
                        appInfo.setIconPath(iconPath);
                        list.get(i).setIconPath(iconPath);
                        NativeInfoStore.saveInfoList(list, false);
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not installed, the stored entry is left untouched but the
                // dialog still closes.
                e.printStackTrace();
            }
            dismiss();
        } else if (id == R.id.tv_sure) {
            // Blank means keep: an empty trimmed name or an empty icon path leaves that attribute
            // of the entry unchanged.
            String name = customNameEdit.getText().toString().trim();
            // A preset URI takes priority. It is empty when no preset check is visible, and then
            // the saved photo path is used.
            String iconPath = getSelectedImageUri();
            if (TextUtils.isEmpty(iconPath)) {
                iconPath = selectedIconPath;
            }
            List<SkNativeInfoBean2> list = NativeInfoStore.loadInfoList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUid() == appInfo.getUid() && TextUtils.equals(list.get(i).getAppPackageName(), appInfo.getAppPackageName())) {
                    if (!TextUtils.isEmpty(name)) {
                        list.get(i).setAppName(name);
                        appInfo.setAppName(name);
                    }
                    if (!TextUtils.isEmpty(iconPath)) {
                        list.get(i).setIconPath(iconPath);
                        appInfo.setIconPath(iconPath);
                    }
                    NativeInfoStore.saveInfoList(list, false);
                    break;
                }
            }
            dismiss();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to <filesDir>/cache/<timestamp>.jpg and returns its
     * absolute path, or null if writing throws. The try-with-resources closes the stream before
     * the path is returned.
     */
    private String saveBitmapToCache(Bitmap bitmap) {
        String path = context.getFilesDir() + File.separator + "cache";
        File cacheFile = new File(path);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        File file = null;
        try {
            file = new File(path, DateUtil.getTimeStamp() + ".jpg");

            try (FileOutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Puts the photo tile back to the camera placeholder and forgets the picked photo, so confirm
     * cannot fall back to an old path.
     */
    private void resetPhotoSelection() {
        customIcon.setImageResource(R.drawable.photo_camera_icon);
        selectedPhotoCheck.setVisibility(View.GONE);
        selectedBitmap = null;
        selectedIconPath = "";
    }

    private String getSelectedImageUri() {
        String uri = "";
        if (clockCheck.getVisibility() == View.VISIBLE) {
            uri += Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getResources().getResourcePackageName(R.drawable.custom_img_clock)
                    + "/" + context.getResources().getResourceTypeName(R.drawable.custom_img_clock)
                    + "/" + context.getResources().getResourceEntryName(R.drawable.custom_img_clock));
        } else if (weatherCheck.getVisibility() == View.VISIBLE) {
            uri += Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getResources().getResourcePackageName(R.drawable.custom_img_weather)
                    + "/" + context.getResources().getResourceTypeName(R.drawable.custom_img_weather)
                    + "/" + context.getResources().getResourceEntryName(R.drawable.custom_img_weather));
        } else if (photoCheck.getVisibility() == View.VISIBLE) {
            uri += Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getResources().getResourcePackageName(R.drawable.custom_img_photo)
                    + "/" + context.getResources().getResourceTypeName(R.drawable.custom_img_photo)
                    + "/" + context.getResources().getResourceEntryName(R.drawable.custom_img_photo));
        }
        return uri;
    }

    /**
     * Hides all four marks; each caller then shows the one that should be selected.
     */
    private void hideAllChecks() {
        clockCheck.setVisibility(View.GONE);
        weatherCheck.setVisibility(View.GONE);
        photoCheck.setVisibility(View.GONE);
        selectedPhotoCheck.setVisibility(View.GONE);
    }
}
