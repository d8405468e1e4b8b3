/*
 * Builds the About page: the toolbar title, a version line, record number text with clickable
 * links, and rows that open web pages for the privacy texts or contact channels. initViews reports
 * an onCreate event to BiReport, then binds views through rootView, which getContentView must
 * already have inflated. Row clicks go through onClick by view id, while the back button, title,
 * name, version and icon use lambdas. Four of those handlers share the three-slot clickTimes
 * array. Three taps within one second, counted across those views together, call the ATFU method
 * chosen by the view that got the third tap.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.privacy.WebViewActivity;
import com.selrinor.da.nui.privacy.gesturelock.PackageUtil;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.gesturelock.PrivacyUrls;
import com.selrinor.da.nui.uuu.ATFU;
import com.example.bytedancebi.BiReport;

import constants.PackageConstants;

public class AboutOurActivity extends BaseActivity2 implements View.OnClickListener {


    public RelativeLayout qqLayout;
    public RelativeLayout wxLayout;
    public View aboutIcon;
    public View rootView;
    public RelativeLayout qqServiceLayout;

    /**
     * Holds the times of the last three taps, oldest first. It starts as zeros, so no multi-tap
     * action fires until three real taps have been recorded.
     */
    public final long[] clickTimes = new long[3];


    @Override
    public View getContentView() {
        // Kept for initViews, which looks up most rows through this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_about_our,null);
        return rootView;
    }

    @Override
    public void initViews() {
        BiReport.builder()
                .putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClick(v));
        rootView.findViewById(R.id.tv_about_name).setOnClickListener(v -> onAboutNameClick(v));
        aboutIcon = findViewById(R.id.iv_about_icon);
        qqServiceLayout = rootView.findViewById(R.id.rl_qq_service);
        qqServiceLayout.setOnClickListener(this);
        wxLayout = rootView.findViewById(R.id.rl_wx);
        wxLayout.setOnClickListener(this);
        qqLayout = rootView.findViewById(R.id.rl_qq);
        qqLayout.setOnClickListener(this);
        rootView.findViewById(R.id.rl_protocol).setOnClickListener(this);
        rootView.findViewById(R.id.rl_privacy).setOnClickListener(this);
        TextView toolbarTextView = rootView.findViewById(R.id.tv_toolbar) ;
        toolbarTextView.setText("关于我们");
        toolbarTextView.setOnClickListener(v -> onToolbarClick(v));
        TextView textView = findViewById(R.id.tv_versionCode);
        // Shows the version name of this app's own package after a fixed prefix.
        textView.setText("版本号V" + PackageUtil.getVersionName(context, context.getPackageName()));
        textView.setOnClickListener(v -> onVersionClick(v));
        findViewById(R.id.iv_about_icon).setOnClickListener(v -> onAboutIconClick(v));
        findViewById(R.id.rl_privacy_summary).setOnClickListener(v -> onPrivacySummaryClick(v));

        TextView appRecordNumberView = findViewById(R.id.app_record_number);
        // The returned text may carry link spans. LinkMovementMethod, set two lines below, is what
        // makes them respond to taps.
        CharSequence appRecordNumber = ATFU.getAppRecordNumber(AboutOurActivity.this.context);
        appRecordNumberView.setText(appRecordNumber);
        appRecordNumberView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    // 连续三次点击（1秒内）触发
    private void onVersionClick(View v){
        // Shifts the window left, dropping the oldest time, stores now in the last slot, then
        // compares now with the first slot. Example: taps at 0, 400 and 800 ms give [0, 400, 800],
        // and 800 - 0 < 1000, so the action fires. Taps at 0, 600 and 1200 ms give 1200 - 0, which
        // is not under 1000, so nothing fires.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
        if (System.currentTimeMillis() - clickTimes[0] < 1000L) {
            ATFU.onVersionMultiTap(AboutOurActivity.this);
        }
    }
    private void onAboutIconClick(View v) {
        // Uses the same three-tap window as onVersionClick but calls the icon action.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
        if (System.currentTimeMillis() - clickTimes[0] < 1000L) {
            ATFU.onIconMultiTap(AboutOurActivity.this);
        }
    }

    private void onPrivacySummaryClick(View v) {
        openWebView(PrivacyUrls.privacySummaryUrl, PRIVACY_SUMMARY);
    }

    static final String PRIVACY_SUMMARY = "privacy_summary";
    /**
     * Opens WebViewActivity in this app's own package, with the page URL in "click_url" and the
     * origin label in "from".
     */
    public final void openWebView(String url, String from) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("click_url", url);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /*
     * 公众号复制
     * */
    private void copyOfficialAccount(View v) {
        // The text is copied before the launch, so it stays on the clipboard even when the launch
        // fails.
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("SAMPLEACCT"); //将内容放入粘贴管理器
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets the launcher activity of the package in PackageConstants.WECHAT_PACKAGE
            // directly. If that app is not installed, startActivity throws
            // ActivityNotFoundException and the catch shows the install message instead.
            ComponentName cmp = new ComponentName(PackageConstants.WECHAT_PACKAGE, PackageConstants.WECHAT_PACKAGE + ".ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
            showMessage("公众号已复制到粘贴板，请使用");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showMessage("您还没有安装微信，请安装后使用");
        }
    }

    /**
     * Static target for the cancel view's click lambda; it only dismisses the dialog.
     */
    public static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }


    private void onBackClick(View v) {
        finish();
    }
    private void onAboutNameClick(View v) {
        // Delegates to onAboutNameTap, which shares the same tap window.
        onAboutNameTap();
    }
    private void onToolbarClick(View v) {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
        if (System.currentTimeMillis() - clickTimes[0] < 1000L) {
            ATFU.onTitleMultiTap(AboutOurActivity.this);
        }
    }
    public final void onAboutNameTap() {
        // Uses the same three-tap window as the other handlers, but passes the context field
        // rather than the activity reference to ATFU.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
        if (System.currentTimeMillis() - clickTimes[0] < 1000L) {
            ATFU.onNameMultiTap(context);
        }
    }
    @Override
    public void initData() {

    }

    @Override
    @NonNull
    public String getValue() {
        // Page name sent as "da_activity" in the BiReport event from initViews.
        return "关于我们页面";
    }

    @Override
    public void onClick(View v) {
        // Ids without a case here do nothing.
        switch (v.getId()) {
            case R.id.rl_protocol:
                openWebView(PrivacyUrls.privacyPolicyUrl, "privacy");
                break;
            case R.id.rl_privacy:
                openWebView(PrivacyUrls.userAgreementUrl, "protocol");
                break;
            case R.id.rl_qq_service:
                CommUtils.openQqChat(context,"123456789");
                break;
            case R.id.rl_wx: {
                // 复制公众号并跳转微信的提示框
                final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_item_gotowx, null);

                AlertDialog dialog = new AlertDialog.Builder(context).create();
                Window dialogWindow = dialog.getWindow();
                // Touches outside the dialog do not close it, so the cancel view or the back key
                // are the ways out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The custom layout is set after show(), because the dialog installs its own
                // layout when first shown and would replace content set earlier.
                dialogWindow.setContentView(dialogView);

                dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismissDialog(dialog, view));

                // The dialog stays open after this click, because copyOfficialAccount does not
                // dismiss it.
                dialogView.findViewById(R.id.tv_gotowx).setOnClickListener(view -> copyOfficialAccount(view));
                break;
            }
            case R.id.rl_qq:
                CommUtils.openQqQrCode(context, "QQ_GROUP_KEY_PLACEHOLDER");
                break;
        }
    }
}
