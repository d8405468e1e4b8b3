package com.galtenor.kxqp.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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

    /** Focuses the view and opens the soft keyboard on it. */
    public void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
