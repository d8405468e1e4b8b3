package com.android.app.content.avds.common;

/**
 * The strategy tag and strategy type of the ad last asked for at one position.
 */
public class AdTagBean {
    public String adTag;
    public String strategyType;
}
