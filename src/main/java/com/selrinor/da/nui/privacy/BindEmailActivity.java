package com.selrinor.da.nui.privacy;

import android.os.Bundle;
import android.widget.TextView;

import com.galtenor.kxqp.ui.BaseActivity;

/**
 * Opened from the personal-info screen; only its title is in the sources.
 */
public class BindEmailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(com.android.app.resource.R.string.bind_email_title);
        setContentView(title);
    }
}
