package com.android.app.content.avds;

/**
 * State of the non-standard (floating) ad: the time it was paused, -1 while none was.
 */
public class NonStandardAvdStrategy {
    public static long pauseTime = -1;
}
