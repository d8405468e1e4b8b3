/*
 * Stand-in for an ad network SDK's (com.qq.e) multi-process switch, which no registry serves: it
 * keeps the flag it is set.
 */
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }
}
