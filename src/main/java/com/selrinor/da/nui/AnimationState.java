package com.selrinor.da.nui;

/**
 * Process-wide state of the clone animations.
 */
public class AnimationState {
    /** Set while an animation of AnimationSetUtil runs; its finishAnimation clears it. */
    public static boolean animating;
}
