package com.selrinor.da.nui.privacy.gesturelock;

import android.animation.Animator;

/**
 * The unlock animation of the gesture lock; finishAnimation ends the one running.
 */
public class GestureLockAnimator {
    private static final GestureLockAnimator INSTANCE = new GestureLockAnimator();

    /** The animation running now, set by the lock screen that starts it. */
    public Animator running;

    public static GestureLockAnimator getInstance() {
        return INSTANCE;
    }

    public void finishAnimation() {
        Animator animator = running;
        running = null;
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }
}
