/*
 * A LinearLayout that removes itself from the WindowManager when a back key event reaches it.
 */
package com.galtenor.kxqp.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    private static final String LOG_TAG = "MyLinearLayout";

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key event, press or release, triggers removal; the event is still passed to the
        // superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            removeFromWindow();
        }
        return super.dispatchKeyEvent(event);
    }

    private void removeFromWindow() {
        // Uses the application context's WindowManager; removeView throws if the view is not
        // attached there, and that failure is only logged.
        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.removeView(this);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getLocalizedMessage());
        }
    }
}
