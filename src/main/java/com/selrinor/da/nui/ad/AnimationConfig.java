package com.selrinor.da.nui.ad;

/**
 * The settings of a running animation, as AnimationSetUtil keeps them. The sources read none of
 * its members.
 */
public class AnimationConfig {
}
