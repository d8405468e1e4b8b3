/*
 * A dialog that lets the user rename a saved web collection and pick its icon: one of three
 * built-in drawables, or a photo picked from the device. The selection is kept only as which check
 * ImageView is visible, plus customBitmap and iconPath for a picked photo. On confirm, onClick
 * resolves the title and icon through fallbacks and writes them with WebCollectDao. The
 * constructor inflates the view before findViews, and findViews before bindClickListeners, because
 * the listeners attach to fields that findViews fills.
 */
package com.selrinor.da.nui.gesturelock;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.util.LogUtil;
import com.torsarix.nui.yhsuper.bean.WebCollectBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.image.ImageLoader;

public class ChangeCollectInfoDialog extends Dialog implements View.OnClickListener {
  public final View view;
  public Context context;
  public final WebCollectBean collectBean;
  public RelativeLayout clockLayout, weatherLayout, photoLayout, selectedPhotoLayout;
  public EditText nameEdit;
  public ImageView clockIcon, clockCheck, weatherIcon, weatherCheck, photoIcon, photoCheck, customIcon, selectedPhotoCheck;
  /**
   * Holds the picked photo and the file path it was saved to. resetCustomIcon clears both whenever
   * a built-in icon is chosen.
   */
  public Bitmap customBitmap = null;
  public String iconPath = "";

  public ChangeCollectInfoDialog(Context context, WebCollectBean collectBean) {
    super(context, R.style.custom_add_icon_dialog);
    this.context = context;
    this.collectBean = collectBean;
    view = LayoutInflater.from(context).inflate(R.layout.dialog_collect_success, null);
    findViews();
    bindClickListeners();
    setContentView(view);
  }

