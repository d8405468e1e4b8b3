package com.selrinor.da.nui.abi;

/**
 * Whether the next clone launch is the first click since the app started (reported with it).
 */
public class LaunchState {
    public static volatile boolean firstClick = true;
}
