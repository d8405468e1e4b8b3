package loading;

import android.content.Context;

import com.selrinor.da.nui.gesturelock.LoadingDialog;

/**
 * Shows and hides the app's loading dialog.
 */
public class LoadingDialogUtil {

    public static void setLoadingVisible(Context context, boolean visible) {
        if (visible) {
            LoadingDialog.showDialog(context);
        } else {
            LoadingDialog.dismissDialog();
        }
    }
}
