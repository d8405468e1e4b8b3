package com.galtenor.kxqp.ui;

import androidx.fragment.app.FragmentActivity;

import com.example.bytedancebi.PageNameProvider;

/**
 * Base of the service, feedback and account screens: each names itself for the events it
 * reports (getPageName, and getPageTitle where a screen reports its title).
 */
public abstract class BaseActivity extends FragmentActivity implements PageNameProvider {

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageTitle() {
        return getPageName();
    }
}
