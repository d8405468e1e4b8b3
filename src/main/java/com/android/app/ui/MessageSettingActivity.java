package com.android.app.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.app.resource.R;

/**
 * "Check message reminders": whether the app may post notifications, and the way to the system
 * setting that turns them on. The state is read again whenever the screen comes back.
 */
public class MessageSettingActivity extends FragmentActivity {
    private TextView stateText;
    private Button openButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        stateText = findViewById(R.id.tv_notice_state);
        openButton = findViewById(R.id.bt_open_notice_setting);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        openButton.setOnClickListener(this::openSystemSetting);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        stateText.setText(enabled ? R.string.message_setting_on : R.string.message_setting_off);
        openButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private void openSystemSetting(View v) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }
}
