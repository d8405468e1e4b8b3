package com.selrinor.diagnostics;

/**
 * Process-wide ad and engine flags.
 */
public class AdConfig {
    /** Set while the engine is still loading for a launch; ads wait for it. */
    public static boolean loadPending;
    /** When set, leaving the main screen shuts the engine down and ends the process. */
    public static boolean killProcessOnExit;
    /** Set while a frame animation of FrameAnimationHelper shows; its finishAnimation clears it. */
    public static boolean animationShowing;
}
