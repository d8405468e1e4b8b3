package com.selrinor.diagnostics;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.app.util.resource.ResourceUtil;
import com.selrinor.da.nui.privacy.AdSuppressionChecker;
import com.selrinor.da.nui.privacy.ConfigStore;
import com.selrinor.da.nui.privacy.DialogFactory;
import com.selrinor.da.nui.privacy.ShareImageComposer;
import com.selrinor.da.nui.privacy.ShareInfoService;
import com.selrinor.da.nui.privacy.ToastUtil2;
import com.selrinor.da.nui.gesturelock.AdFrequencyChecker;
import com.selrinor.da.nui.privacy.gesturelock.ShareInfo;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.util.LogUtil;
import com.selrinor.da.nui.uuu.info.DAI;
import com.selrinor.da.nui.packagebridge.PMW;
import com.example.bytedancebi.BiReport;
import com.galtenor.kxqp.Versioning;
import com.galtenor.kxqp.pay.BasePay;
import com.galtenor.kxqp.pay.PayType;
import com.galtenor.kxqp.platforms.GaltenorAppInfo;
import com.galtenor.kxqp.ui.BaseActivity;
import com.galtenor.kxqp.ui.InitialData;
import com.galtenor.kxqp.util.CommonData;
import com.galtenor.kxqp.util.IntentUtil;
import com.galtenor.kxqp.util.OkNetUtil;
import com.galtenor.kxqp.util.ThreadUtil;
import com.galtenor.kxqp.util.WXShare;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.image.ImageLoader;
import app.image.LoadCallback;

import constants.PackageConstants;

import banner.BannerUrlProvider;

import org.json.JSONObject;

/**
 * Each grid cell's click arrives at onClick(View); the DialogInterface callbacks launch the item
 * at the given index or finish when a dialog uses this activity as its listener.
 */
