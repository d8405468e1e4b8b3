package app.cloud.codec;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the cloud phone's screens.
 */
public class ToastHelper {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
