/*
 * Lets the user check and change whether this app may post notifications. Each onResume reads the
 * current state through AccountUtils and shows it as a label and a hint; when notifications are
 * enabled it also broadcasts the OPEN_SYSTEM_NOTICE_SK action with notice_state set. Tapping the
 * row opens the system notification settings for this package, and coming back from there runs
 * onResume again, which refreshes the label.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.yhsuper.util.AccountUtils;
import com.umeng.analytics.MobclickAgent;

public class AuthoritySetActivity extends BaseActivity implements View.OnClickListener {
    private TextView openStateText;
    private TextView noticeText;
    private static final String TAG = "AuthoritySetActivity";
    private ImageView backButton;
    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_authority_set,null);
    }

    @Override
    protected void initViews() {
        // The whole row reacts to taps, not only the status text.
        findViewById(R.id.rl_open_notice).setOnClickListener(this);
        // 通知权限状态
        openStateText = (TextView) findViewById(R.id.tv_open_text);
        noticeText = (TextView) findViewById(R.id.tv_not_open_notice);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_toolbar)).setText("问题修复");
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean openNotice = AccountUtils.isNotificationEnabled(context);
        // The null checks keep onResume from failing when a view was not found in the layout.
        if (openNotice) {
            // 已开启通知权限
            if (noticeText != null) {
                noticeText.setVisibility(View.GONE);
            }
            if (openStateText != null) {
                openStateText.setText("已开启");
                openStateText.setTextColor(Color.parseColor("#9B9B9B"));
            }
        } else {
            // 未开启通知权限
            if (noticeText != null) {
                noticeText.setVisibility(View.VISIBLE);
            }
            if (openStateText != null) {
                openStateText.setText("去开启");
                openStateText.setTextColor(Color.parseColor("#F74C4C"));
            }
        }
        //已开启:广播通知检测消息通知
        if (openNotice){
            Intent checkNoticePic = new Intent("OPEN_SYSTEM_NOTICE_SK");
            checkNoticePic.putExtra("notice_state",openNotice);
            context.sendBroadcast(checkNoticePic);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_open_notice:
                //打点:
                MobclickAgent.onEvent(context, "warning_openinform");
                //打开通知开启的界面
                Intent localIntent = new Intent();
                // Android 8.0 and later read the package from the
                // android.provider.extra.APP_PACKAGE extra of the app notification settings
                // action; 5.0 to 7.1 read app_package and app_uid instead, and older versions fall
                // back to the app details screen addressed by a package URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("app_package", context.getPackageName());
                    localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
                } else {
                    localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
                break;
        }

    }

    @Override
    protected void initListeners() {

    }
}
