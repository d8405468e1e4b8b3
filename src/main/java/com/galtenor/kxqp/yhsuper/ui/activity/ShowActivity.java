package com.galtenor.kxqp.yhsuper.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selrinor.da.nui.R;

/**
 * Shows one page given as a fragment: its class in "SHOWACTIVITY_CLASS", its arguments in
 * "SHOWACTIVITY_BUNDLE" and the title in "TOOLBAR_NAME".
 */
public class ShowActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        ((TextView) findViewById(R.id.tv_toolbar)).setText(getIntent().getStringExtra("TOOLBAR_NAME"));
        View back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            Class<?> page = (Class<?>) getIntent().getSerializableExtra("SHOWACTIVITY_CLASS");
            try {
                Fragment fragment = (Fragment) page.getDeclaredConstructor().newInstance();
                fragment.setArguments(getIntent().getBundleExtra("SHOWACTIVITY_BUNDLE"));
                getSupportFragmentManager().beginTransaction().add(R.id.fl_show_content, fragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }
}
