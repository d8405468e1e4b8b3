package app.dialog;

import android.content.Context;

import com.example.bytedancebi.BiReport;

import app.tracking.ValueProvider;

/**
 * Reports that a dialog was shown over a screen.
 */
public class DialogEventReporter {

    public static void reportDialog(Context context, String dialogName) {
        String page = context instanceof ValueProvider ? ((ValueProvider) context).getValue() : context.getClass().getName();
        BiReport.builder().exposureView(page, dialogName);
    }

    public static void reportShow(Context context, String dialogName) {
        reportDialog(context, dialogName);
    }
}
