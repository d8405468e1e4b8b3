package service;

import android.content.Context;
import android.content.Intent;

/**
 * The gesture-password gate, looked up by name "gesture_password_service" through
 * router.ServiceRouter.
 */
public interface GesturePasswordService {

    /**
     * Opens the gesture lock page in place of targetIntent when a gesture password is set and
     * allowed is true; startTarget tells the lock page where to go after a right pattern. Returns
     * whether the lock page was opened.
     */
    boolean checkPassword(Context context, Intent targetIntent, boolean allowed, int startTarget);
}
