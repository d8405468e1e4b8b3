package com.selrinor.da.nui.privacy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.app.resource.R;

/**
 * "System permission management" of the privacy settings: the permissions the app asks for and
 * whether each is granted, and the way to the system page that changes them. The list is read
 * again whenever the screen comes back.
 */
public class SystemPermissionActivity extends FragmentActivity {
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission);
        ((TextView) findViewById(R.id.tv_toolbar)).setText(R.string.system_permission_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        listLayout = findViewById(R.id.ll_permission_list);
        findViewById(R.id.bt_open_permission_setting).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        listLayout.removeAllViews();
        String[] permissions = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            TextView row = new TextView(this);
            row.setPadding(0, 12, 0, 12);
            row.setText(permission.substring(permission.lastIndexOf('.') + 1) + "  "
                    + getString(granted ? R.string.system_permission_granted : R.string.system_permission_denied));
            listLayout.addView(row);
        }
    }
}
