package app.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import com.example.bytedancebi.BiReport;

import app.tracking.ValueProvider;

/**
 * A click listener that reports the click of the named view before it handles it. The page is the
 * one given, else the screen's own value (ValueProvider), else the screen's class name.
 */
public abstract class TrackedClickListener implements View.OnClickListener {
    public final String viewName;
    public final String pageName;

    public TrackedClickListener(String viewName) {
        this(viewName, null);
    }

    public TrackedClickListener(String viewName, String pageName) {
        this.viewName = viewName;
        this.pageName = pageName;
    }

    public abstract void handleClick(@NonNull View v);

    @Override
    public void onClick(View v) {
        String page = pageName;
        if (page == null) {
            Object context = v.getContext();
            page = context instanceof ValueProvider ? ((ValueProvider) context).getValue() : context.getClass().getName();
        }
        BiReport.builder().clickView(page, viewName);
        handleClick(v);
    }
}
