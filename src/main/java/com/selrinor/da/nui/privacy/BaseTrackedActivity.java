package com.selrinor.da.nui.privacy;

import androidx.fragment.app.FragmentActivity;

import app.tracking.ValueProvider;

/**
 * Base of the screens that name themselves (getValue) in the events they report. The subclass
 * sets its own content in onCreate.
 */
public abstract class BaseTrackedActivity extends FragmentActivity implements ValueProvider {
}
