package com.galtenor.kxqp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.android.app.resource.R;
import com.selrinor.da.nui.coupon.PU;
import com.selrinor.da.nui.privacy.DialogFactory;
import com.selrinor.da.nui.privacy.TrialManager;

/**
 * Shows and dismisses dialogs safely: nothing happens while the dialog's activity is finishing
 * or gone.
 */
public class DialogUtil {

    /**
     * Told about a dialog's size by the dialogs that measure themselves.
     */
    public interface SizeListener {
    }

    /** Told whether the free trial the dialog offered was switched on. */
    public interface DialogCallback {
        void onResult(boolean granted);
    }

    private static final DialogUtil INSTANCE = new DialogUtil();

    public static DialogUtil getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Offers the three-day free trial: its right button asks the server for it; callback hears
     * true only when the trial was switched on (PU.setEnabled), false when refused or left.
     */
    public void show(Activity activity, DialogCallback callback) {
        show(DialogFactory.createDialog(activity, activity.getString(R.string.free_trial_dialog_content), false,
                activity.getString(R.string.free_trial_leave), activity.getString(R.string.free_trial_three_days),
                new DialogFactory.DialogListener() {
                    @Override
                    public void onClickLeft(Dialog dialog) {
                        dialog.dismiss();
                        callback.onResult(false);
                    }

                    @Override
                    public void onClickRight(Dialog dialog) {
                        dialog.dismiss();
                        TrialManager.getInstance().requestTrial(activity, result -> {
                            TrialManager.getInstance().reportResult(result);
                            callback.onResult(result == TrialManager.RESULT_GRANTED && PU.setEnabled(activity, true));
                        });
                    }
                }));
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && isAlive(dialog.getContext())) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && isAlive(dialog.getContext())) {
            dialog.dismiss();
        }
    }

    private static boolean isAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity)
                || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
