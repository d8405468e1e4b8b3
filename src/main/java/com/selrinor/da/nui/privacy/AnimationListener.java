package com.selrinor.da.nui.privacy;

/**
 * The listener of a frame animation, as FrameAnimationHelper keeps it. The sources call none of
 * its members.
 */
public interface AnimationListener {
}
