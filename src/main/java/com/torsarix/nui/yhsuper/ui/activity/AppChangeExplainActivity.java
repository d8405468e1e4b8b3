/*
 * Lets the user switch the app's launcher entry to a calculator-style entry and back. initData
 * reads whether the component named by CommUtils.counterActivityClassName is enabled and sets
 * iconDefault, the button text and the images to match. initViews binds the views that initData
 * writes to, so it must run first. Switching on needs VIP and goes through CounterTwoActivity to
 * set a password, and onActivityResult handles the outcome under request code 100. Switching off
 * shows a loading dialog and waits five seconds. It then clears the stored password, calls
 * CommUtils.setLauncherIconEnabled with false and refreshes the page.
 */
package com.torsarix.nui.yhsuper.ui.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.resource.R;
import com.selrinor.da.nui.gesturelock.BaseActivity2;
import com.selrinor.da.nui.gesturelock.CommUtils;
import com.selrinor.da.nui.privacy.gesturelock.DialogFactory;
import com.selrinor.da.nui.gesturelock.LoadingDialog;
import com.selrinor.da.nui.gesturelock.PreferenceStore;
import com.example.bytedancebi.BiReport;

import app.dialog.DialogEventReporter;
import app.dialog.TrackedClickListener;

/*
应用变身介绍界面
 */
public class AppChangeExplainActivity extends BaseActivity2 {

    public Button changeButton;
    public TextView descText;
    /**
     * True while the calculator component is not enabled. initData sets it to false, and only
     * setIconDefault sets it back to true after a reset.
     */
    public boolean iconDefault = true;
    public ImageView orientationIcon;
    public ImageView discImage;


    @Override
    public void initData() {
        // Only COMPONENT_ENABLED_STATE_ENABLED counts. The default and disabled states both go to
        // the else branch, which leaves iconDefault unchanged.
        if (context.getPackageManager().getComponentEnabledSetting(new ComponentName(getBaseContext(), CommUtils.counterActivityClassName)) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            //计算器入口已启用
            iconDefault = false;
            changeButton.setText("关闭变身");
            descText.setText(String.format(context.getString(R.string.icon_reset),context.getString(com.qq.e.R.string.app_name)));
            discImage.setImageResource(R.drawable.img_appchangeicon_discimg2);
            orientationIcon.setImageResource(R.drawable.icon_app_change_img_left);
            changeButton.setBackgroundResource(R.drawable.bt_bg_note_delete);
        } else {
            changeButton.setText("变身为计算器");
            descText.setText(String.format(context.getString(R.string.icon_change_calculator),context.getString(com.qq.e.R.string.app_name)));
            discImage.setImageResource(R.drawable.img_appchangeicon_discimg);
            orientationIcon.setImageResource(R.drawable.icon_app_change_img_right);
            changeButton.setBackgroundResource(R.drawable.bt_bg_blue_radius3dp_pressed);
        }
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar)).setText("应用变身");
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClick(v));
        changeButton = findViewById(R.id.bt_appchange);
        descText = findViewById(R.id.tv_appchange_disc);
        orientationIcon = findViewById(R.id.iv_change_orientation);
        discImage = findViewById(R.id.iv_appchange_disc);
        // The tracking label is chosen once, from iconDefault as it stands when initViews runs,
        // and does not follow later state changes.
        changeButton.setOnClickListener(new TrackedClickListener(iconDefault ? "变身为计算器" : "关闭变身") {
            @Override
            public void handleClick(@NonNull View v) {
                // Only switching on requires VIP; switching off is open to any user.
                if (iconDefault && !CommUtils.isVip()) {
                    openVipDialog(AppChangeExplainActivity.this);
                    return;
                }

                if(iconDefault) //变身为计算器
                {
                    Intent cPwdIntent = new Intent(context, CounterTwoActivity.class);
                    cPwdIntent.putExtra("setPwd", true);
                    // Request code 100 must match the check in onActivityResult.
                    startActivityForResult(cPwdIntent,100);
                }
                else
                {
                    LoadingDialog.showDialog(context);
                    // Handler() binds to the current thread's looper, here the main one. The reset
                    // runs after a fixed 5000 ms, and the loading dialog stays up until then.
                    new Handler().postDelayed(() -> resetIconOnUi(), 5000L);
                }
            }

            private void resetIconOnUi() {
                runOnUiThread(this::resetIcon);
            }

            // Order matters: initData reads the component state after setLauncherIconEnabled has
            // run. iconDefault is set to true last because initData's else branch does not reset
            // it.
            private void resetIcon() {
                //去掉原有的变身密码
                PreferenceStore.putString(context,"SPKEY_COUNTER_PWD","");
                CommUtils.setLauncherIconEnabled(context, false);
                initData();
                LoadingDialog.dismissDialog();
                showMessage(String.format("已变回%s", context.getString(com.qq.e.R.string.app_name)));
                setIconDefault(AppChangeExplainActivity.this, true);
            }
        });
    }
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public View getContentView() {
        BiReport.builder()
                .putKey("da_activity", getValue())
                .putKey("da_ui_event_name", "onCreate")
                .apply("da_ui_activity_event");
        return LayoutInflater.from(context).inflate(R.layout.activity_appchange_explain, null);
    }

    //变身密码设置成功后提示并刷新界面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the password screen without success, leaves the page
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            showResultDialog("变身计算器成功", String.format("%s的桌面图标\n已变为计算器。\n " +
                    "变身若有延时，请稍作等候。", context.getString(com.qq.e.R.string.app_name)));
            // Re-reads the component state, which sets iconDefault to false when the component is
            // now enabled.
            initData();
        }
    }

    @Override
    @NonNull
    public String getValue() {
        return "应用变身";
    }

    public final void showResultDialog(String title, String desc) {
        // Single-button dialog whose only action closes it.
        AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view_singlebutton);
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_desc)).setText(desc);
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_ok)).setText( "我知道了");
        dialog.findViewById(R.id.tv_basic_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
    开通vip弹窗
     */
    public final void showVipDialog() {
        // The dialog is reported once when it is built, and each button click is tracked under the
        // same dialog name.
        AlertDialog dialog = DialogFactory.createDialog(context, R.layout.dialog_basic_view);
        DialogEventReporter.reportDialog(context, "开通会员弹窗");
        ((TextView) dialog.findViewById(R.id.tv_basic_dialog_desc)).setText("应用变身需开通会员即可享用，\n现在开通有优惠哦");
        TextView cancel = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        TextView ok = dialog.findViewById(R.id.tv_basic_dialog_ok);
        cancel.setText("残忍拒绝");
        ok.setText("去开通");
        cancel.setOnClickListener(new TrackedClickListener("残忍拒绝", "开通会员弹窗") {
            @Override
            public void handleClick(@NonNull View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new TrackedClickListener("去开通", "开通会员弹窗") {
            @Override
            public void handleClick(@NonNull View v) {
                dialog.dismiss();
                CommUtils.openMemberPage(context);
            }
        });
        dialog.show();
    }

    /**
     * Static accessors over iconDefault; setIconDefault returns the value it stored.
     */
    public static boolean setIconDefault(AppChangeExplainActivity self, boolean isDefault) {
        self.iconDefault = isDefault;
        return isDefault;
    }

    public static boolean getIconDefault(AppChangeExplainActivity self) {
        return self.iconDefault;
    }

    /**
     * Called from the click listener to show the VIP dialog on this activity.
     */
    public static void openVipDialog(AppChangeExplainActivity self) {
        self.showVipDialog();
    }


}
