package com.selrinor.da.nui.ad;

/**
 * The callback of a running animation, as AnimationSetUtil and FrameAnimationHelper keep it. The
 * sources call none of its members.
 */
public interface AnimationCallback {
}
