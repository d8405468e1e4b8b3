package com.selrinor.da.nui.uuu.info;

/**
 * Base of DualaidApkInfoUser, the holder of install, channel and device data.
 */
public class DAI {
}