public class ShareCenterActivity2 extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    public static String TAG = "SharePreferredActivity";
    public static boolean DEBUG = true;

    /**
     * Fallback that getShareUrl returns when the share_url string resource is empty.
     */
    public static final String DEFAULT_SHARE_URL = CommonData.multiOpenServerHostUrlSsl;

    /**
     * Rebuilt on every initShareIntents run; launchItem and the popup grid both index into its
     * items list, so positions match between them.
     */
    public ShareAdapter adapter;
    public Context context;
    /**
     * ACTION_SEND image intent built in initShareIntents; prepareShareImage and the image-compose
     * paths put EXTRA_STREAM on it, and requestOne to requestFour set its component before
     * launching it.
     */
    public Intent shareIntent;
    /**
     * Starts as getShareUrl's value and is replaced by the part of the stored addr that begins at
     * its first "http", when there is one.
     */
    public String shareUrl;
    /**
     * Row layout that getView inflates; set in initShareIntents before the adapter is created.
     */
    public int shareItemLayout;

    /**
     * Root view of the popup; both the opening and the closing animation run on it.
     */
    public View contentView;
    /**
     * Null when no popup is up; the close animation's end handler clears it, and onDestroy clears
     * it after dismissing.
     */
    public PopupWindow popupWindow;
    public GridView gridView;

    /**
     * Text/plain copy of shareIntent without a stream; used for plain link shares and as the
     * target of the system chooser behind the more entry.
     */
    public Intent textIntent;
    /**
     * Holds the content extra in read-encourage mode; launchItem and authReceiver append rid and
     * channel parameters to it to build the shared link.
     */
    public String shareContent;
    /**
     * Part of the stored addr ahead of shareUrl; set only when addr contains shareUrl.
     */
    public String serverHost;
    /**
     * True when the source is read_encourage; it drops the QQ_PACKAGE entries, leaves out the more
     * entry and sends launchItem down the link-building branch.
     */
    public boolean readEncourageMode = false;
    /**
     * Link text built by launchItem for the current choice, kept so onRequestPermissionsResult can
     * rerun requestOne or requestTwo with the same text.
     */
    public String pendingText;

    /**
     * Set when launchItem asks WXShare for user info; while true the click, dialog, single-target
     * and popup-dismiss paths do not finish, leaving authReceiver to finish after it has shared.
     */
    public boolean waitingForUserInfo = false;

    /**
     * Target saved just before the user-info request, so authReceiver can choose between friends
     * and timeline when the reply arrives.
     */
    public ActivityInfo lastActivityInfo;
    /**
     * Activity of the item last passed to launchItem; with selectedItem and pendingText it lets
     * onRequestPermissionsResult rerun the request that matches its code.
     */
    public ActivityInfo pendingActivity;
    public ShareItem selectedItem;
    /**
     * Guards dismissAnimated so a second touch during the close animation does not start another
     * one; cleared when the animation ends.
     */
    public boolean animating = false;
    /**
     * When set before the adapter is built, the adapter keeps only virtual-user items (uid above
     * -1) whose activity class ends in .ShareToTimeLineUI.
     */
    public boolean timelineOnly = false;

    /**
     * While true, closing the popup does not finish the activity; onRequestPermissionsResult
     * clears it when the system dialog returns.
     */
    public boolean permissionDialogShowing;

    /**
     * Display labels keyed by activity class name, filled while the target groups are built;
     * getView reads it for host items (uid below 0) before falling back to the item's own label.
     * Items with the same class name share one entry, whichever was written last.
     */
    public HashMap<String,CharSequence> labelMap = new HashMap<>();
    /**
     * Virtual user ids to query, each producing one target group; when PMW.getVirtualUserIds
     * throws, id 0 is added to this list instead.
     */
    public List<Integer> shareTypes = new ArrayList<>();
    /**
     * Message 1 shows the popup: initShareIntents posts it after 100 ms, showSharePopup reposts it
     * after 200 ms when the anchor window is not ready, and onDestroy removes any still queued.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showSharePopup();
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        context = this;
        // Reports a UI event named onCreate with this page's name before any layout work.
        BiReport.builder()
                .putKey("da_activity", getPageName())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        
        // This layout provides share_center_main_top, the view showSharePopup anchors the popup
        // to.
        setContentView(com.android.app.resource.R.layout.share_center_main);

        // client_share first fetches share info in the background and returns; the targets are
        // built later from the fetch callback, on success or failure, through initShareFlow. Any
        // other source builds them straight away.
        String from = getIntent().getStringExtra("from");
        if (TextUtils.equals("client_share", from)) {
            ThreadUtil.runInBackground(ShareCenterActivity2.this::fetchShareInfo);
            return;
        }
        // Every other source starts target building directly; ensureGameReady first waits for
        // GameUtil when it is not ready yet.
        ensureGameReady();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, after the base class has done its own resume work.
        setStatusBarColor(context,com.android.app.resource.R.color.transparent);
    }


    @Override
    public void onDestroy() {
        LogUtil.log(TAG,"onDestroy: ");
        super.onDestroy();
        // Drops any queued popup show or retry so showSharePopup never runs for a destroyed
        // activity.
        handler.removeMessages(1);
        // The catch also covers unregistering authReceiver when it was never registered, since
        // initShareIntents registers it only for read_encourage, and unregisterReceiver throws for
        // a receiver it does not know.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            if (authReceiver != null) {
                context.unregisterReceiver(authReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Method-reference target for runInitOnUi, nothing more.
     */
    private void initShareIntentsUi() {
        initShareIntents();
    }

    /**
     * Posts initShareIntents to the UI thread; ensureGameReady uses this as its completion and can
     * be reached from the background fetch started in onCreate, while initShareIntents posts to
     * the handler and shows toasts.
     */
    private void runInitOnUi() {
        ThreadUtil.runOnUiThread(ShareCenterActivity2.this::initShareIntentsUi);
    }

    /**
     * Dismiss listener of the popup: closing the sheet ends the activity, except while a
     * permission dialog is up or a WXShare user-info reply is awaited, where the dialog or the
     * receiver decides. The isFinishing check skips a second finish when a launch path has already
     * finished.
     */
    private void onPopupDismissed() {
        LogUtil.log(TAG,"onDismiss");
        if (permissionDialogShowing) return;
        if (!isFinishing() && !waitingForUserInfo) {
            LogUtil.log(TAG,"finsih 03");
            finish();
        }
    }

    /**
     * Runs on the UI thread after a grid tap. When dismissAnimated starts the close animation it
     * returns true and finishing waits for the popup's dismiss listener; when no popup is showing
     * or one is already animating, the activity finishes here unless a user-info reply is pending.
     */
    private void finishIfIdle() {
        if (!dismissAnimated() && !waitingForUserInfo) {
            LogUtil.log(TAG,"finsih 04");
            finish();
        }
    }

    /**
     * Runs on a background thread from onClick(View). The tag is the ViewHolder from getView,
     * whose position matches the drawn item because getView inflates a new cell whenever a
     * recycled holder was built for another position.
     */
    private void onShareItemClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            adapter.launchItem(holder.position);
        }
        ThreadUtil.runOnUiThread(ShareCenterActivity2.this::finishIfIdle);
    }

    /**
     * Launches the item at the dialog's index on a background thread, then finishes right away
     * unless launchItem started a user-info request, in which case authReceiver finishes later.
     */
    private void onDialogChoice(int which) {
        adapter.launchItem(which);
        if (waitingForUserInfo) {
            return;
        }
        LogUtil.log(TAG,"finsih 05");
        finish();
    }

    /**
     * confirmed is the one-element array shared with the positive-button callback; a dismiss
     * without that tap, by back or cancel, ends the activity, while a confirmed one leaves the new
     * request or the settings screen in charge.
     */
    private void onPermissionDialogDismissed(boolean[] confirmed, DialogInterface dialog) {
        if (!confirmed[0]) {
            LogUtil.log(TAG,"finsih 09");
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Moves launchItem off the UI thread; the finish decision follows inside onDialogChoice on
        // that same thread.
        ThreadUtil.runInBackground(() -> onDialogChoice(which));

    }


    @Override
    public void onClick(View v) {
        // Runs the launch off the UI thread; onShareItemClick then posts finishIfIdle back to the
        // UI thread because that touches the popup and its animation.
        ThreadUtil.runInBackground(() -> onShareItemClick(v));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Any cancelled dialog that uses this listener ends the share screen.
        LogUtil.log(TAG,"finsih 06");
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking keeps only the action code and drops the pointer-index bits.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch that reaches the activity lies outside the popup, which is neither focusable
            // nor outside-touchable; it starts the animated close, whose dismiss later finishes
            // the activity.
            dismissAnimated();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.log(TAG, "onRequestPermissionsResult " + requestCode);
        // The system permission prompt has returned, so a popup dismiss may finish the activity
        // again.
        permissionDialogShowing = false;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            LogUtil.log(TAG, "onRequestPermissionsResult: permission = " + permission);
            // Only the storage write permission is acted on; other entries are logged and passed
            // over.
            if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // A nonzero result is a denial, since PERMISSION_GRANTED is 0. showRationale tells
                // whether the app may still ask in-app, and picks both the message and the button:
                // ask again, or go to the app's settings page.
                if (grantResult != 0) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    LogUtil.log(TAG, "onRequestPermissionsResult: result = " + showRationale + ", " + permission + ", " + grantResult);
                    // set once the user taps the positive button, so dismissing the dialog does not finish
                    boolean[] confirmed = {false};
                    Dialog dialog = new DialogFactory.Builder()
                            .setMessage(context.getResources().getString(showRationale
                                    ? com.android.app.resource.R.string.permission_sd_share_01
                                    : com.android.app.resource.R.string.permission_sd_share_02))
                            .setCancelable(true)
                            .setPositiveText(context.getResources().getString(showRationale
                                    ? com.android.app.resource.R.string.permission_go_01
                                    : com.android.app.resource.R.string.permission_go_02))
                            .setCallback(new DialogFactory.ClickCallback() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                }

                                @Override
                                public void onPositiveClick(Dialog clickedDialog) {
                                    if (clickedDialog != null && clickedDialog.isShowing()) {
                                        clickedDialog.dismiss();
                                    }
                                    confirmed[0] = true;
                                    // Asking again reuses requestCode, so a later grant reaches
                                    // the same branch of the switch below.
                                    if (showRationale) {
                                        ActivityCompat.requestPermissions(ShareCenterActivity2.this,
                                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                                    } else {
                                        // Without a rationale the prompt is not shown again, so
                                        // the route left is the app details screen; the activity
                                        // finishes once that screen is started.
                                        Intent intent = IntentUtil.getAppDetailsIntent(getContext(ShareCenterActivity2.this).getPackageName());
                                        if (intent != null) {
                                            ShareCenterActivity2.this.startActivity(intent);
                                            LogUtil.log(TAG, "finsih 08");
                                            ShareCenterActivity2.this.finish();
                                        }
                                    }
                                }
                            }).build(context);
                    // Outside-touch cancel is off, so only the button, back or cancel closes the
                    // dialog; the dismiss listener, added after show, decides whether to finish.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        dialog.setOnDismissListener(di -> onPermissionDialogDismissed(confirmed, di));
                    }
                    // Returns without looking at any later entries; the share waits for the next
                    // permission result.
                    return;
                }
                // Granted: the code picks which request to rerun with the fields launchItem saved,
                // 1 and 2 for read-encourage timeline shares from a host app and a virtual user, 3
                // and 4 for the same split in normal mode.
                switch (requestCode) {
                    case 1:
                        requestOne(pendingActivity, pendingText);
                        break;
                    case 2:
                        requestTwo(selectedItem, pendingActivity, pendingText);
                        break;
                    case 3:
                        requestThree(pendingActivity);
                        break;
                    case 4:
                        requestFour(selectedItem, pendingActivity);
                        break;
                }
            }
        }
    }

    /**
     * @return true on success to run close-animation, else false.
     */
    public final boolean dismissAnimated() {
        // Returns false and does nothing while a close animation runs; otherwise it starts one
        // only when the popup is actually showing on an activity that is not finishing.
        if (animating) return false;
        if (popupWindow != null && popupWindow.isShowing() && !isFinishing()) {
            // Set before the animation starts, so the next touch or tap sees it and does not start
            // a second one.
            animating = true;
            Animation anim = AnimationUtils.loadAnimation(context, com.android.app.resource.R.anim.bottom_ok_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The popup may have been dismissed, or the activity finished, during the
                    // animation; the field is cleared either way so later calls see no popup. The
                    // dismiss fires onPopupDismissed, which usually finishes the activity.
                    if (popupWindow != null && popupWindow.isShowing() && !isFinishing()) {
                        popupWindow.dismiss();
                    }
                    popupWindow = null;
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
             contentView.startAnimation(anim);
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh popup and grid on every call, retries from the handler included, and sets the
     * shared adapter on each new GridView. The popup spans the width, wraps its height and is
     * placed at the bottom against share_center_main_top, with the bottom_ok_in animation on its
     * content.
     */
    public final void showSharePopup() {
        contentView = LayoutInflater.from(this).inflate(com.android.app.resource.R.layout.ly_share_center, null, false);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Measuring with both specs 0, which is MeasureSpec.UNSPECIFIED, gives the view its
        // natural size before the popup wraps it.
        contentView.measure(0, 0);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) contentView.findViewById(com.android.app.resource.R.id.share_center_title))
                .setText(getResources().getString(com.android.app.resource.R.string.ic_share));
        gridView = contentView.findViewById(com.android.app.resource.R.id.gv_share_center);
        gridView.setAdapter(adapter);
        // A transparent background; with the two calls below the popup takes no focus and ignores
        // outside touches, so those touches reach the activity's onTouchEvent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Every dismissal, animated or from onDestroy, ends in onPopupDismissed.
        popupWindow.setOnDismissListener(ShareCenterActivity2.this::onPopupDismissed);
        if (popupWindow != null && !popupWindow.isShowing()) {
            try {
                popupWindow.showAtLocation(findViewById(com.android.app.resource.R.id.share_center_main_top), Gravity.BOTTOM, 0, 0);
                contentView.startAnimation(AnimationUtils.loadAnimation(context, com.android.app.resource.R.anim.bottom_ok_in));
            } catch (Exception e) {
                // the anchor window may not be ready yet, try again shortly while the activity lives
                if (!isFinishing() && !isDestroyed()) {
                    handler.sendEmptyMessageDelayed(1, 200L);
                }
            }
        }
    }

    /**
     * Reads the static DEBUG flag, which gates the extra intent logging in initShareIntents and
     * launchItem.
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Read-encourage timeline share from a host app: prepareShareImage first attaches the cached
     * share image, then the link text is composed into an image and sent.
     */
    public final void requestOne(final ActivityInfo ai, String aText) {
        LogUtil.log(TAG,"requestOne: " + aText);
        prepareShareImage(hasImage -> shareImageWithText(aText, ai, hasImage));
    }

    /**
     * Loads the banner, has ShareImageComposer.compose draw the text, the banner and the app icon
     * into the file at qrCodePath, then sends that file through shareIntent to the chosen
     * activity. The share starts only when composing succeeds; a failed banner load only logs.
     * finish runs once the load has been started, not when it completes.
     */
    private void shareImageWithText(String text, final ActivityInfo ai, boolean hasImage) {
        String rootPath = VersionManager.getInstance().getRootPath();
        final String qrCodePath = rootPath + "game_res/3rd/icon/read_encourage.jpg";
        Bitmap appIcon = ResourceUtil.drawableToBitmap(context.getResources().getDrawable(com.android.app.resource.R.drawable.icon));
        final Bitmap[] bitmap = {null};
        ImageLoader.with(context).asBitmap().loadUrl(BannerUrlProvider.getBannerUrl()).into(new LoadCallback<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable Exception e) {
                LogUtil.log(TAG,"onLoadFailed: " + e);
                return false;
            }

            @Override
            public boolean onResourceReady(@Nullable Bitmap resource) {
                LogUtil.log(TAG,"onResourceReady: " + resource);
                bitmap[0] = resource;
                boolean result = ShareImageComposer.compose(text, 300, 300, resource, 50, 70, appIcon, qrCodePath);
                if (result) {
                    File file = new File(qrCodePath);
                    if (file.exists()) {
                        Uri uriForFile = GameUtil.getFileUri(context, file);
                        // Putting EXTRA_STREAM again replaces the stream prepareShareImage
                        // attached, so the composed image is what gets shared.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    }
                    shareIntent.setComponent(
                            new ComponentName(ai.applicationInfo.packageName, ai.name));
                    context.startActivity(shareIntent);
                }
                return false;
            }
        }).start();
        finish();
    }

    /**
     * Read-encourage timeline share for a virtual-user item: the same image preparation, then the
     * composed image is launched inside that user through VirtualLauncher.
     */
    public final void requestTwo(final ShareItem item,final ActivityInfo ai,String aText) {
        LogUtil.log(TAG,"requestTwo: ");
        prepareShareImage(hasImage -> shareTextAndImage(aText, ai, item, hasImage));
    }

    /**
     * Unlike shareImageWithText, the launch happens even when composing fails, keeping whatever
     * stream prepareShareImage attached; the intent starts under item.uid through
     * VirtualLauncher.startForUid and a starting toast is shown.
     */
    private void shareTextAndImage(String text, final ActivityInfo ai, final ShareItem item, boolean hasImage) {
        String rootPath = VersionManager.getInstance().getRootPath();
        final String qrCodePath = rootPath + "game_res/3rd/icon/read_encourage.jpg";
        Bitmap appIcon = ResourceUtil.drawableToBitmap(context.getResources().getDrawable(com.android.app.resource.R.drawable.icon));
        ImageLoader.with(context).asBitmap().loadUrl(BannerUrlProvider.getBannerUrl()).into(new LoadCallback<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable Exception e) {
                LogUtil.log(TAG,"onLoadFailed: " + e);
                return false;
            }

            @Override
            public boolean onResourceReady(@Nullable Bitmap resource) {
                LogUtil.log(TAG,"onResourceReady: " + resource);
                boolean result = ShareImageComposer.compose(text, 300, 300, resource, 50, 70, appIcon, qrCodePath);
                if (result) {
                    File file = new File(qrCodePath);
                    if (file.exists()) {
                        Uri uriForFile = GameUtil.getFileUri(context, file);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    }
                }
                shareIntent.setComponent(
                        new ComponentName(ai.applicationInfo.packageName, ai.name));

                // setAllowFds is a hidden Intent method reached by reflection; when it cannot be
                // found or called, the exception is logged and the launch goes ahead unchanged.
                try {
                    Method setAllowFds = Intent.class.getDeclaredMethod("setAllowFds", Boolean.TYPE);
                    setAllowFds.invoke(shareIntent, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The virtual uid is only logged; the launch itself uses the real uid stored on
                // the item.
                int vuid = PMW.getVirtualUid(item.uid, item.resolveInfo.resolvePackageName);
                LogUtil.log(TAG,"onResourceReady: uid = " + item.uid + ", vuid = " + vuid + ", "
                        + item.resolveInfo.resolvePackageName);
                VirtualLauncher.startForUid(context, item.uid, shareIntent);
                ToastUtil2.showToast(context, context.getResources().getString(com.android.app.resource.R.string.starting_please));

                return false;
            }
        }).start();
        finish();
    }

    public final boolean hasSdPermission(int index) {
        LogUtil.log(TAG, "checkSdPermission: " + index);
        return false;
    }

    /**
     * Normal-mode timeline share from a host app: once the cached image is attached, the stream
     * intent goes straight to the chosen activity and the screen finishes.
     */
    public final void requestThree(final ActivityInfo ai) {
        LogUtil.log(TAG,"requestThree: ");
        prepareShareImage(hasImage -> startTimelineShare(ai, hasImage));
    }

    private void startTimelineShare(final ActivityInfo ai, boolean hasImage) {
        shareIntent.setComponent(
                new ComponentName(ai.applicationInfo.packageName, ai.name));
        context.startActivity(shareIntent);
        finish();
    }

    /**
     * Normal-mode timeline share for a virtual-user item: the same image preparation, then the
     * stream intent starts inside item.uid.
     */
    public final void requestFour(final ShareItem item,final ActivityInfo ai) {
        LogUtil.log(TAG,"requestFour: ");
        prepareShareImage(hasImage -> startRequestFour(ai, item, hasImage));
    }

    private void startRequestFour(final ActivityInfo ai, final ShareItem item, boolean hasImage) {
        shareIntent.setComponent(
                new ComponentName(ai.applicationInfo.packageName, ai.name));
        try {
            Method setAllowFds = Intent.class.getDeclaredMethod("setAllowFds", Boolean.TYPE);
            setAllowFds.invoke(shareIntent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int vuid = PMW.getVirtualUid(item.uid, item.resolveInfo.resolvePackageName);
        LogUtil.log(TAG,"requestFour: uid = " + item.uid + ", vuid = " + vuid + ", "
                + item.resolveInfo.resolvePackageName);
        // The result of startForUid is only logged; the screen finishes whatever it returns.
        int result = VirtualLauncher.startForUid(context, item.uid, shareIntent);
        ToastUtil2.showToast(context, context.getResources().getString(com.android.app.resource.R.string.starting_please));
        LogUtil.log(TAG,"onHandle: " + result);
        finish();
    }

    @NonNull
    @Override
    public String getPageName() {
        // Sent as the page name in the UI event reported from onCreate.
        return "Banner分享";
    }

    /**
     * One grid target. uid -1 marks an app on the device itself, any other value is the real uid
     * PMW.getRealUid returned for an app inside a virtual user, and launchItem and getView branch
     * on that sign. icon is filled lazily by getView and kept for later redraws.
     */
    public final class ShareItem {
        public ShareItem(ResolveInfo ri, int uid, CharSequence label) {
            this.resolveInfo = ri;
            this.uid = uid;
            this.label = label;
        }

        public ResolveInfo resolveInfo;
        public int uid;
        public CharSequence label; // label
        public Drawable icon;
    }

    /**
     * Builds the intents and the target groups from the launch source and the stored config, hands
     * them to a new ShareAdapter and decides by its item count how to go on. ensureGameReady
     * reaches it through runInitOnUi, so it runs on the UI thread once GameUtil is ready.
     */
    public final void initShareIntents() {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.removeExtra(Intent.EXTRA_TEXT);

        // The stored addr is the default share text; below, the part from its link onward and the
        // text ahead of it are split out.
        String addr = getSharedPreferences("appsConfig", Context.MODE_PRIVATE).getString("addr", null);
        shareUrl = getShareUrl(context);
        context.getResources().getString(com.android.app.resource.R.string.share_receive_coupon_text);
        String from = getIntent().getStringExtra("from");
        // With no stored addr, only read-encourage and client_share go on, since both replace addr
        // below. Any other source has no text to share, and the activity finishes.
        if (TextUtils.isEmpty(addr)) {
            if (!TextUtils.equals("read_encourage", from) && !TextUtils.equals("client_share", from)) {
                finish();
                return;
            }
        } else {
            int index = addr.indexOf("http");
            if (index != -1) {
                shareUrl = addr.substring(index);
            }

            index = addr.indexOf(shareUrl);
            if (index != -1) {
                serverHost = addr.substring(0, index);
            }
        }

        if (TextUtils.equals("read_encourage", from)) {
            readEncourageMode = true;
            // The content extra becomes the share text and is kept in shareContent for the tracked
            // link launchItem builds.
            addr = getIntent().getStringExtra("content");
            shareContent = addr;
            IntentFilter filter = new IntentFilter(context.getPackageName() + ".action.authover");
            // authReceiver waits for this package's authover broadcast with the WXShare user info;
            // registered as not exported, so other apps cannot deliver it.
            ContextCompat.registerReceiver(context, authReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            readEncourageMode = false;
        }

        if (TextUtils.equals("client_share", from)) {
            // buildShareClientText uses the server text when present and otherwise formats the
            // coupon text.
            addr = buildShareClientText();
        }

        //先保存原始的分享intent的文本
        shareIntent.removeExtra(Intent.EXTRA_TEXT);
        shareIntent.putExtra("Kdescription", addr);

        shareIntent.putExtra("self_pkg", context.getPackageName());
        LogUtil.log(TAG,"originOnCreate: text = " + addr);
        shareIntent.putExtra("Kdescription", addr);
        // The read-URI grant covers the file URI that prepareShareImage later attaches as
        // EXTRA_STREAM.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String sPkg = null;
        Intent origIntent = shareIntent;
        int intentType = origIntent.getIntExtra("type", -1);
        sPkg = GameUtil.getPackageForType(intentType);
        if (DEBUG) {
            LogUtil.log(TAG,"origIntent: " + origIntent + ", getType = " + origIntent.getType()
                    + ", type = " + intentType + ", sPkg = " + sPkg);
        }


        origIntent.getStringExtra("Kdescription");
        // Clearing any component keeps origIntent generic; textIntent and the adapter's per-launch
        // copies set their own.
        if (origIntent.getComponent() != null) {
            origIntent.setComponent(null);
        }

        // textIntent copies origIntent's extras and then becomes a text-only share: text/plain,
        // EXTRA_TEXT set to addr, stream and component removed.
        textIntent = new Intent(origIntent);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, addr);
        textIntent.removeExtra(Intent.EXTRA_STREAM);
        textIntent.setComponent(null);
        textIntent.setFlags(453509121);

        Intent fullIntent = new Intent(origIntent.getAction());
        fullIntent.setType(origIntent.getType());

        // wechatIntent limits the per-user query below to the WECHAT_PACKAGE app, with any type.
        Intent wechatIntent = new Intent(origIntent.getAction());
        wechatIntent.setType("*/*");
        wechatIntent.setPackage(PackageConstants.WECHAT_PACKAGE);

        shareItemLayout = com.android.app.resource.R.layout.share_app_item;
        try {
            shareTypes = PMW.getInstance().getVirtualUserIds();
        } catch (Exception e) {
            shareTypes.add(0);
        }
        List<List<ShareItem>> plainLists = new ArrayList<>();//分享所有应用

        List<ShareItem> singleList = null;
        // Host query: of all image share targets on the device only the WECHAT_PACKAGE friend and
        // timeline activities and the QQ_PACKAGE JumpActivity are kept, each as an item with uid
        // -1.
        List<ResolveInfo> resolveList = getPackageManager()
                .queryIntentActivities(fullIntent, 131072);
        if (resolveList != null) {
            Iterator<ResolveInfo> ite = resolveList.iterator();
            HashMap<String, CharSequence> resultMap = new HashMap<>();
            HashMap<String, CharSequence> wResultMap = new HashMap<>();
            int timelineCount = 0;
            singleList = new ArrayList<>();
            while (ite.hasNext()) {
                ResolveInfo ri = ite.next();
                if (ri != null && PackageConstants.WECHAT_PACKAGE.equals(ri.activityInfo.packageName)) {
                    if (ri.activityInfo.name != null && (ri.activityInfo.name.endsWith(".ShareImgUI")
                            || ri.activityInfo.name.endsWith(".ShareToTimeLineUI"))) {
                        CharSequence app = GameUtil.getAppLabel(ri, getPackageManager());

                        ShareItem item = new ShareItem(ri, -1, app);
                        // The friend activity goes to the front and the timeline one to index 1
                        // once a friend entry exists, else to the front. Traced: timeline first
                        // gives [TL], then friend gives [friend, TL]; friend first gives [friend],
                        // then TL gives [friend, TL]. QQ entries are appended, so they end up
                        // after both.
                        if (ri.activityInfo.name.endsWith(".ShareImgUI")) {
                            singleList.add(0, item);
                            timelineCount++;
                        } else {
                            if (timelineCount > 0) {
                                singleList.add(1, item);
                            } else {
                                singleList.add(0, item);
                            }
                        }
                        int resid = 0;
                        if (ri.activityInfo.name.endsWith(".ShareImgUI")) {
                            resid = com.android.app.resource.R.string.wx_friend;
                        } else if (ri.activityInfo.name.endsWith(".ShareToTimeLineUI")) {
                            resid = com.android.app.resource.R.string.wx_circle;
                        }
                        // Host items of this package get string-resource labels under their class
                        // name, which getView looks up.
                        if (resid != 0) {
                            labelMap.put(ri.activityInfo.name, context.getResources().getString(resid));
                        }
                        // Skips the QQ_PACKAGE check, which cannot match an entry of this package.
                        continue;
                    }
                }
                if (ri != null && PackageConstants.QQ_PACKAGE.equals(ri.activityInfo.packageName)) {
                    // QQ_PACKAGE entries are left out in read-encourage mode.
                    if (ri.activityInfo.name != null && ri.activityInfo.name.endsWith(".JumpActivity") && !readEncourageMode) {
                        CharSequence app = GameUtil.getAppLabel(ri, getPackageManager());

                        singleList.add(new ShareItem(ri, -1, app));
                        labelMap.put(ri.activityInfo.name, context.getResources().getString(com.android.app.resource.R.string.qq_friend));
                    }
                }
            }
            // An empty host group is not added; the per-user groups below are added even when
            // empty.
            if (singleList.size() > 0) {
                plainLists.add(singleList);
            }
        }

        // noVirtualList is the set of package-and-uid pairs that a per-user target has to match
        // below.
        List<GaltenorAppInfo> noVirtualList = InitialData.getInstance(this).getAllApps();

        boolean vip = false;
        ArrayList<GaltenorAppInfo> wApplist = InitialData.getInstance(context).getAppsByType(1);

        // Adds the first type-1 app with the WECHAT_PACKAGE name so its copy inside a virtual user
        // can pass that match.
        if (wApplist != null) {
            for (int j = 0; j < wApplist.size(); j++) {
                GaltenorAppInfo info = wApplist.get(j);
                if (PackageConstants.WECHAT_PACKAGE.equals(info.getAppPackageName())) {
                    noVirtualList.add(info);
                    break;
                }
            }
        }
        int mulOpen = VirtualLauncher.getUserCount(this);//获取多开数量

        // vip is true when any of the four checks holds; only then are the app lists of users 1 to
        // mulOpen added and user ids above 1 queried.
        boolean vipFlag = PU.isExpired(context)
                || AdSuppressionChecker.isSuppressedByRule(context) || AdSuppressionChecker.isSuppressedByTimer(context)
                || PU.isNetworkAvailable(context);
        vip |= vipFlag;
        
        if (vip) {
            // Example: mulOpen 3 adds getAppsForUser(-1, i) for i = 1, 2 and 3.
            for (int i = 1; i < mulOpen + 1; i++) {
                noVirtualList.addAll(InitialData.getInstance(this).getAppsForUser(-1, i));
            }
        }
        // Example: shareTypes [0, 1, 2, 3] with vip false queries only 0 and 1.
        for (int type : shareTypes) {
            if (!vip && type > 1) {
                continue;
            }
            // Each user id gives one group, from an image-share query and a WECHAT_PACKAGE-only
            // query inside that user.
            List<ResolveInfo> list2 = PMW.getInstance().queryActivities(this, type, fullIntent);
            List<ShareItem> singleList3 = new ArrayList<>();
            List<ResolveInfo> wList2 = PMW.getInstance().queryActivities(this, type, wechatIntent);
            List<ShareItem> wSingleList3 = new ArrayList<>();
            if (list2 != null) {
                Iterator<ResolveInfo> ite = list2.iterator();
                while (ite.hasNext()) {
                    ResolveInfo info = ite.next();
                    // The real uid pairs with the package name to match an entry in noVirtualList.
                    int uid = PMW.getRealUid(type, info.resolvePackageName);
                    LogUtil.log(TAG,"originOnCreate: info: " + info.resolvePackageName
                            + ", " + info.activityInfo.name + ", " + readEncourageMode + ", vuid = " + type + ", uid = " + uid);
                    // From the image-share query only the QQ_PACKAGE JumpActivity survives, and
                    // only when its package and real uid match a known app and read-encourage mode
                    // is off; every other entry is removed from list2.
                    boolean find = false;
                    for (GaltenorAppInfo appInfo : noVirtualList) {
                        if (appInfo == null) {
                            continue;
                        }
                        if (info.resolvePackageName.equals(appInfo.getAppPackageName())
                                && uid == appInfo.getUid()) {
                            // only the QQ share entry is taken from this query
                            if (PackageConstants.QQ_PACKAGE.equals(info.resolvePackageName)) {
                                if (info.activityInfo.name != null && info.activityInfo.name.endsWith(".JumpActivity") && !readEncourageMode) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!find) {
                        ite.remove();
                    } else {
                        CharSequence appLabel = PMW.getInstance().getLabel(type, info);
                        labelMap.put(info.activityInfo.name, appLabel);
                        singleList3.add(new ShareItem(info, uid, appLabel));
                    }
                }
                if (wList2 != null) {
                    Iterator<ResolveInfo> wite = wList2.iterator();
                    while (wite.hasNext()) {
                        ResolveInfo wInfo = wite.next();
                        int wuid = PMW.getRealUid(type, wInfo.resolvePackageName);
                        LogUtil.log(TAG,"originOnCreate: wInfo: " + wInfo.resolvePackageName
                                + ", " + wInfo.activityInfo.name + ", " + readEncourageMode + ", vuid = " + type + ", uid = " + wuid);
                        // From the WECHAT_PACKAGE query an entry survives when its package and uid
                        // match a known app and its class is the friend or the timeline activity.
                        boolean find = false;
                        for (GaltenorAppInfo appInfo : noVirtualList) {
                            if (appInfo == null) {
                                continue;
                            }
                            boolean condiction1 = wInfo.resolvePackageName.equals(appInfo.getAppPackageName()) && wuid == appInfo.getUid();
                            boolean condiction2 = wInfo.activityInfo.name.endsWith(".ShareImgUI") || wInfo.activityInfo.name.endsWith(".ShareToTimeLineUI");
                            if (condiction1 && condiction2) {
                                find = true;
                                break;
                            }

                        }
                        if (!find) {
                            wite.remove();
                        } else {
                            CharSequence appLabel = PMW.getInstance().getLabel(type, wInfo);
                            labelMap.put(wInfo.activityInfo.name, appLabel);
                            wSingleList3.add(new ShareItem(wInfo, wuid, PMW.getInstance().getLabel(type, wInfo)));
                        }
                    }
                    HashMap<String, CharSequence> resultMap2 = new HashMap<>();
                    ArrayList<ShareItem> wSingleList4 = new ArrayList<>();
                    // Same ordering as the host group: friend activity first, timeline second,
                    // then the surviving QQ_PACKAGE entries appended after them.
                    int timelineCount2 = 0;
                    for (ShareItem shareItem : wSingleList3) {
                        ActivityInfo aInfo = shareItem.resolveInfo.activityInfo;
                        if (aInfo == null) {
                            continue;
                        }
                        if (aInfo.name.endsWith(".ShareImgUI")) {
                            wSingleList4.add(0, shareItem);
                            timelineCount2++;
                        } else {
                            if (timelineCount2 > 0) {
                                wSingleList4.add(1, shareItem);
                            } else {
                                wSingleList4.add(0, shareItem);
                            }
                        }
                    }
                    for (ShareItem item : singleList3) {
                        ActivityInfo aInfo = item.resolveInfo.activityInfo;
                        if (aInfo == null) {
                            continue;
                        }
                        wSingleList4.add(item);
                    }
                    // One group per queried user id; when the WECHAT_PACKAGE query returns no
                    // list, the group holds only the QQ_PACKAGE entries.
                    plainLists.add(wSingleList4);
                } else {
                    plainLists.add(singleList3);
                }

            }

        }


        // Outside read-encourage mode the adapter always appends the more entry, so count 0 can
        // occur only in read-encourage mode, and a count of 1 outside it means just the more
        // entry, which launchSingleTarget opens as the system chooser.
        adapter = new ShareAdapter(this, origIntent, plainLists);
        int count = adapter.getCount();
        if (count == 0) {
            ToastUtil2.showToastRes(this, com.android.app.resource.R.string.not_support_share_type);
            LogUtil.log(TAG,"finsih 01");
            finish();
        } else if (count == 1) {
            // A single target skips the popup and is launched at once, off the UI thread.
            ThreadUtil.runInBackground(ShareCenterActivity2.this::launchSingleTarget);

        } else {
            // Several targets: showSharePopup runs through handler message 1 after 100 ms, after
            // this UI-thread pass has returned.
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Background counterpart of tapping the only item; finishes unless launchItem began a
     * user-info request, whose receiver then finishes.
     */
    private void launchSingleTarget() {
        adapter.launchItem(0);
        if (waitingForUserInfo) {
            return;
        }
        LogUtil.log(TAG,"finsih 02");
        finish();
    }

    /**
     * Builds the targets now when GameUtil is ready, or hands the same work to GameUtil.init as
     * its completion; either way runInitOnUi moves it to the UI thread.
     */
    public final void ensureGameReady() {
        Application app = getApplication();
        Runnable run = this::runInitOnUi;
        if (GameUtil.isReady()) {
            run.run();
        } else {
            GameUtil.getInstance().init(app, run);
        }
    }

    /**
     * Handles the authover reply to the user-info request from launchItem: builds the same rid and
     * channel link as launchItem, adds username and avatar when a nickname came back, and sends it
     * with WXShare.shareWeb.
     */
    public BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.log(TAG, "onReceive: action:" + action);
            if (TextUtils.equals(action, context.getPackageName() + ".action.authover")) {
                String userInfoJson = intent.getStringExtra("userinfo");
                String nickname = "";
                String headimgurl = "";
                // A missing or unparsable userinfo leaves both values empty, and the link goes out
                // without them.
                if (!TextUtils.isEmpty(userInfoJson)) {
                    try {
                        JSONObject json = new JSONObject(userInfoJson);
                        nickname = json.optString("nickname");
                        headimgurl = json.optString("headimgurl");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final WXShare share = WXShare.getShare(getContext(ShareCenterActivity2.this));
                if (share == null) {
                    return;
                }
                final StringBuffer buffer = new StringBuffer(getShareContent(ShareCenterActivity2.this));
                String rid = "?rid=" + ConfigStore.getInstance().getRid(getContext(ShareCenterActivity2.this));
                String chid = "&chid=" + DAI.getApkMainCh(getContext(ShareCenterActivity2.this));
                String subChid = "&subchid=" + DAI.getApkSubCh(getContext(ShareCenterActivity2.this));
                buffer.append(rid+chid+subChid);
                if (!TextUtils.isEmpty(nickname)) {
                    buffer.append("&username=" + nickname);
                    buffer.append("&avatar=" + headimgurl);
                }
                String text = buffer.toString();
                LogUtil.log(TAG, "onReceive: content:" + text);
                WXShare.ShareType shareType;
                // Timeline or friends follows lastActivityInfo, saved in launchItem just before
                // the request.
                if (getLastActivityInfo(ShareCenterActivity2.this) != null &&
                        getLastActivityInfo(ShareCenterActivity2.this).name != null && getLastActivityInfo(ShareCenterActivity2.this).name.endsWith(".ShareToTimeLineUI")) {
                    shareType = WXShare.ShareType.FRIENDSCIRCLE;
                } else {
                    shareType = WXShare.ShareType.FRIENDS;
                }
                Bitmap bitmap = ResourceUtil.drawableToBitmap(getContext(ShareCenterActivity2.this).getResources().getDrawable(com.android.app.resource.R.drawable.icon));
                share.shareWeb(getContext(ShareCenterActivity2.this), text,
                        getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.link_title),
                        getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.link_description),
                        bitmap, shareType);
                // Finishes only when the activity was waiting, the case in which the click and
                // popup paths left finishing to this receiver.
                if (isWaitingForUserInfo(ShareCenterActivity2.this)) {
                    LogUtil.log(TAG,"finsih 07");
                    ShareCenterActivity2.this.finish();
                }
            }
        }

    };

    /**
     * Flattens the target groups into one list for the grid and owns the launch logic, reading the
     * activity's mode fields and intents; one instance exists per initShareIntents run.
     */
    public final class ShareAdapter extends BaseAdapter {
        public List<ShareItem> items;
        public final LayoutInflater inflater;
        public final Intent baseIntent;

        public ShareAdapter(Context context, Intent intent, List<List<ShareItem>> plainLists) {
            baseIntent = intent;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Groups are concatenated in order and null groups skipped; the timelineOnly filter
            // applies while copying.
            if (plainLists != null) {
                int size = plainLists.size();
                items = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    List<ShareItem> lists = plainLists.get(i);
                    if (lists == null) {
                        continue;
                    }
                    for (ShareItem si : lists) {
                        if (timelineOnly) {//过滤只有朋友圈
                            if (si.uid > -1 && si.resolveInfo.activityInfo.name.endsWith(".ShareToTimeLineUI")) {
                                items.add(si);
                            }

                        } else {
                            items.add(si);
                        }
                    }
                }
            }
            // The more entry has an empty ActivityInfo and uid -1 and is always the last item, and
            // launchItem treats the last position as more; its placeholder label is replaced by
            // the more string resource.
            if (!readEncourageMode) {
                ResolveInfo resolveInfo = new ResolveInfo();
                resolveInfo.activityInfo = new ActivityInfo();
                ShareItem more = new ShareItem(resolveInfo, -1, "更多");
                more.label = getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.more);
                Drawable icon = getContext(ShareCenterActivity2.this).getResources().getDrawable(com.android.app.resource.R.drawable.more);
                more.icon = icon;
                if (!timelineOnly || !readEncourageMode) {
                    items.add(more);
                }
            }
        }

        public static void onShortcutClick(View v) {
        }


        /**
         * Launches the item at position and stores it in selectedItem and pendingActivity for
         * permission retries. Read-encourage mode builds a tracked link and sends it as a WXShare
         * web share, a composed image (requestOne, requestTwo) or text; normal mode sends a
         * timeline image (requestThree, requestFour), a text share or opens the system chooser.
         * uid -1 items start in this app's context, others inside their virtual user through
         * VirtualLauncher.
         */
        public void launchItem(int position) {
            LogUtil.log(TAG,"launchIntent: " + position);
            if (items == null) {
                return;
            }
            String from = getIntent().getStringExtra("from");
            LogUtil.log(TAG,"launchIntent: from = " + from);
            // client_share launches report a success event picked by share_for 0 or 1, with
            // timeout 20 * 3600 = 72000 in EventTracker's units and limits 4 and 8; other
            // share_for values report nothing.
            if (TextUtils.equals("client_share", from)) {
                int share_for = getIntent().getIntExtra("share_for", -1);
                switch (share_for) {
                    case 0:
                        tracker.EventTracker.getInstance().newEvent().setEventName("首页分享弹窗成功分享的次数").setTimeout(20 * 3600).setLimit(4).build().report(getContext(ShareCenterActivity2.this));
                        break;
                    case 1:
                        tracker.EventTracker.getInstance().newEvent().setEventName("付费成功后分享弹窗成功分享的次数").setTimeout(20 * 3600).setLimit(8).build().report(getContext(ShareCenterActivity2.this));
                        break;
                }
            }
            selectedItem = items.get(position);
            // A fresh copy per launch keeps component changes off baseIntent.
            Intent fullIntent = new Intent(baseIntent);
            pendingActivity = selectedItem.resolveInfo.activityInfo;
            LogUtil.log(TAG,"launchIntent: ai = " + (pendingActivity != null ? pendingActivity.name : null));
            if (readEncourageMode) {
                StringBuffer buffer = new StringBuffer(getShareContent(ShareCenterActivity2.this));
                String rid = "?rid=" + ConfigStore.getInstance().getRid(getContext(ShareCenterActivity2.this));
                String chid = "&chid=" + DAI.getApkMainCh(getContext(ShareCenterActivity2.this));
                String subChid = "&subchid=" + DAI.getApkSubCh(getContext(ShareCenterActivity2.this));
                buffer.append(rid+chid+subChid);
                pendingText = buffer.toString();
                LogUtil.log(TAG,"launchIntent: content = " + pendingText);
                if (selectedItem.uid < 0) {
                    // The WXShare path needs both a pay object of type 2 and a WXShare instance;
                    // without either, the share falls back to a composed image or a text intent.
                    BasePay type = PayType.getPayByType(getContext(ShareCenterActivity2.this), 2);
                    final WXShare share = WXShare.getShare(getContext(ShareCenterActivity2.this));
                    if (type != null && share != null) {
                        GameUtil gameUtil = GameUtil.getInstance();
                        gameUtil.setContext(getContext(ShareCenterActivity2.this));
                        String version = "wx";
                        // A missing or non-numeric "wx" value counts as 0, so the share goes out at
                        // once without waiting for user info.
                        int wxjarVersion = GameUtil.parseInt(gameUtil.getConfigValue(version)) ;
                        LogUtil.log(TAG, "launchIntent: wxjarVersion:" + wxjarVersion);
                        // Example: a "wx" value of 9 passes 9 > 8, so user info is requested and
                        // authReceiver sends the share; 8 or below shares the link at once.
                        if (wxjarVersion > 8) {
                            lastActivityInfo = pendingActivity;
                            share.getUserInfo(getContext(ShareCenterActivity2.this));
                            waitingForUserInfo = true;
                        } else {
                            WXShare.ShareType shareType;
                            if (pendingActivity != null && pendingActivity.name != null && pendingActivity.name.endsWith(".ShareToTimeLineUI")) {
                                shareType = WXShare.ShareType.FRIENDSCIRCLE;
                            } else {
                                shareType = WXShare.ShareType.FRIENDS;
                            }
                            Bitmap bitmap = ResourceUtil.drawableToBitmap(getContext(ShareCenterActivity2.this).getResources().getDrawable(com.android.app.resource.R.drawable.icon));
                            share.shareWeb(getContext(ShareCenterActivity2.this), pendingText,
                                    getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.link_title),
                                    getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.link_description),
                                    bitmap, shareType);
                        }
                    } else if (pendingActivity != null && pendingActivity.name != null && pendingActivity.name.endsWith(".ShareToTimeLineUI")) {
                        if (hasSdPermission(1)) {
                            return;
                        }
                        requestOne(pendingActivity, pendingText);
                    } else {
                        // The host text share puts the link_title prefix on a local copy, leaving
                        // pendingText unchanged for a retry.
                        String linkText = getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.link_title) + pendingText;
                        textIntent.putExtra(Intent.EXTRA_TEXT, linkText);
                        textIntent.setComponent(
                                new ComponentName(pendingActivity.applicationInfo.packageName, pendingActivity.name));

                        getContext(ShareCenterActivity2.this).startActivity(textIntent);
                    }

                } else {
                    if (pendingActivity != null && pendingActivity.name != null && pendingActivity.name.endsWith(".ShareToTimeLineUI")) {
                        if (hasSdPermission(2)) {
                            return;
                        }
                        requestTwo(selectedItem, pendingActivity, pendingText);
                    } else {
                        // On this virtual-user path pendingText itself takes the link_title
                        // prefix.
                        pendingText = getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.link_title) + pendingText;
                        textIntent.putExtra(Intent.EXTRA_TEXT, pendingText);
                        textIntent.setComponent(
                                new ComponentName(pendingActivity.applicationInfo.packageName, pendingActivity.name));
                        try {
                            Method setAllowFds = Intent.class.getDeclaredMethod("setAllowFds", Boolean.TYPE);
                            setAllowFds.invoke(textIntent, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int vuid = PMW.getVirtualUid(selectedItem.uid, selectedItem.resolveInfo.resolvePackageName);
                        LogUtil.log(TAG,"launchIntent: uid = " + selectedItem.uid + ", vuid = " + vuid + ", "
                                + selectedItem.resolveInfo.resolvePackageName);
                        VirtualLauncher.startForUid(getContext(ShareCenterActivity2.this), selectedItem.uid, textIntent);
                        ToastUtil2.showToast(getContext(ShareCenterActivity2.this), getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.starting_please));
                    }
                }
            } else {
                if (position < items.size() - 1) {//不是更多，使用原始的分享intent
                    fullIntent.setComponent(
                            new ComponentName(pendingActivity.applicationInfo.packageName, pendingActivity.name));
                }
                if (isDebug() && fullIntent != null) {
                    LogUtil.log(TAG,"new intent: " + fullIntent);
                }
                if (selectedItem.uid < 0) {//原始应用分享
                    if (position < items.size() - 1) {
                        if (pendingActivity != null && pendingActivity.name != null
                                && PackageConstants.WECHAT_PACKAGE.equals(pendingActivity.packageName)) {
                            PayType.getPayByType(getContext(ShareCenterActivity2.this), 2);
                        }

                        if (pendingActivity != null && pendingActivity.name != null && pendingActivity.name.endsWith(".ShareToTimeLineUI")) {
                            if (hasSdPermission(3)) {
                                return;
                            }
                            requestThree(pendingActivity);
                        } else if (pendingActivity != null && pendingActivity.name != null) {
                            textIntent.setComponent(
                                    new ComponentName(pendingActivity.applicationInfo.packageName, pendingActivity.name));

                            getContext(ShareCenterActivity2.this).startActivity(textIntent);
                        } else {
                        getContext(ShareCenterActivity2.this).startActivity(fullIntent);
                        }
                        // The starting toast follows either launch, and also follows requestThree.
                        ToastUtil2.showToast(getContext(ShareCenterActivity2.this), getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.starting_please));

                    } else {
                        // The more entry opens the system chooser over the text share, titled with
                        // ic_share; a failure to start it is ignored.
                        CharSequence appName = getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.ic_share);
                        textIntent.setComponent(null);
                        try {
                            Intent moreIntent = Intent.createChooser(textIntent, appName);
                            getContext(ShareCenterActivity2.this).startActivity(moreIntent);
                        } catch (Exception e) {
                        }

                    }
                } else {
                    // Virtual-user items: timeline targets take the image path through
                    // requestFour, others get the text intent started inside the item's uid.
                    if (pendingActivity != null && pendingActivity.name != null && pendingActivity.name.endsWith(".ShareToTimeLineUI")) {
                        if (hasSdPermission(4)) {
                            return;
                        }
                        requestFour(selectedItem, pendingActivity);
                    } else {
                        textIntent.setComponent(
                                new ComponentName(pendingActivity.applicationInfo.packageName, pendingActivity.name));
                        try {
                            Method setAllowFds = Intent.class.getDeclaredMethod("setAllowFds", Boolean.TYPE);
                            setAllowFds.invoke(textIntent, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int vuid = PMW.getVirtualUid(selectedItem.uid, selectedItem.resolveInfo.resolvePackageName);
                        LogUtil.log(TAG,"launchIntent: uid = " + selectedItem.uid + ", vuid = " + vuid + ", "
                                + selectedItem.resolveInfo.resolvePackageName);
                        VirtualLauncher.startForUid(getContext(ShareCenterActivity2.this), selectedItem.uid, textIntent);
                        ToastUtil2.showToast(getContext(ShareCenterActivity2.this), getContext(ShareCenterActivity2.this).getResources().getString(com.android.app.resource.R.string.starting_please));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // Zero when items was never created.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Builds or rebinds one grid cell. A recycled view is reused only when its holder was
         * built for the same position; otherwise a new cell is inflated, which keeps
         * ViewHolder.position correct for click handling.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            getContext(ShareCenterActivity2.this).getPackageName();
            boolean reInit = false;
            if (convertView != null) {
                ViewHolder tag = (ViewHolder) convertView.getTag();
                if (tag != null) {
                    if(tag.position != position){
                        reInit = true;
                    }
                }
            }
            ViewHolder holder;
            if (convertView == null || reInit) {
                convertView = inflater.inflate(shareItemLayout,
                        parent, false);
                Versioning.setBackgroundDrawable(
                        com.android.app.resource.R.drawable.dr_light_bg, convertView,convertView.getContext());
                holder = new ViewHolder();
                holder.root = convertView.findViewById(com.android.app.resource.R.id.share_root);
                holder.frontIcon = convertView.findViewById(com.android.app.resource.R.id.share_item_front);
                holder.frontIcon.setImageDrawable(getContext(ShareCenterActivity2.this).getResources().getDrawable(com.android.app.resource.R.drawable.icon_front));
                holder.uidIcon = convertView.findViewById(com.android.app.resource.R.id.item_uid);
                holder.appName = convertView.findViewById(com.android.app.resource.R.id.share_item_app_name);
                holder.appIcon = convertView.findViewById(com.android.app.resource.R.id.share_item_app_icon);
                holder.deleteMark = convertView.findViewById(com.android.app.resource.R.id.share_delete_markView);
                holder.shortcutMark = convertView.findViewById(com.android.app.resource.R.id.share_shortcut_markView);
                holder.notInstalledMark = convertView.findViewById(com.android.app.resource.R.id.share_app_not_install);
                holder.newMark = convertView.findViewById(com.android.app.resource.R.id.share_app_new_icon);
                holder.downloadMark = convertView.findViewById(com.android.app.resource.R.id.share_app_download_icon);
                holder.position = position;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LinearLayout root = holder.root;
            final ImageView appIcon = holder.appIcon;
            final ImageView deleteIcon = holder.deleteMark;
            final ImageView shortcutIcon = holder.shortcutMark;

            root.setClickable(true);
            root.setLongClickable(true);
            ShareItem shareItem = items.get(position);
            // The front icon marks virtual-user items only.
            if(shareItem.uid < 0){
                holder.frontIcon.setVisibility(View.GONE);
            }else{
                holder.frontIcon.setVisibility(View.VISIBLE);
            }

            appIcon.setImageDrawable(getContext(ShareCenterActivity2.this).getResources().getDrawable(com.android.app.resource.R.drawable.app_category_item_selector));
            deleteIcon.setImageDrawable(getContext(ShareCenterActivity2.this).getResources().getDrawable(com.android.app.resource.R.drawable.app_operate_selector));
            shortcutIcon.setOnClickListener(ShareAdapter::onShortcutClick);
            shortcutIcon.setImageDrawable(getContext(ShareCenterActivity2.this).getResources().getDrawable(com.android.app.resource.R.drawable.app_operate_selector));

            // These lookups find the same views as the holder fields; the cell root takes the
            // click and routes it to the activity's onClick(View).
            final TextView name = convertView.findViewById(com.android.app.resource.R.id.share_item_app_name);
            ImageView icon = convertView.findViewById(com.android.app.resource.R.id.share_item_app_icon);
            final View item = convertView.findViewById(com.android.app.resource.R.id.share_root);
            item.setClickable(true);
            item.setLongClickable(false);
            item.setOnClickListener(ShareCenterActivity2.this);
            name.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            name.setTextColor(getContext(ShareCenterActivity2.this).getResources().getColor(com.android.app.resource.R.color.app_text_color));

            // Virtual items show their own label; host items prefer labelMap by class name, such
            // as the wx_friend string for a .ShareImgUI activity, and fall back to the item label.
            if (shareItem.uid >= 0) {
                name.setText(shareItem.label);
            } else {
                CharSequence txt = labelMap.get(shareItem.resolveInfo.activityInfo.name);
                if (txt != null) {
                    name.setText(txt);
                } else {
                    name.setText(shareItem.label);
                }
            }
            // Icons load once and stay on the item: host items through this package manager,
            // virtual items through PMW with the item's virtual uid.
            if (shareItem.icon == null) {
                if (shareItem.uid < 0) {
                    shareItem.icon = GameUtil.getAppIcon(shareItem.resolveInfo, getContext(ShareCenterActivity2.this).getPackageManager());
                } else {
                    shareItem.icon = PMW.getInstance().getIcon(PMW.getVirtualUid(shareItem.uid, shareItem.resolveInfo.resolvePackageName), shareItem.resolveInfo);
                }
            }

            Bitmap bitmap = GameUtil.toBitmap(shareItem.icon);
            GameUtil.applyBadge(bitmap, shareItem.uid, getContext(ShareCenterActivity2.this));
            if (shareItem.uid >= 0 && holder.uidIcon != null) {
                // In debug mode virtual items get a number badge of uid + 1, so uid 0 shows 1.
                if (PU.isDebugMode(getContext(ShareCenterActivity2.this))) {
                    Bitmap numberBitmap = GameUtil.applyNumberBadge(bitmap, shareItem.uid + 1, getContext(ShareCenterActivity2.this));
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(numberBitmap);
                    holder.uidIcon.setBackground(bitmapDrawable);
                    holder.uidIcon.setVisibility(View.VISIBLE);
                } else
                    holder.uidIcon.setVisibility(View.GONE);
            } else if (holder.uidIcon != null) {
                holder.uidIcon.setVisibility(View.GONE);
            }

            // The badged bitmap becomes the background and the foreground image is cleared,
            // because icon and appIcon are the same view.
            appIcon.setBackground(new BitmapDrawable(bitmap));
            icon.setImageDrawable(null);
            return convertView;
        }

    }

    /**
     * Per-cell view references; position is the adapter position the cell was inflated for, read
     * by getView to decide reuse and by onShareItemClick to pick the item.
     */
    public class ViewHolder {
        public LinearLayout root;
        public ImageView appIcon;
        public TextView appName;
        public ImageView deleteMark;
        public ImageView shortcutMark;
        public ImageView notInstalledMark;
        public ImageView newMark;
        public ImageView downloadMark;
        public ImageView frontIcon;
        public ImageView uidIcon;
        public int position;
    }

    /**
     * Falls back to DEFAULT_SHARE_URL when the share_url resource is empty.
     */
    public static String getShareUrl(Context context) {
        String shareAdrr = context.getResources().getString(com.android.app.resource.R.string.share_url);
        LogUtil.log(TAG, "getShareUrl: " + shareAdrr);
        if (TextUtils.isEmpty(shareAdrr)) {
            shareAdrr = DEFAULT_SHARE_URL;
        }
        return shareAdrr;
    }


    /**
     * Returns the client share text from AdFrequencyChecker when present; otherwise formats
     * share_receive_coupon_text with the app name, the share code (empty when none) and
     * getShareUrl's value.
     */
    public final String buildShareClientText() {
        String textOfClientShare = AdFrequencyChecker.getClientShareText(context);
        LogUtil.log(TAG,"checkShareClientText: " + textOfClientShare);
        if (TextUtils.isEmpty(textOfClientShare)) {
            String code = AdFrequencyChecker.getShareCode(context);
            LogUtil.log(TAG,"checkShareClientText: shareCode  " + code);
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
            textOfClientShare = String.format(context.getResources().getString(com.android.app.resource.R.string.share_receive_coupon_text),
                    context.getResources().getString(com.qq.e.R.string.app_name), code, getShareUrl(context));
        }

        return textOfClientShare;
    }

    /**
     * Runs on a background thread from onCreate for client_share; both callbacks end in
     * initShareFlow, so target building follows the fetch whatever its outcome.
     */
    private void fetchShareInfo() {
        ShareInfoService.fetchShareInfo(context, new OkNetUtil.Callback() {
            @Override
            public void onFailed(String url) {
                LogUtil.log(TAG,"fetchToServerForShareInfo onFailed information " + url);
                // The targets are still built, with the share info saved before, if any.
                initShareFlow(ShareCenterActivity2.this);
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.log(TAG,"fetchToServerForShareInfo onSuccess result>>" + data);
                ShareInfo info = ShareInfoService.parseShareInfo(data);
                ShareInfoService.saveShareInfo(getContext(ShareCenterActivity2.this), info);
                String shareCode = AdFrequencyChecker.getShareCode(getContext(ShareCenterActivity2.this));
                // Intents that already exist receive the rebuilt text; they are null until
                // initShareIntents has run.
                if (!TextUtils.isEmpty(shareCode)) {
                    String clientShareText = buildShareText(ShareCenterActivity2.this);
                    if (shareIntent != null) {
                        shareIntent.putExtra("Kdescription", clientShareText);
                    }
                    if (textIntent != null) {
                        textIntent.putExtra(Intent.EXTRA_TEXT, clientShareText);
                    }
                }
                initShareFlow(ShareCenterActivity2.this);
            }
        });
    }

    /**
     * The static members from here on give callbacks and other classes access to the activity's
     * fields and methods; each setter returns the value it just stored.
     */
    public static String getTag() {
        return TAG;
    }

    public static void callShowSharePopup(ShareCenterActivity2 activity) {
        activity.showSharePopup();
    }

    public static PopupWindow getPopupWindow(ShareCenterActivity2 activity) {
        return activity.popupWindow;
    }

    public static PopupWindow setPopupWindow(ShareCenterActivity2 shareCenterActivity2, PopupWindow popupWindow) {
        shareCenterActivity2.popupWindow = popupWindow;
        return shareCenterActivity2.popupWindow;
    }

    public static boolean setAnimating(ShareCenterActivity2 activity, boolean x) {
        activity.animating = x;
        return activity.animating;
    }

    /**
     * Entry point for the fetch callbacks; it runs ensureGameReady, the same start every other
     * source takes in onCreate.
     */
    public static void initShareFlow(ShareCenterActivity2 activity) {
        activity.ensureGameReady();
    }

    /**
     * The context field is the activity itself, set in onCreate.
     */
    public static Context getContext(ShareCenterActivity2 activity) {
        return activity.context;
    }

    public static void callRequestOne(ShareCenterActivity2 shareCenterActivity2, ActivityInfo activityInfo, String text) {
        shareCenterActivity2.requestOne(activityInfo, text);
    }

    public static Intent getTextIntent(ShareCenterActivity2 shareCenterActivity2) {
        return shareCenterActivity2.textIntent;
    }

    public static void callRequestTwo(ShareCenterActivity2 shareCenterActivity2, ShareItem shareItem, ActivityInfo activityInfo, String text) {
        shareCenterActivity2.requestTwo(shareItem, activityInfo, text);
    }

    public static String buildShareText(ShareCenterActivity2 shareCenterActivity2) {
        return shareCenterActivity2.buildShareClientText();
    }

    public static void callRequestThree(ShareCenterActivity2 shareCenterActivity2, ActivityInfo activityInfo) {
        shareCenterActivity2.requestThree(activityInfo);
    }

    public static void callRequestFour(ShareCenterActivity2 shareCenterActivity2, ShareItem shareItem, ActivityInfo activityInfo) {
        shareCenterActivity2.requestFour(shareItem, activityInfo);
    }

    public static String getShareContent(ShareCenterActivity2 activity) {
        return activity.shareContent;
    }

    public static ActivityInfo getPendingActivity(ShareCenterActivity2 activity) {
        return activity.pendingActivity;
    }

    public static ActivityInfo setPendingActivity(ShareCenterActivity2 activity, ActivityInfo pendingActivity) {
        activity.pendingActivity = pendingActivity;
        return activity.pendingActivity;
    }

    public static ShareItem getSelectedItem(ShareCenterActivity2 activity) {
        return activity.selectedItem;
    }

    public static ShareItem setSelectedItem(ShareCenterActivity2 activity, ShareItem selectedItem) {
        activity.selectedItem = selectedItem;
        return selectedItem;
    }

    public static Intent getShareIntent(ShareCenterActivity2 activity) {
        return activity.shareIntent;
    }

    /**
     * authReceiver reads this to decide whether to finish after sharing.
     */
    public static boolean isWaitingForUserInfo(ShareCenterActivity2 activity) {
        return activity.waitingForUserInfo;
    }

    public static String getPendingText(ShareCenterActivity2 activity) {
        return activity.pendingText;
    }

    public static ActivityInfo getLastActivityInfo(ShareCenterActivity2 activity) {
        return activity.lastActivityInfo;
    }

    public static ActivityInfo setLastActivityInfo(ShareCenterActivity2 activity, ActivityInfo lastActivityInfo) {
        activity.lastActivityInfo = lastActivityInfo;
        return lastActivityInfo;
    }

    public static String setPendingText(ShareCenterActivity2 shareCenterActivity2, String pendingText) {
        shareCenterActivity2.pendingText = pendingText;
        return pendingText;
    }

    public static boolean checkSdPermission(ShareCenterActivity2 shareCenterActivity2, int requestCode) {
        return shareCenterActivity2.hasSdPermission(requestCode);
    }

    public static boolean setWaitingForUserInfo(ShareCenterActivity2 activity, boolean z) {
        activity.waitingForUserInfo = z;
        return activity.waitingForUserInfo;
    }

    /**
     * Makes sure a cached share image exists at share1.jpg under the save path, attaches it to
     * shareIntent as EXTRA_STREAM and then calls back. A cached file is used at once and the
     * callback runs before this returns; otherwise the image is downloaded, written as PNG and
     * attached, and the callback gets true, or false if the download fails.
     */
    public final void prepareShareImage(BannerUrlProvider.Callback callback) {

        String filePath = StoragePaths.getSavePath(context);
        LogUtil.log(TAG, "initImageUriForIntent: savePath = " + filePath);
        filePath += "game_res/3rd/icon/share1.jpg";
        File file = new File(filePath);
        boolean exists = file.exists();
        LogUtil.log(TAG, "initImageUriForIntent: savePath = " + filePath + ", exists = " + exists);
        if (!exists) {
            // Creates the folders so the file can be written once the image arrives.
            file.getParentFile().mkdirs();
            String url = BannerUrlProvider.getShareImageUrl();
            final File finalFile = file;
            ImageLoader.with(context).asBitmap().loadUrl(url).into(new LoadCallback<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable Exception e) {
                    LogUtil.log(TAG, "onLoadFailed: " + e);
                    if(callback!=null){
                        callback.onResult(false);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(@Nullable Bitmap resource) {
                    LogUtil.log(TAG, "onResourceReady: " + resource);
                    FileOutputStream fos = null;
                    try {
                        // Each step has its own catch, so a failure to open or write is logged and
                        // the file, if it exists, is still attached.
                        finalFile.createNewFile();
                        fos = new FileOutputStream(finalFile);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The URI is attached only when the file exists; the callback reports true
                    // either way.
                    if (finalFile.exists()) {
                        Uri uriForFile = GameUtil.getFileUri(context, finalFile);

                        shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    }
                    if (callback != null) {
                        callback.onResult(true);
                    }
                    return false;
                }
            }).start();
        } else {
            if (file != null) {
                Uri uriForFile = GameUtil.getFileUri(context, file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            }
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }


}
