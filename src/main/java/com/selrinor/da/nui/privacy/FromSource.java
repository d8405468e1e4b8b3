package com.selrinor.da.nui.privacy;

/**
 * Values of the "from" extra of a launch.
 */
public class FromSource {
    /** A launch from the statistics notification. */
    public static final String STATISTIC = "statistic";
}
