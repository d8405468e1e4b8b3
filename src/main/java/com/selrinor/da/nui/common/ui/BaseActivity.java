package com.selrinor.da.nui.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the simple list screens: the screen builds its view (createView), then finds its views
 * (initView), then sets its title (initTitle).
 */
public abstract class BaseActivity extends FragmentActivity {
    public Context context;

    public abstract View createView();

    public abstract void initView();

    public abstract void initTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(createView());
        initView();
        initTitle();
    }
}
