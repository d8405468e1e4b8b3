package com.selrinor.da.nui.privacy;

import android.content.Context;

import com.selrinor.da.nui.common.ui.LoadingDialog;

/**
 * The app's loading dialog (common.ui.LoadingDialog) under the name the cloud pay sheet uses:
 * show(context) sets the screen it shows on, setMessage shows it.
 */
public class LoadingDialogHelper extends LoadingDialog {
    private static final LoadingDialogHelper instance = new LoadingDialogHelper();

    public static LoadingDialogHelper getInstance() {
        return instance;
    }

    public void show(Context context) {
        setContext(context);
    }
}