  public final String getDefaultIconPath() {
    String string = "";
    if (clockCheck.getVisibility() == View.VISIBLE) {
      string = string + Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getResources().getResourcePackageName(R.drawable.icon_collect_game001)
        + '/' + context.getResources().getResourceTypeName(R.drawable.icon_collect_game001) + '/' + context.getResources().getResourceEntryName(R.drawable.icon_collect_game001));
    } else if (weatherCheck.getVisibility() == View.VISIBLE) {
      string = string + Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getResources().getResourcePackageName(R.drawable.icon_collect_game002)
        + '/' + context.getResources().getResourceTypeName(R.drawable.icon_collect_game002) + '/' + context.getResources().getResourceEntryName(R.drawable.icon_collect_game002));
    } else if (photoCheck.getVisibility() == View.VISIBLE) {
      string = string + Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getResources().getResourcePackageName(R.drawable.icon_collect_game003)
        + '/' + context.getResources().getResourceTypeName(R.drawable.icon_collect_game003) + '/' + context.getResources().getResourceEntryName(R.drawable.icon_collect_game003));
    }
    return string;
  }

  public final void bindClickListeners() {
    clockLayout.setOnClickListener(this);
    weatherLayout.setOnClickListener(this);
    photoLayout.setOnClickListener(this);
    selectedPhotoLayout.setOnClickListener(this);
    view.findViewById(R.id.bt_change).setOnClickListener(this);
    view.findViewById(R.id.bt_no_change).setOnClickListener(this);
  }

  public final void findViews() {
    clockLayout = view.findViewById(R.id.rl_dialog_clock);
    clockIcon = view.findViewById(R.id.iv_dialog_clock);
    clockCheck = view.findViewById(R.id.iv_dialog_clock_check);
    weatherLayout = view.findViewById(R.id.rl_dialog_weather);
    weatherIcon = view.findViewById(R.id.iv_dialog_weather);
    weatherCheck = view.findViewById(R.id.iv_dialog_weather_check);
    photoLayout = view.findViewById(R.id.rl_dialog_photo);
    photoIcon = view.findViewById(R.id.iv_dialog_photo);
    photoCheck = view.findViewById(R.id.iv_dialog_photo_check);
    selectedPhotoLayout = view.findViewById(R.id.rl_dialog_photo_selecked);
    customIcon = view.findViewById(R.id.iv_custom_icon);
    selectedPhotoCheck = view.findViewById(R.id.iv_dialog_photo_selecked_check);
    nameEdit = view.findViewById(R.id.et_custom_name);
    // The hint shows the current title, which is also what an empty name field falls back to on
    // confirm.
    nameEdit.setHint(collectBean.getTitle());
  }

  public final void hideAllChecks() {
    clockCheck.setVisibility(View.GONE);
    weatherCheck.setVisibility(View.GONE);
    photoCheck.setVisibility(View.GONE);
    selectedPhotoCheck.setVisibility(View.GONE);
  }

  /**
   * Writes a quality-100 JPEG into filesDir/cache, named by the current Unix seconds, so two saves
   * within the same second write to the same file. Returns null if writing throws an IOException.
   */
  public final String saveBitmapToCache(Bitmap bitmap) {
    String strPath = context.getFilesDir() + File.separator + "cache";
    File dirs = new File(strPath);
    if (!dirs.exists()) {
      dirs.mkdirs();//不存在文件夹则创建文件夹
    }
    File file;
    try {
      file = new File(strPath, DateUtil.getUnixTimeSeconds() + ".jpg");
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    return file.getAbsolutePath();
  }

  /**
   * Restores the camera placeholder and clears the picked photo, so a later confirm can't fall
   * back to an old iconPath.
   */
  public final void resetCustomIcon() {
    customIcon.setImageResource(R.drawable.photo_camera_icon);
    selectedPhotoCheck.setVisibility(View.GONE);
    customBitmap = null;
    iconPath = "";
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Each built-in choice resets the custom photo before showing its own check, keeping at most
      // one choice active.
      case R.id.rl_dialog_clock:
        resetCustomIcon();
        hideAllChecks();
        clockCheck.setVisibility(View.VISIBLE);
        break;

      case R.id.rl_dialog_weather:
        resetCustomIcon();
        hideAllChecks();
        weatherCheck.setVisibility(View.VISIBLE);
        break;

      case R.id.rl_dialog_photo:
        resetCustomIcon();
        hideAllChecks();
        photoCheck.setVisibility(View.VISIBLE);
        break;

      case R.id.bt_change:
        // A blank or whitespace-only name keeps the existing title.
        String title = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
          title = collectBean.getTitle();
        }

        // Icon priority is built-in URI, then saved photo path, then the existing icon URL. For
        // example, with a photo picked and no built-in check visible, getDefaultIconPath returns
        // "" and iconPath is used.
        String icon = getDefaultIconPath();
        if (TextUtils.isEmpty(icon)) {
          icon = iconPath;
        }

        if (TextUtils.isEmpty(icon)) {
          icon = collectBean.getIconUrl();
        }

        new WebCollectDao(context).update(collectBean.get_id(), title, icon);
        dismiss();

        break;

      case R.id.bt_no_change:
      case R.id.iv_close_dialog:
        dismiss();
        break;

      case R.id.rl_dialog_photo_selecked:

        // The photo check comes back at once only if a bitmap was already picked; otherwise it
        // appears when the picker delivers one.
        hideAllChecks();
        if (customBitmap != null) {
          selectedPhotoCheck.setVisibility(View.VISIBLE);
        }

        PhotoPicker.getInstance().pickImage(context, new PhotoPicker.PhotoPickCallback() {
          @Override
          public void onImageLoaded(Bitmap bitmap) {
            if (bitmap != null) {
              customBitmap = bitmap;
              // If saving fails, iconPath becomes null, which TextUtils.isEmpty treats as empty,
              // so confirm falls back to the collection's icon URL.
              iconPath = saveBitmapToCache(customBitmap);
              ImageLoader.with(context).load(iconPath).into(customIcon);
              selectedPhotoCheck.setVisibility(View.VISIBLE);
            } else {
              ToastUtil2.show(context, "图片异常");
            }
          }

          @Override
          public void onImageLoadFailed(String message) {
            LogUtil.d("ChangeCollectInfoDialog", "imageLoadFailed = " + message);
            ToastUtil2.show(context, "图片异常");
          }
        });
        break;
    }
  }

  @Override
  public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
    super.setOnDismissListener(listener);
    // PhotoPicker is released for this context each time a dismiss listener is set, alongside
    // registering it.
    PhotoPicker.getInstance().release(context);
  }
}
